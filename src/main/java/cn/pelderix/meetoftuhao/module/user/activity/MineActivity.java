/*
 * Builds the signed-in user's own profile page: header counts, sign-in state, a balance text and
 * menu rows that open other screens. onCreate sends a user without currentUser to the login screen
 * and finishes; otherwise it inflates the layout, and registerActionReceiver looks up the views
 * and points the clickable ones at the shared menuClickListener. onResume refills the header from
 * MyApplication.currentUser on every showing and sends an info request under action code 111,
 * whose reply comes back through onResponse. The redirected field carries the outcome of onCreate
 * into onDestroy.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.BottomBarView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;
import frame.util.Logger;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * @类名:MineActivity.java
 * @描述:我页面
 */
public class MineActivity extends BaseWithRedActivity {

	// ----------------头---------------------
	private ImageView headImage;
	/**
	 * Clicking it opens MyFollowsActivity with a true boolean extra, so that page starts on its
	 * second tab.
	 */
	private LinearLayout fansLayout;// 粉丝页
	/**
	 * Clicking it opens MyFollowsActivity with a false extra, so that page starts on its first
	 * tab.
	 */
	private LinearLayout attentionLayout;// 关注页

	/**
	 * These header texts are written only in onResume, and only while currentUser is non-null.
	 */
	private TextView nicknameText;
	private TextView attentionText;
	private TextView fansText;
	// ----------------头---------------------

	private View dateManageLayout;
	private View settingLayout;
	private View vipLayout;
	private View prepaidLayout;
	/**
	 * Hidden together with the prepaid and VIP rows for VIP users in registerActionReceiver.
	 */
	private View gainFcionLayout;

