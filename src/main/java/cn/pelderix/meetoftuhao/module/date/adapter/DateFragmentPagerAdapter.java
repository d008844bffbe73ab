/*
 * A ViewPager adapter over a fixed list of fragments, where a data change makes every page report
 * POSITION_NONE once so the pager rebuilds them instead of keeping its existing page instances.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class DateFragmentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private int pendingUpdates = 0;
	public DateFragmentPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {

		// A null list or a position past its end yields null rather than an exception.
		if (fragments == null || fragments.size() <= position) {
			return null;
		}
		return fragments.get(position);

	}

	@Override
	public int getCount() {
		return fragments == null ? 0: fragments.size();
	}

	public void notifyDataSetChanged() {
		// Arms one POSITION_NONE answer per current page before the superclass asks
		// getItemPosition for each page.
		pendingUpdates = getCount();
		super.notifyDataSetChanged();
	}

	// After a data change every page reports POSITION_NONE once, so the pager rebuilds all pages
	@Override
	public int getItemPosition(Object object) {
		if ( pendingUpdates > 0 ) {
			--pendingUpdates;
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}
}
