/*
 * Supplies the hooks that a paged list base class overrides to show one user's appointment
 * messages: the layout and view ids, the request for a page flag, the parser for a reply, and an
 * after-load step that shows or hides the empty text. The user id and filter switch given at
 * construction go into every request unchanged.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

@SuppressLint("ValidFragment")
public class AppointmentFragment extends BaseListFragment<AppointmentMessage> {
    /**
     * Stay null and false when the no-argument constructor is used, as when the system recreates
     * the fragment; they are still passed to every request as they are.
     */
    private Long userId;
    private boolean filterEnabled = false;
    private PageList<AppointmentMessage> pageList;

    public AppointmentFragment() {
    }

    public AppointmentFragment(PageAdapter<AppointmentMessage> adapter, String flag, Long MyUserId, boolean
            filterEnabled) {
        super(adapter, flag);
        this.userId = MyUserId;
        this.filterEnabled = filterEnabled;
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
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
    }

    @Override
    public RequestData createRequest(String flag) {
        // A flag equal to one decrypted constant is replaced by a second decrypted constant before
        // the request is built; any other flag is sent as given, and both branches keep the same
        // user id and filter switch.
        if (StringDecryptor.decrypt("").equals(flag)) {
            return RequestFactory.buildFlagRequest(StringDecryptor.decrypt(""), userId, filterEnabled);
        } else {
            return RequestFactory.buildFlagRequest(flag, userId, filterEnabled);
        }
    }

    @Override
    public PageList<AppointmentMessage> parsePage(ApiResponse response) {
        pageList = ResponseParser.parseAppointmentPage2(response.getJson());
        return pageList;
    }

    @Override
    public void onAfterLoad() {
        // Checks the adapter's page list rather than the page just parsed, so the empty text
        // depends on what the list actually holds after the load.
        if (getAdapter().getPageList().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringDecryptor.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