	/**
	 * Its pattern formats the balance shown in gainFcionText during onResume.
	 */
	Format priceFormat = new DecimalFormat(StringDecryptor.decrypt(""));
	// 1 when the user was sent to log in and this page finished at once
	private int redirected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mine red-dot count is reset before the login check, so it clears even when the page
		// redirects.
		MyApplication.appConfig.setMineRedCount(0);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		if (MyApplication.currentUser == null) {
			// finish() inside onCreate makes Android skip onStart and onResume and go on to
			// onDestroy, so none of the view fields are looked up on this path.
			ActivityJumper.jumpToLogin(self(), MineActivity.class);
			redirected = 1;
			finish();
			return;
		} else {
			// registerActionReceiver must come after setContentView because its findViewById calls
			// need the inflated layout.
			setContentView(R.layout.yh_user_mine);
			redirected = 0;
			registerActionReceiver();
		}
	}

	/**
	 * Appends the user id to today's date formatted with a decrypted pattern and compares that key
	 * with a stored preference string. For example, a date text D and user id 42 give the key
	 * "D42"; a stored "D42" returns false, and any other stored value returns true. Without a
	 * current user it returns false. The result is never null.
	 */
	private Boolean showDateTypeDialog() {
		if (MyApplication.currentUser != null) {
			Format format = new SimpleDateFormat(StringDecryptor.decrypt(""));
			String date = format.format(new Date()); // new Date()为获取当前系统时间
			date = date + MyApplication.currentUser.getUserId();
			if (date.equals(PrefsHelper.getString(StringDecryptor.decrypt(""))))
				return false;
			else
				return true;
		} else
			return false;
	}

	@Override
	protected void onResume() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		super.onResume();
		User user = MyApplication.currentUser;

		MobclickAgent.onEvent(self(), StringDecryptor.decrypt(""));

		// mainViews is created in registerActionReceiver, so this relies on onCreate having taken
		// the layout branch.
		mainViews.checkTab(mainViews.btnMine);
		if (MyApplication.currentUser != null) {
			Logger.log(StringDecryptor.decrypt(""), MyApplication.currentUser.getPassword());
			headImage.setImageURI(Uri.parse(MyApplication.currentUser.getPassword()));
			// The check runs twice, once for the label and once for the image's enabled state;
			// both read the same preference, so they agree unless it changes between the calls.
			signButton.setText(showDateTypeDialog() == true ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
			signImage.setEnabled(showDateTypeDialog());
			nicknameText.setText(MyApplication.currentUser.getEmail());
			fansText.setText(MyApplication.currentUser.getFavorCount() + "");
			attentionText.setText(MyApplication.currentUser.getFansCount() + "");
			gainFcionText.setText(MyApplication.currentUser.getLongitude() != null ? "" + priceFormat.format(MyApplication.currentUser.getLongitude()) : "");
		}

		onClosed();
		// The request is sent on every resume, whether or not a user is set; the reply arrives in
		// onResponse under action 111.
		RequestFactory.buildInfoRequest().send(self(), 111, StringDecryptor.decrypt(""));

	}

	@Override
	protected void onStart() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {

		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// The preference defaults to true and is turned off only by an instance that really showed
		// the page; a redirected instance leaves it as it was.
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
			if (redirected == 0)
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
		}
		super.onDestroy();
	}

	private View personalLayout;// 基本信息
	private TextView signButton;// 签到
	private View signLayout;

	/**
	 * Registers no broadcast receiver; it only finds the header and menu views, builds the bottom
	 * bar and attaches menuClickListener.
	 */
	void registerActionReceiver() {
		mainViews = new BottomBarView(self(), findViewById(R.id.yh_bottom));

		gainFcionLayout = findViewById(R.id.user_mine_gain_fcion_rl);
		gainFcionLayout.setOnClickListener(menuClickListener);

		dateManageLayout = findViewById(R.id.user_mine_datemanage_rl);
		dateManageLayout.setOnClickListener(menuClickListener);
		settingLayout = findViewById(R.id.user_mine_setting_rl);
		settingLayout.setOnClickListener(menuClickListener);

		personalLayout = findViewById(R.id.user_mine_personal_rl);
		personalLayout.setOnClickListener(menuClickListener);
		headImage = (ImageView) findViewById(R.id.user_mine_head_img);
		nicknameText = (TextView) findViewById(R.id.user_mine_head_nickname);
		attentionText = (TextView) findViewById(R.id.user_mine_head_attention);
		fansText = (TextView) findViewById(R.id.user_mine_head_fans);
		signLayout = findViewById(R.id.user_mine_sign_ll);

		vipLayout = findViewById(R.id.user_mine_vip_rl);
		vipLayout.setOnClickListener(menuClickListener);
		prepaidLayout = findViewById(R.id.user_mine_prepaid_rl);
		prepaidLayout.setOnClickListener(menuClickListener);
		signButton = (TextView) findViewById(R.id.user_mine_sign_btn);
		signButton.setOnClickListener(menuClickListener);
		signImage = (ImageView) findViewById(R.id.user_mine_sign_iv);
		gainFcionText = (TextView) findViewById(R.id.user_mine_gain_fcion_tv);

		signLayout.setOnClickListener(menuClickListener);
		fansLayout = (LinearLayout) findViewById(R.id.user_mine_head_fans_ll);
		attentionLayout = (LinearLayout) findViewById(R.id.user_mine_head_attention_ll);
		attentionLayout.setOnClickListener(menuClickListener);
		fansLayout.setOnClickListener(menuClickListener);

		// VIP users never see the prepaid, VIP and gain rows; nothing makes them visible again
		// while this instance lives.
		if (MyApplication.userDataConfig.isVip()) {
			prepaidLayout.setVisibility(View.GONE);
			vipLayout.setVisibility(View.GONE);
			gainFcionLayout.setVisibility(View.GONE);
		}
	}

	private ImageView signImage;// 签到

	private TextView gainFcionText;

	@Override
	public void onClosed() {

	}

	@Override
	public void refreshUserInfo() {

	}

	/**
	 * One listener serves every menu row and dispatches on the view id; some cases reset a red-dot
	 * counter in appConfig before opening the target screen.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_mine_personal_rl:
				startActivityClearTop(MeHomeActivity.class);
				break;
			case R.id.user_mine_gain_fcion_rl:
				MobclickAgent.onEvent(self(), StringDecryptor.decrypt(""));
				startActivityClearTopWithExtra(GainFcionActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			case R.id.user_mine_datemanage_rl:
				// The date red-dot count is cleared before the date list opens.
				MyApplication.appConfig.setDateRedCount(0);
				startActivityClearTop(CreateDateListActivity.class);
				break;
			case R.id.user_mine_head_attention_ll:// 关注
				MyApplication.appConfig.setFollowRedCount(0);
				startActivityClearTopWithExtra(MyFollowsActivity.class, StringDecryptor.decrypt(""), false);
				break;
			case R.id.user_mine_head_fans_ll:// 粉丝
				// Both the fans and the attention entries clear the same follow red-dot count.
				MyApplication.appConfig.setFollowRedCount(0);
				startActivityClearTopWithExtra(MyFollowsActivity.class, StringDecryptor.decrypt(""), true);
				break;
			case R.id.user_mine_prepaid_rl:// 预付金
				startActivity2(PrepaidActivity.class);
				break;
			case R.id.user_mine_vip_rl:
				if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))) {
					startActivityWithExtras(VipActivity.class, StringDecryptor.decrypt(""), MineActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				} else {
					// Unlike the other branch, which passes MineActivity.class as an extra, this
					// one clears MyApplication.mainClass before opening VipActivity.
					MyApplication.mainClass = null;
					startActivityWithExtra(VipActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				}
				break;
			// The sign button and its surrounding layout fall through to the same case and both
			// open SignActivity.
			case R.id.user_mine_sign_btn:// 签到
			case R.id.user_mine_sign_ll:
				startActivity2(SignActivity.class);
				break;
			case R.id.user_mine_home_edit_img:// 用户基本信息
				startActivity2(PersonalDetailsEditorActivity.class);
				break;
			case R.id.user_mine_setting_rl:
				startActivityClearTop(SettingMainActivity.class);
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse resp, int action) {
		// The base class handles the reply first; the switch then dispatches on the action code
		// given to send, where 111 comes from onResume.
		super.onResponse(resp, action);
		JSONObject json = resp.getJson();
		switch (action) {
		case 111:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				Double remainingAmount = json.optDouble(StringDecryptor.decrypt(""));
				Double lastBalance = json.optDouble(StringDecryptor.decrypt(""));
			}
			break;
		case 222:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
			}
			break;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Every key event routed here goes to exitOnDoubleBack and is reported as handled.
		exitOnDoubleBack();
		return true;
	}

	/**
	 * Failed requests get no retry or message on this page.
	 */
	@Override
	public void onRequestFailed(int action) {
	}
}
