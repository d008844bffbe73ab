/*
 * Lists users tied to a goods item through BaseListFragment, supplying the same layout and view
 * ids as the nearby list. Requests are built from userId, the list key and goods, and each reply
 * is parsed into a PageList of users. After each load the dialog is dismissed and the empty view
 * is toggled.
 */
package cn.pelderix.meetoftuhao.module.user.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

@SuppressLint("ValidFragment")
public class UserGoodsFragment extends BaseListFragment<User> {

	/**
	 * A boxed Long, so the long constructor arguments are autoboxed when stored.
	 */
	private Long userId;

	private Goods goods;

	public UserGoodsFragment() {

	}

	/**
	 * This constructor stores goods but passes no key to the base class.
	 */
	public UserGoodsFragment(PageAdapter<User> adapter, long userId,
			Goods goods) {
		super(adapter);

		this.userId = userId;
		this.goods = goods;

	}

	/**
	 * goods stays null here and is passed to buildGoodsRequest as null.
	 */
	public UserGoodsFragment(PageAdapter<User> adapter, long userId, String key) {
		super(adapter, key);
		this.userId = userId;
	}

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public RequestData createRequest(String key) {
		return RequestFactory.buildGoodsRequest(userId, key, goods);
	}

	@Override
	public PageList<User> parsePage(ApiResponse result) {
		return ResponseParser.parseUserPageList(result.getJsonObject());
	}

	@Override
	public void onAfterLoad() {

		dismissDialog();
		bindViews();
	}

	public void bindViews() {
		// The empty message appears only when the adapter's page list has zero items.
		if (getAdapter().getPageList().getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringDecryptor.decrypt(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

}
