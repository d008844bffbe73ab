/*
 * Pager adapter that creates a DynamicDetailFragment2 for each dynamic, passing its position and
 * the dynamic's id as text. It keeps the default getItemPosition, so a data change alone does not
 * recreate pages already shown.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;

import java.util.ArrayList;

/**
 * 视频、图片大图页的翻页适配器，每页一个 DynamicDetailFragment2
 */
public class DynamicMediaPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Dynamic> dynamics;

	public DynamicMediaPagerAdapter(DynamicVideoPicDetailActivity activity, ArrayList<Dynamic> dynamics) {
		super(activity.getSupportFragmentManager());
		this.dynamics = dynamics;
	}

	@Override
	public Fragment getItem(int position) {
		Dynamic dynamic = dynamics.get(position);
		DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamic);
		fragment.setPosition(position);
		// 删除视频后回传给视频列表的 id
		fragment.setSource("" + dynamic.getId());
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return dynamics == null ? 0 : dynamics.size();
	}
}
