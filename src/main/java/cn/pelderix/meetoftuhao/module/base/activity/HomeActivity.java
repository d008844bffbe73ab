/*
 * Main screen for a logged-in user: a top bar with search and publish buttons, a bottom bar, and a
 * content area holding either content bound by AppStateChecker or HomeFragment. Without a current
 * user it hands off to the login path and finishes at once. On create it also sends request 112,
 * and onResponse opens an update dialog when the server's version number is higher than the
 * installed version code. Each onResume logs an analytics event, posts message 7 and re-checks
 * which content to show, and the state field keeps the content from being replaced while the mode
 * is unchanged.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.fragment.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;
import cn.pelderix.meetoftuhao.module.base.view.BottomBarView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;
import frame.util.Logger;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity {
	private UpdateAppDialog updateDialog;
	private RelativeLayout topBar;
	private LinearLayout searchLayout;
	private RelativeLayout publishLayout;
	private UpdateInfo updateInfo;
	/**
	 * 0 means no content set yet, 1 means HomeFragment is shown, 2 means the AppStateChecker
	 * content is shown.
	 */
	private int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling finish from onCreate skips onResume, so registerActionReceiver never runs with
		// topBar unbound.
		if (MyApplication.currentUser == null) {
			ActivityJumper.openActivityOrLogin(self(), HomeActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_base_home_yk);
			showRedPacketDialog();
			RequestFactory.buildSingleTextRequest(StringDecryptor.decrypt("")).execute(self(), 112, StringDecryptor.decrypt(""));
			AppStateChecker.refresh(self());
		}
	}
	/**
	 * Empty body with no super call: nothing, fragment state included, is written to the bundle,
	 * so a recreated instance starts again at state 0 and rebuilds its content in onResume.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {}
	// Shows either the checker's content or the home fragment, switching only when the mode changes
	public void registerActionReceiver() {
		// Example: the first resume with support on goes from 0 to 2 and binds the checker's
		// content; later resumes with support on change nothing; if support turns off, state 2
		// leads to a replace with HomeFragment and state becomes 1. A transaction is begun every
		// time but is committed here only in the HomeFragment branch.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (AppStateChecker.isSupported()) {
			if (state == 0 || state == 1) {
				// The top bar is hidden while the checker's content is shown and made visible
				// again alongside HomeFragment.
				topBar.setVisibility(View.GONE);
				AppStateChecker.bindFragment(ft);
			}
			
			state = 2;
		} else {
			if (state == 0 || state == 2) {
				topBar.setVisibility(View.VISIBLE);				
				// commitAllowingStateLoss does not throw if state was already saved; such a change
				// may be lost if the activity is recreated.
				ft.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commitAllowingStateLoss();
			}
			
			state = 1;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(self(),StringDecryptor.decrypt(""));
		onClosed();
		registerActionReceiver();
	}
	/**
	 * Binds the top bar and its search and publish buttons to clickListener, and creates the
	 * bottom bar in the inherited mainViews field.
	 */
	private void showRedPacketDialog() {
		topBar=(RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
		searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		searchLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);
		mainViews = new BottomBarView(self(), findViewById(R.id.yh_bottom));
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_main_top_left_search_ly:
				startActivityClearTop(SearchActivity.class);
				break;
			case R.id.yh_dynamic_main_top_right_public_btn:
				// Opens the publish screen with one decoded key and value pair as an extra.
				startActivityWithExtra(PublishDynamicActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		}
	};
	
	private Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				
				}
			}
			};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int scrollState) {}
	};
	/**
	 * Only request 112 is handled. A zero in the decoded status field means success; the version
	 * string is parsed as an integer, so a server version of 35 against an installed code of 34
	 * stores one decoded preference value and shows the dialog, while 34 or lower stores the
	 * other. A non-numeric version throws NumberFormatException.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		super.onResponse(response, requestId);
		JSONObject json = response.getJson();
			switch (requestId) {
			case 112:
				if ( json.optInt(StringDecryptor.decrypt("")) == 0) {
					updateInfo = ResponseParser.parseUpdateInfo(response.getJson());
					if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance2().getVersionCode()) {
						PrefsHelper.putString(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
						showDateTypeDialog();
					}else {
						PrefsHelper.putString(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
					}
				}
				break;
			}
	}
	
	/**
	 * Needs updateInfo set by onResponse. The left button restarts the app to its loading screen
	 * for a forced update and only dismisses for an optional one; the right button opens the
	 * update URL with a decoded intent action, ignores any failure in doing so, and dismisses in
	 * every case.
	 */
	void showDateTypeDialog()
	{
		updateDialog=new UpdateAppDialog(self(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getContent());
		updateDialog.promptText.setText(StringDecryptor.decrypt(""));
	 
		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() 
			{
				
				
				public void onClick(View addDialogView) {
					if (updateInfo.isForceUpdate()) {
						MyApplication.restartToLoading(self());
						updateDialog.dismiss();
					}else {
						updateDialog.dismiss();
					}
					
					
				}
			});
		updateDialog.rightButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					Uri url=	Uri.parse(updateInfo.getUrl());
					Intent local=new Intent(StringDecryptor.decrypt(""),url);
					startActivity(local);
				}catch(Exception e){
					
				}
				
				updateDialog.dismiss();
			}
			
		});
		// A forced update cannot be dismissed with the keys
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return updateInfo.isForceUpdate();
			}
		});
		updateDialog.show();
	 
	}
	/**
	 * Logs, then posts message 7 to handler on the main looper.
	 */
	@Override
	public void onClosed() {
		Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
		handler.obtainMessage(7).sendToTarget();
	}
	/**
	 * Every key routed here goes to exitOnDoubleBack and is reported as handled.
	 */
	@Override
public boolean handleKeyDown(int keyCode, KeyEvent event) {
		exitOnDoubleBack();


return true;

}
	@Override
	public void refreshUserInfo() {
	}
}
