/*
 * Pager adapter that builds a fresh DynamicDetailFragment for each position from the shared list
 * and handler. Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged,
 * such as the one refresh issues, discards the current pages and calls getItem again.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.util.ArrayList;

/**
 * 动态详情页的翻页适配器，每页一个 DynamicDetailFragment
 */
public class DynamicDetailAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Dynamic> dynamics;
	private Handler handler;

	public DynamicDetailAdapter(DynamicDetailActivity activity, ArrayList<Dynamic> dynamics, Handler handler) {
		super(activity.getSupportFragmentManager());
		this.dynamics = dynamics;
		this.handler = handler;
	}

	@Override
	public Fragment getItem(int position) {
		// Each fragment gets its dynamic and the handler through the constructor, and its index
		// through setPosition.
		DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
		fragment.setPosition(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return dynamics == null ? 0 : dynamics.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// No page is ever reported as unchanged, which is what makes refresh recreate all pages.
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * 重新创建各页，重新加载详情
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
