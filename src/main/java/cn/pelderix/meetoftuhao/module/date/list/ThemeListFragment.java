/*
 * Supplies a BaseListFragment with what it needs to page through date themes: the layout and view
 * ids, a request for each page token, a parser for the reply, and a post-load step that shows the
 * empty text only when nothing was loaded.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

// 约会主题列表：按页请求主题
@SuppressLint("ValidFragment")
public class ThemeListFragment extends BaseListFragment<DateTheme> {

    public ThemeListFragment() {
    }

    public ThemeListFragment(PageAdapter<DateTheme> adapter, String url) {
        super(adapter, url);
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

    // page 为空时是第一页，否则是下一页的页码
    @Override
    public RequestData createRequest(String page) {
        // equals is called on the decrypted constant, so a null page does not throw here. Either
        // case means the first page, so page 1 is requested.
        if (StringDecryptor.decrypt("").equals(page) || page == null) {
            return RequestFactory.buildIntAltRequest(1);
        } else {
            // Any other token must be a decimal page number: "3" requests page 3, and a
            // non-numeric token throws NumberFormatException.
            return RequestFactory.buildIntAltRequest(Integer.parseInt(page));
        }
    }

    @Override
    public PageList<DateTheme> parsePage(ApiResponse response) {
        return ResponseParser.parseDateThemePage(response.getJson());
    }

    @Override
    public void onAfterLoad() {
        // Counts the whole page list, not just the last page, so the empty text appears only when
        // no theme has been loaded at all.
        if (getAdapter().getPageList().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
