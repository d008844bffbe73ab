/*
 * Supplies the hooks of a paged list base class to show appointment items of one type: the layout
 * and view ids, the request for a page flag, the parser for a reply, and an after-load step that
 * shows or hides the empty view.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

@SuppressLint("ValidFragment")
public class NearbyPeopleFragment extends BaseListFragment<AppointmentItem> {
    private PageList<AppointmentItem> pageList;
    /**
     * Stays 0 when the no-argument constructor is used; it is sent unchanged with every request.
     */
    private int type;

    public NearbyPeopleFragment() {
    }

    public NearbyPeopleFragment(PageAdapter<AppointmentItem> adapter, int type) {
        super(adapter);
        this.type = type;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public RequestData createRequest(String count) {
        // A flag equal to "0" is sent as a null name and any other flag is passed through, so "0"
        // becomes (null, type) while "20" becomes ("20", type).
        if (count.equals("" + 0)) {
            return RequestFactory.buildNameCountAltRequest(null, type);
        } else {
            return RequestFactory.buildNameCountAltRequest(count, type);
        }
    }

    @Override
    public PageList<AppointmentItem> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseAppointments(response.getJson());
        return pageList;
    }

    @Override
    public void onAfterLoad() {
        // The loading state is cleared first, and the count comes from the adapter's page list
        // rather than from the page just parsed.
        hideLoadingState();
        if (getAdapter().getPageList().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
