/*
 * Lists topics page by page through a TopicsAdapter. The adapter and a url are handed to the base
 * list fragment. createRequest turns the page key into a page number, parsePage builds a Topics
 * page from the response JSON, and onAfterLoad shows the empty view when nothing has loaded.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.pagelist.BaseListFragment;

/**
 * 话题列表(分页，先显示缓存)
 */
@SuppressLint("ValidFragment")
public class TopicsFragment extends BaseListFragment<Topics> {

	public TopicsFragment() {
	}

	public TopicsFragment(TopicsAdapter adapter, String url) {
		super(adapter, url);
	}

	@Override
	public RequestData createRequest(String page) {
		// A key equal to the decrypted constant means page 1. Any other key must be a decimal
		// integer, so "3" requests page 3 and a non-numeric key throws NumberFormatException.
		return RequestFactory.buildIntRequest(page.equals(StringDecryptor.decrypt("")) ? 1 : Integer.parseInt(page));
	}

	@Override
	public PageList<Topics> parsePage(ApiResponse response) {
		return ResponseParser.parseTopicPage(response.getJson());
	}

	@Override
	public void onAfterLoad() {
		// The empty view shows only when the page list holds no topics at all.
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
