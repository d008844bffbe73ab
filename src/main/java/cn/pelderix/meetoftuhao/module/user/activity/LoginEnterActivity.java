/*
 * Entry screen that sends a visitor to login or registration, or, from the boy button when the
 * server has not allowed direct registration, lets them pick an age and register at once. On
 * creation two requests go out: id 121 may return a birth date that becomes the base for
 * birthCalendar, and id 122 returns a nickname list and the flag that decides what the boy button
 * does. Confirming an age builds a birth date from birthCalendar, sends request 111 and disables
 * the confirm button until onResponse or onRequestFailed restores it. A successful 111 stores the
 * returned user, sends broadcasts, writes preferences, opens NearbyActivity and finishes this
 * screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.service.MyBackService;
import frame.image.ImagePipelineHelper;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView registerView;
	private ImageView loginView;
	private RelativeLayout bottomLayout;
	private Button boyButton;
	private Button girlButton;
	private TextView loginLinkText;
	private TextView agreementText;
	private TextView privacyText;

	/**
	 * Built lazily by the first showAgePicker and reused afterwards, so agePicker and
	 * ageConfirmButton stay null until then; request 111 is only sent from that dialog, so its
	 * handlers can use the button.
	 */
	private AlertDialog ageDialog;
	private WheelView agePicker;
	private Button ageConfirmButton;

	/**
	 * Set only by a successful request 122; while false, the boy button opens the age picker
	 * instead of going to RegistActivity.
	 */
	private boolean boyRegisterAllowed = false;
	/**
	 * Base date for the age picker. onClosed creates it, request 121 may replace it, and the
	 * confirm handler moves its year back by the chosen age and forward again.
	 */
	private Calendar birthCalendar;
	/**
	 * Filled from the first entry of request 122's list; if still empty when an age is submitted,
	 * submitAge picks from randomNames and keeps that pick for later attempts.
	 */
	private String defaultNickname;
	private boolean extraFlag = false;
	/**
	 * The 121 handler parses with this instance and submitAge formats with it, so both use one
	 * pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
	/**
	 * Pool of 18 entries that submitAge picks from at random when no nickname came from the
	 * server.
	 */
	private String[] randomNames = {
		StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
		, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
		StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
		StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
		StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
	};

	private SimpleDraweeView backgroundView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_enter);
		this.initViews();
		// Must run before any response arrives, because the 121 handler writes into the calendar
		// created here.
		onClosed();
		loadLoginConfig();
	}

	/**
	 * Creates the base calendar in a fixed time zone at the current time, then sends request 121,
	 * whose success may overwrite it with a server date.
	 */
	private void onClosed() {
		birthCalendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
		RequestFactory.buildPublicRequest().send(self(), 121);
	}

	private void initViews() {
		backgroundView = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
		registerView = (ImageView) findViewById(R.id.login_enter_register_iv);
		loginView = (ImageView) findViewById(R.id.login_enter_login_iv);
		// The background is decoded at half the screen width and height rather than full size.
		com.facebook.drawee.interfaces.DraweeController controller = ImagePipelineHelper.loadImage(backgroundView,
			Uri.parse(StringDecryptor.decrypt("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
		backgroundView.setController(controller);
		registerView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		bottomLayout = (RelativeLayout) this.findViewById(R.id.login_enter_bottom_rl);

		boyButton = (Button) findViewById(R.id.yh_user_login_enter_btn_boy);
		girlButton = (Button) findViewById(R.id.yh_user_login_enter_btn_girl);
		loginLinkText = (TextView) findViewById(R.id.yh_user_login_enter_login);
		agreementText = (TextView) findViewById(R.id.yh_user_login_enter_agreement);
		privacyText = (TextView) findViewById(R.id.yh_user_login_enter_privacy);
		// Underlines the login link text and turns on anti-aliasing for its paint.
		loginLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginLinkText.getPaint().setAntiAlias(true);
		girlButton.setOnClickListener(this);
		boyButton.setOnClickListener(this);
		loginLinkText.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_enter_register_iv:
				startActivityWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
				break;
			case R.id.login_enter_login_iv:
				startActivityWithExtra(LoginActivity.class, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
				break;
			case R.id.yh_user_login_enter_btn_boy:
				if (boyRegisterAllowed) {
					startActivityWithExtras(RegistActivity.class, StringDecryptor.decrypt(""), 1, StringDecryptor.decrypt("")
						, getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
				} else {
					showAgePicker();
				}
				break;
			case R.id.yh_user_login_enter_btn_girl:
				startActivityWithExtras(RegistActivity.class, StringDecryptor.decrypt(""), 0, StringDecryptor.decrypt("")
					, getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
				break;
			case R.id.yh_user_login_enter_login:
				startActivityWithExtra(LoginActivity.class, StringDecryptor.decrypt(""), getIntent().getSerializableExtra(StringDecryptor.decrypt("")));
				break;
			case R.id.yh_user_login_enter_agreement:
				startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			case R.id.yh_user_login_enter_privacy:
				startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			case R.id.yh_user_age_picker_confirm:
				// the label ends with a one-character suffix after the age number
				String ageText = agePicker.getAdapter().getItem(agePicker.getCurrentItem());
				ageText = ageText.substring(0, ageText.length() - 1);
				int age = Integer.valueOf(ageText);
				// Example: with a base of 2000-06-15 and age 25, the date becomes 1975-01-01 for
				// submitAge; adding 25 years gives 2000-01-01, so the year is restored but month
				// and day stay at January 1.
				birthCalendar.add(Calendar.YEAR, -age);
				birthCalendar.set(Calendar.MONTH, 0);
				birthCalendar.set(Calendar.DATE, 1);
				submitAge();
				birthCalendar.add(Calendar.YEAR, age);	// back to the base year for another try
				ageDialog.dismiss();
				break;
		}

	}

	/**
	 * Makes sure a nickname exists, formats birthCalendar with the shared pattern, shows a loading
	 * dialog and sends request 111 with the value 1, the same value the boy path passes to
	 * RegistActivity.
	 */
	private void submitAge() {
		if (TextUtils.isEmpty(defaultNickname)) {
			defaultNickname = randomNames[new Random().nextInt(randomNames.length)];
		}
		String birthText = dateFormat.format(birthCalendar.getTime());
		showLoadingDialog(null);
		RequestFactory.buildOrderRequest(defaultNickname, 1, birthText, null).send(self(), 111, StringDecryptor.decrypt(""));

		// The button stays disabled and gray while request 111 is outstanding, so repeated taps
		// cannot send duplicates; a success finishes the screen, and an error or a failure
		// re-enables it.
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
		ageConfirmButton.setText(StringDecryptor.decrypt(""));

	}

	private void loadLoginConfig() {
		showLoadingDialog(null);
		// The loading dialog shown here is dismissed only by the 122 branch of onResponse.
		RequestFactory.buildDefaultRequest().send(self(), 122, StringDecryptor.decrypt(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject o = response.getJson();
		switch (requestId) {
			case 111:
				dismissDialog();
				if (o.optInt(StringDecryptor.decrypt("")) == 0) {
					showToast2(StringDecryptor.decrypt(""));
					String id = o.optString(StringDecryptor.decrypt(""));
					String pwd = o.optString(StringDecryptor.decrypt(""));
					User user = ResponseParser.parseUser(o);
					user.setUserId(id);
					user.setPassword(pwd);
					// The parsed user, given the returned id and password, becomes the
					// application's current user before it is saved and before messaging is set
					// up.
					MyApplication.currentUser = user;
					MyApplication.saveUserData();
					MyApplication.setupRongIM();

					// Three broadcasts go to Receiver, each with its own action.
					Intent intent2 = new Intent(this, Receiver.class);
					intent2.setAction(StringDecryptor.decrypt(""));
					sendBroadcast(intent2);
					Intent intent = new Intent(this, Receiver.class);
					intent.setAction(StringDecryptor.decrypt(""));
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					sendBroadcast(intent);
					Intent intent3 = new Intent(this, Receiver.class);
					intent3.setAction(StringDecryptor.decrypt(""));
					sendBroadcast(intent3);

					PrefsHelper.putLong(StringDecryptor.decrypt(""), System.currentTimeMillis());
					startService(new Intent(this, MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));


					// This preference is set to 1 only when the channel id appears in
					// ApiUrls.endpointPaths.
					if (Arrays.asList(ApiUrls.endpointPaths).contains(ApiUrls.channelId)) {
						PrefsHelper.putInt(StringDecryptor.decrypt(""), 1);
					}
					startActivityClearTop(NearbyActivity.class);
					MyApplication.pendingAction = null;
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
					// The guard flag is written before scheduling, so the alarm is scheduled only
					// on the first successful registration seen by these preferences.
					if (!PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
						PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
						AlarmScheduler.schedule(self(), System.currentTimeMillis());
					}
					// The setup runs before finish(), and together with the clear-top start this
					// screen does not stay behind NearbyActivity.
					finishLoginSetup();
					finish();
				} else {
					// On a server error, the server's message is shown and the confirm button
					// returns to its enabled look, the same as in onRequestFailed.
					String error = o.optString(StringDecryptor.decrypt(""));
					showToast2(error);
					ageConfirmButton.setEnabled(true);
					ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
					ageConfirmButton.setText(StringDecryptor.decrypt(""));
				}
				break;
			case 121:
				if (o.optInt(StringDecryptor.decrypt("")) == 0) {
					String birth = o.optString(StringDecryptor.decrypt(""));
					try {
						// If the returned date cannot be parsed, the exception is printed and
						// birthCalendar keeps the current time set by onClosed.
						Date date = dateFormat.parse(birth);
						birthCalendar.setTime(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			case 122:
				dismissDialog();
				if (o.optInt(StringDecryptor.decrypt("")) == 0) {
					// Only the first nickname is used; an empty list leaves defaultNickname
					// unchanged.
					LinkedList<String> nicknames = ResponseParser.parseStringList(o);
					if (!nicknames.isEmpty()) {
						defaultNickname = nicknames.get(0);
					}
					// optBoolean gives false when the key is missing, so such a response keeps the
					// boy button on the age-picker path.
					boyRegisterAllowed = o.optBoolean(StringDecryptor.decrypt(""));
					extraFlag = o.optBoolean(StringDecryptor.decrypt(""));
				}
				break;
		}
	}

	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
		switch (requestId) {
			case 111:
				ageConfirmButton.setEnabled(true);
				ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
				ageConfirmButton.setText(StringDecryptor.decrypt(""));
				break;
		}
	}

	/**
	 * Formats the current date once and stores it under two keys, then sets the analytics flag
	 * before sending the two reports.
	 */
	private void finishLoginSetup() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
		String date = dateFormat.format(new Date());
		PrefsHelper.putString(StringDecryptor.decrypt(""), date);
		PrefsHelper.putString(StringDecryptor.decrypt(""), date);
		MyApplication.analyticsFlag = true;
		AnalyticsTracker.reportLaunch();
		AnalyticsTracker.reportLevelStatus();
	}

	/**
	 * The first call builds, styles and shows the dialog; later calls only show it again, so the
	 * wheel keeps its last position.
	 */
	private void showAgePicker() {
		if (ageDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View content = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content_dialog, null);
			agePicker = (WheelView) content.findViewById(R.id.yh_user_age_picker);
			ageConfirmButton = (Button) content.findViewById(R.id.yh_user_age_picker_confirm);
			agePicker.setAdapter(new WheelAdapter() {

				// labels for ages 18 to 70
				private String[] ageLabels = new String[53];

				@Override
				public int getItemsCount() {
					return ageLabels.length;
				}

				{
					// The instance initializer fills index i with age 18 + i, each followed by a
					// suffix that the confirm handler strips.
					for (int i = 0, age = 18; age <= 70; i++, age++) {
						ageLabels[i] = age + StringDecryptor.decrypt("");
					}
				}

				@Override
				public String getItem(int i) {
					return ageLabels[i];
				}

				@Override
				public int getItemHeight() {
					return 194;
				}
			});
			agePicker.setCyclic(false);
			// Index 17 is age 35, the wheel's starting value.
			agePicker.setCurrentItem(17);
			agePicker.setItemColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
			agePicker.setValueColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
			agePicker.setItemSize(AppUtils2.spToPx(this, 12.0F));
			agePicker.setValueSize(AppUtils2.spToPx(this, 15.0F));
			ageConfirmButton.setOnClickListener(this);
			ageDialog = builder.create();
			// The dialog can be closed by an outside touch or by back; it is kept, not rebuilt.
			ageDialog.setCanceledOnTouchOutside(true);
			ageDialog.setCancelable(true);
			Window window = ageDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ageDialog.show();
			// The custom content is set after show(), replacing the builder's default layout, and
			// the width of 198 dp and centered gravity are applied to the window after that.
			ageDialog.setContentView(content);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = AppUtils2.dpToPx(this, 198.0F);
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			ageDialog.show();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(StringDecryptor.decrypt(""), "" + getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false));
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
					MyApplication.exitApp(self());
					return super.onKeyDown(keyCode, event);
				} else {
					return super.onKeyDown(keyCode, event);
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
