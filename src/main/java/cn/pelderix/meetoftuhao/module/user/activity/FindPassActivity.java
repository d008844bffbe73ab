/*
 * Drives a two-step password recovery screen: the user enters a contact value and asks for a
 * verification code, then submits the value and the code to move on to ResetPassActivity. Each
 * request is sent through RequestFactory with an integer tag: 110 for the tips text, 123 for
 * sending the code and 101 for checking it. onJsonResult and onRequestFailed branch on those tags.
 * A Timer thread decrements the shared countdown field once a second and posts messages to the
 * handler, which updates the code label on the main thread.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ExtraInfo;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import frame.cache.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity implements OnClickListener {

	private EditText phoneEdit;

	private EditText codeEdit;

	private Button nextButton;

	private TextView codeText;

	private TextView tipsText;

	public Timer timer = null;

	/**
	 * Seconds left before a new code may be requested; set to 61 on the UI thread, decremented on
	 * the timer thread and read by the handler.
	 */
	public int countdown;

	/**
	 * Timer ticks arrive off the UI thread, so every label change goes through here: 145
	 * re-enables the label, and 144 shows the remaining seconds, or the fallback text once
	 * countdown reaches 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 145:
				codeText.setEnabled(true);
				codeText.setText(StringDecryptor.decrypt(""));
				break;
			case 144:
				if (countdown > 0) {
					codeText.setText(StringDecryptor.decrypt("") + countdown + StringDecryptor.decrypt(""));
				} else {
					codeText.setText(StringDecryptor.decrypt(""));
				}
				break;
			}
		}
	};

	/**
	 * Any running timer is cancelled first, so repeated calls never leave two tasks decrementing
	 * countdown. With zero delay the first tick runs at once. From 61 the ticks post 144 with 60
	 * down to 0, then the next tick makes it -1, cancels and posts 145: 62 ticks in about 61
	 * seconds.
	 */
	public void onClosed() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown < 0) {
					timer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_findpass);

		bindViews();
		TopBarView barView = new TopBarView(getActivity(), findViewById(R.id.yh_top));
		barView.setLeftAndCenterText(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		

		barView.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The tips request is answered in onJsonResult case 110.
		loadTips();

	}

	private void bindViews() {
		phoneEdit = ((EditText) findViewById(R.id.yh_find_pass_phone_number_edt));

		codeEdit = ((EditText) findViewById(R.id.yh_find_pass_verification_code_edt));

		codeText = ((TextView) findViewById(R.id.yh_find_pass_verification_code_tv));

		tipsText = ((TextView) findViewById(R.id.yh_find_pass_tips_tv));

		nextButton = ((Button) findViewById(R.id.yh_find_pass_next_btn));

		codeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Only a successful result with non-empty content replaces the tips text; otherwise the
	 * layout's text stays.
	 */
	private void loadTips() {
		RequestFactory.buildIntIntCRequest(10, 5)
				.execute(getActivity(), 110, StringDecryptor.decrypt(""));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yh_find_pass_verification_code_tv:
			String phone = phoneEdit.getText().toString();

			if (TextUtils.isEmpty(phone)) {
				showToast2(StringDecryptor.decrypt(""));
				return;
			}

			// The entered value must pass AppUtils2.isEmail, not only be non-empty, before any
			// code request is sent.
			if (!AppUtils2.isEmail(phone)) {
				showToast2(StringDecryptor.decrypt(""));
				return;
			}

			RequestFactory.buildTextSendRequest(phone).execute(getActivity(), 123);

			// The label is disabled before the timer starts, so taps during the countdown cannot
			// send another code request.
			countdown = 61;
			codeText.setEnabled(false);

			onClosed();
			break;
		case R.id.yh_find_pass_next_btn:
			// The two fields are checked in order, and the first empty one shows a toast and
			// returns before the loading dialog opens.
			String phoneNumber = getTextValue(phoneEdit);
			if (phoneNumber.length() == 0) {
				showToast2(StringDecryptor.decrypt(""));
				return;
			}
			String verificationCode = getTextValue(codeEdit);
			if (verificationCode.length() == 0) {
				showToast2(StringDecryptor.decrypt(""));
				return;
			}
			showLoadingDialog(StringDecryptor.decrypt(""));

			// Tag 101 is answered in onJsonResult, which dismisses this loading dialog.
			RequestFactory.buildUserTextPairAltRequest(phoneNumber,
					verificationCode).execute(getActivity(), 101, StringDecryptor.decrypt(""));

			break;
		}
	}

	@Override
	public void onRequestFailed(int what) {
		super.onRequestFailed(what);
		switch (what) {
		// A failed code send stops the countdown and restores the label at once, so the user can
		// retry without waiting.
		case 123:
			codeText.setEnabled(true);
			codeText.setText(StringDecryptor.decrypt(""));
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int resultCode, int what) {
		switch (what) {
		case 110:
			if (resultCode == 0) {
				ExtraInfo extra = ResponseParser.parseExtraInfo(json);
				if (!TextUtils.isEmpty(extra.getContent())) {
					tipsText.setText(extra.getContent());
				}
			}
			break;
		case 123:
			showToast2(json.optString(StringDecryptor.decrypt("")));
			// A non-zero flag is handled as a failed send, so the timer stops and the label
			// returns; zero leaves the countdown running. The server message is shown as a toast
			// in both cases.
			int isGetSuccess = json.optInt(StringDecryptor.decrypt(""));
			if (isGetSuccess != 0) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				codeText.setEnabled(true);
				codeText.setText(StringDecryptor.decrypt(""));
			}
			break;
		case 101:
			dismissDialog();
			if (resultCode == 0) {
				// On success both entered values are written to PrefsHelper before
				// ResetPassActivity starts.
				PrefsHelper.putString(StringDecryptor.decrypt(""), getTextValue(phoneEdit));
				PrefsHelper.putString(StringDecryptor.decrypt(""), getTextValue(codeEdit));

				startActivity2(ResetPassActivity.class);

			} else {
				showToast2(json.optString(StringDecryptor.decrypt("")));
			}
			break;

		}

	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		finish();
		return true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
