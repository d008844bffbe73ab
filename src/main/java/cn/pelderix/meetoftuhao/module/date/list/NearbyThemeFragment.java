/*
 * Supplies the hooks of a paged list base class to show user appointments of one type: the layout
 * and view ids, the request for a page flag, the parser for a reply, and an after-load step that
 * shows or hides the empty text.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserAppointment;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

@SuppressLint("ValidFragment")
public class NearbyThemeFragment extends BaseListFragment<UserAppointment> {
    /**
     * Stays 0 when the no-argument constructor is used; it is sent unchanged with every request.
     */
    private int type;
    private PageList<UserAppointment> pageList;

    public NearbyThemeFragment() {
    }

    public NearbyThemeFragment(PageAdapter<UserAppointment> adapter, int type) {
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
        // A flag equal to a decrypted constant is sent as a null name and any other flag is passed
        // through; unlike NearbyPeopleFragment, this uses buildNameCountRequest and parses the
        // reply with parseMessageItemPage.
        if (count.equals(StringDecryptor.decrypt(""))) {
            return RequestFactory.buildNameCountRequest(null, type);
        } else {
            return RequestFactory.buildNameCountRequest(count, type);
        }
    }

    @Override
    public PageList<UserAppointment> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseMessageItemPage(response.getJson());
        return pageList;
    }

    @Override
    public void onAfterLoad() {
        // The loading state is cleared first; the empty text is a decrypted message shown only
        // when the adapter's page list holds no items.
        hideLoadingState();
        if (getAdapter().getPageList().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringDecryptor.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
