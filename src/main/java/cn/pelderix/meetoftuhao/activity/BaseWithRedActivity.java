package cn.pelderix.meetoftuhao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.BottomBarView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * A tab screen with the bottom bar, whose red marks (unread count, new things) follow the app
 * configuration that NewsService broadcasts.
 */
public abstract class BaseWithRedActivity extends BaseActivity {

	public BottomBarView mainViews;

	private BroadcastReceiver redReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshRedMarks();
			onClosed();
			refreshUserInfo();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(redReceiver, new IntentFilter(StringDecryptor.decrypt("")));
		refreshRedMarks();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(redReceiver);
	}

	// Shows the unread count and the new-things mark on the bottom bar
	public void refreshRedMarks() {
		if (mainViews == null || MyApplication.appConfig == null) {
			return;
		}
		int unread = MyApplication.appConfig.getUnreadCount();
		mainViews.newsText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		mainViews.newsText.setText("" + unread);
		mainViews.miniNewsText.setVisibility(MyApplication.appConfig.isShowRedDot() ? View.VISIBLE : View.GONE);
	}

	// the screen's own red marks
	public abstract void onClosed();

	// the user's data changed
	public abstract void refreshUserInfo();
}
