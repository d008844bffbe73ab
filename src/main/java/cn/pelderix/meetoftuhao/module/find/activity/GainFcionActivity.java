/*
 * Opens a plain page whose top bar carries a back button and a title, and whose text view shows a
 * string extra from the starting intent, or nothing when that extra is absent. It also offers a
 * static helper that sizes a ListView to the summed height of its rows.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

/**
 * The page on earning coins; it shows the text it is handed.
 */
public class GainFcionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_plain_page);
		TopBarView topBar = new TopBarView(self(), findViewById(R.id.yh_top));
		topBar.setLeftAndCenterText(R.drawable.x_yh_top_back, getString(R.string.find_gain_fcion_title));
		topBar.leftButton.setOnClickListener(finishListener);
		String from = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		((TextView) findViewById(R.id.plain_page_content_tx)).setText(from == null ? "" : from);
	}

	/** makes a list inside a scrolling page as tall as all its rows */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED in both directions lets each row report its natural height, whatever the
			// list's width.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 50px with a 2px divider give
		// 150 + 2*2 = 154, and an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
