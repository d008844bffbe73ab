/*
 * Lists, page by page, the users who praised the dynamic identified by dynamicId. The overrides
 * are hooks for BaseListFragment. createRequest builds the request for a page from its start key,
 * parsePage turns the response JSON into a page of users, and onAfterLoad toggles the empty view.
 * The three id hooks name the layout, the list view and the empty view.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

/**
 * 给一条动态点赞的人(分页)
 */
@SuppressLint("ValidFragment")
public class DynamicPraiseFragment extends BaseListFragment<User> {

	private long dynamicId;

	/**
	 * The no-argument constructor passes no adapter and leaves dynamicId at 0. The lint
	 * suppression on the class covers the extra constructor that a fragment would normally not
	 * have.
	 */
	public DynamicPraiseFragment() {
	}

	public DynamicPraiseFragment(PageAdapter<User> adapter, long dynamicId) {
		super(adapter);
		this.dynamicId = dynamicId;
	}

	@Override
	public RequestData createRequest(String startKey) {
		// A start key equal to the decrypted constant is sent as null, and any other key is passed
		// through unchanged. Every page request carries the same dynamic id.
		return RequestFactory.buildNameLongRequest(startKey.equals(StringDecryptor.decrypt("")) ? null : startKey, dynamicId);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		return ResponseParser.parseUserPage(response.getJson());
	}

	@Override
	public void onAfterLoad() {
		// The empty view shows only when no users are loaded across all pages fetched so far.
		emptyView.setVisibility(getAdapter().getPageList().getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_page_list;
	}

	@Override
	public int getListViewId() {
		return R.id.dynamic_page_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.dynamic_page_nullTx;
	}
}
