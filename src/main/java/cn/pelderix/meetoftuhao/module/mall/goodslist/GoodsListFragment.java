/*
 * Loads mall goods one page at a time for a paged list screen. The base list fragment calls
 * createRequest with a page string, and parsePage turns the response content into a page of Goods.
 * onAfterLoad then closes the progress dialog and shows or hides the empty-list text. Which
 * request is built depends on the type held in the shared jump-mall state on the application
 * class, together with this fragment's category id and sort order.
 */
package cn.pelderix.meetoftuhao.module.mall.goodslist;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

@SuppressLint("ValidFragment")
public class GoodsListFragment extends BaseListFragment<Goods> {

    /**
     * Category id sent with every goods request; it stays 0 when the no-argument constructor is
     * used.
     */
    private int typeId;

    /**
     * Sort order sent with every request; it is 2 unless the three-argument constructor passes
     * another value.
     */
    private int sortType = 2;

    public GoodsListFragment() {
    }

    public GoodsListFragment(PageAdapter<Goods> adapter, int typeId, int sortType) {
        super(adapter);
        this.sortType = sortType;
        this.typeId = typeId;
    }

    @Override
    public RequestData createRequest(String page) {
        // The page arrives as a decimal string, so "3" gives p = 3; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        int p = Integer.valueOf(page);
        // Read from application-wide state, so it must be set before the first page loads; its
        // keyword is sent with every variant.
        JumpMall jumpMall = MyApplication.jumpMall;
        RequestData request = null;
        // the mall type picks which goods request is sent
        if (jumpMall.type == 1) {
            request = RequestFactory.buildTripleRequest(jumpMall.keyword, typeId, sortType, p, Integer.valueOf(1));
        } else if (jumpMall.type == 2) {
            request = RequestFactory.buildTripleAltRequest(jumpMall.keyword, typeId, sortType, p, Integer.valueOf(1));
        } else if (jumpMall.type == 3) {
            request = RequestFactory.getTrickleGoodsList(jumpMall.keyword, typeId, sortType, p, Integer.valueOf(1));
        } else {
            // Any type other than 1, 2 or 3 falls back to the same request as type 3.
            request = RequestFactory.getTrickleGoodsList(jumpMall.keyword, typeId, sortType, p, Integer.valueOf(1));
        }
        return request;
    }

    private PageList<Goods> goodsPage;

    @Override
    public PageList<Goods> parsePage(ApiResponse response) {
        // The parsed page is kept in a field as well as being returned to the base class.
        goodsPage = ResponseParser.parseGoodsPage(response.getContent());
        return goodsPage;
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
    public void onAfterLoad() {
        dismissDialog();
        // Checks the adapter's page list rather than the page just parsed.
        if (getAdapter().getPageList().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringDecryptor.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
