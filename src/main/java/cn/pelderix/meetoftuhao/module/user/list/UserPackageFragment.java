/*
 * Shows one user's goods of a given type through BaseListFragment. The base class passes the page
 * as a string, which is parsed and sent with userId and type through the Alt request builder. Each
 * reply is parsed into a PageList of goods, and the empty view is toggled after each load.
 */
package cn.pelderix.meetoftuhao.module.user.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

@SuppressLint("ValidFragment")
public class UserPackageFragment extends BaseListFragment<Goods> {

	/**
	 * Holds the most recently parsed page.
	 */
	private PageList<Goods> goodsPage;
	private Long userId;
	private int type;

	public UserPackageFragment() {

	}

	@SuppressLint("ValidFragment")
	public UserPackageFragment(PageAdapter<Goods> adapter, Long userId, int type) {
		super(adapter);
		this.userId = userId;
		this.type = type;
	}

	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.package_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}

	@Override
	public RequestData createRequest(String page) {
		return RequestFactory.buildIdTypeCountAltRequest(
				Integer.parseInt(page), userId, type);
	}

	@Override
	public PageList<Goods> parsePage(ApiResponse result) {
		goodsPage = ResponseParser.parseGoodsPage2(result.getJsonObject());
		return goodsPage;
	}

	@Override
	public void onAfterLoad() {
		if (getAdapter().getPageList().getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringDecryptor.decrypt(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
}
