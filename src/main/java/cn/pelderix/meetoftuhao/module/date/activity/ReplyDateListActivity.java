/*
 * Shows the signed-in user's replied dates as a list under the date-management top bar, whose
 * reply tab is highlighted on every resume. The adapter shares the page list and the handler
 * below, so a message it posts with what 35 and a ReplyDate carries a tap into the date detail
 * screen. Back presses and screen tracking go through DateManageView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ReplyDate;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateManageView;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;

/**
 * 我回复的约会：约会管理的"回复"页，点一项进约会详情
 */
public class ReplyDateListActivity extends BaseActivity {

	private DateManageView topBar;
	private ListView listView;
	private ReplyDateListAdapter adapter;
	private PageList<ReplyDate> dateList = new PageList<ReplyDate>();

	/**
	 * Only what 35 is acted upon; any other message is ignored, and obj must then be a ReplyDate
	 * whose getDate() is not null.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 35:
					ReplyDate item = (ReplyDate) msg.obj;
					// The date id is written to preferences before the detail screen starts, so
					// that screen can find it there.
					PrefsHelper.putLong(StringDecryptor.decrypt(""), item.getDate().getId());
					startActivity2(DetailTestActivitiy.class);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_replydatelist);
		topBar = new DateManageView(self(), findViewById(R.id.datemanage_top));
		listView = (ListView) findViewById(R.id.replydatelist_lv);
		adapter = new ReplyDateListAdapter(messageHandler, self(), dateList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so coming back from the other tab marks this
		// one again: 18sp for the reply tab against 16sp for the create tab.
		topBar.selectButton(topBar.replyRadio);
		topBar.replyRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		topBar.createRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this screen from the static list in DateManageView, so a screen destroyed without
		// the top bar's back button is not kept; ScreensTest checks this.
		DateManageView.activities.remove(this);
	}

	@Override
	public void onBackPressed() {
		// The system back key does the same as the top bar's back button.
		topBar.goBack();
	}
}
