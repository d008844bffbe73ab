/*
 * Opens a page that holds only a top bar, with a back button and the search title, over the plain
 * page layout.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

/**
 * The search page, opened from the feed's top bar.
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_plain_page);
		TopBarView topBar = new TopBarView(self(), findViewById(R.id.yh_top));
		topBar.setLeftAndCenterText(R.drawable.x_yh_top_back, getString(R.string.find_search_title));
		// finishListener comes from BaseActivity and closes this page when back is tapped.
		topBar.leftButton.setOnClickListener(finishListener);
	}
}
