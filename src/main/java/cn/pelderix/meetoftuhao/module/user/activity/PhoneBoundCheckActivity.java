/*
 * Collects an address that passes AppUtils2.isEmail, an optional verification code and a password,
 * and submits them in one request whose success opens AlterPortraitActivity. The code button
 * drives a countdown: a Timer thread decrements countdownSeconds and posts messages to a
 * main-thread handler, which recolors the button text. onResponse and onRequestFailed stop that
 * timer when a code send fails. The integer sign given to send() selects the case handled in
 * onResponse.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundCheckActivity extends BaseActivity {

    private LinearLayout backLayout;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button codeButton;
    private Button completeButton;
    private LinearLayout codeLayout;
    /**
     * Written by the complete button and read in the 0xde response to store the submitted value.
     */
    private String phone;
    /**
     * Set to 61 when a code is requested and counted down once a second by the timer thread.
     */
    private int countdownSeconds;
    /**
     * Read once in onCreate with a default of 0; the back row stays visible here, so only the
     * hardware back key is blocked.
     */
    private int boundType; // 为2时拦截返回键

    private Timer timer = null;
    /**
     * Bound to the main thread when the activity is built, so timer messages update the button
     * there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0x90:
                    // The counter is read when the message runs, so it may already be zero; the
                    // else branch then shows idle text instead of a number.
                    if (countdownSeconds > 0) {
                        codeButton.setText(StringDecryptor.decrypt("") + countdownSeconds + StringDecryptor.decrypt(""));
                        codeButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                    } else {
                        codeButton.setText(StringDecryptor.decrypt(""));
                        codeButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                    }
                    break;

                // Final message of a countdown: re-enables the button that the click disabled.
                case 0x91:
                    codeButton.setEnabled(true);
                    codeButton.setText(StringDecryptor.decrypt(""));
                    codeButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_bound_back_ly:
                    finish();
                    break;

                case R.id.phone_bound_verification_btn: {
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    if (!AppUtils2.isEmail(phone)) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    // The send result returns under 0x6f; the countdown starts right after without
                    // waiting for it.
                    RequestFactory.buildSendCodeRequest(phone).send(self(), 0x6f);
                    // The first tick fires at once and shows 60; the tick that takes the count to
                    // 0 posts 0x91, so the button stays locked about a minute.
                    countdownSeconds = 61;
                    codeButton.setEnabled(false);
                    onClosed();
                    break;
                }

                case R.id.phone_bound_complete_btn:
                    // Kept in the field so the success case of onResponse can save it.
                    phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    String psw = passwordEdit.getText().toString();
                    if (phone.length() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    if (!AppUtils2.isEmail(phone)) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    // The code is checked only when its row is visible, which initViews forces for
                    // a current user with sex value 1; otherwise it may be sent empty.
                    if (codeLayout.getVisibility() == View.VISIBLE) {
                        if (code.length() == 0) {
                            showToast2(StringDecryptor.decrypt(""));
                            return;
                        }
                    }
                    if (psw.length() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }

                    showLoadingDialog(null);
                    // There is a single submit path here, always under sign 0xde.
                    RequestFactory.buildStringTripleFlaggedRequest(phone, code, psw).send(self(), 0xde);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound_check_main);
        boundType = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
        initViews();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
        backLayout.setOnClickListener(clickListener);
        phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
        codeEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
        passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
        codeButton = (Button) findViewById(R.id.phone_bound_verification_btn);
        codeButton.setOnClickListener(clickListener);
        completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
        completeButton.setOnClickListener(clickListener);
        codeLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);

        // This only ever makes the row visible; for other users it keeps its current visibility.
        if (MyApplication.currentUser != null) {
            if (MyApplication.currentUser.getSex() == 1) {
                codeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response, int sign) {
        final JSONObject jsonObject = response.getJson();
        switch (sign) {
            case 0x6f:
                // The message is shown either way; a non-zero code stops the countdown and
                // restores the button immediately.
                showToast2(response.getString(StringDecryptor.decrypt("")));
                if (jsonObject.optInt(StringDecryptor.decrypt("")) != 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    codeButton.setEnabled(true);
                    codeButton.setText(StringDecryptor.decrypt(""));
                    codeButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                }
                break;

            case 0xde:
                dismissDialog();
                if (jsonObject.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    // this.phone is the value captured when the complete button was pressed.
                    PrefsHelper.putString(StringDecryptor.decrypt(""), this.phone);
                    startActivity2(AlterPortraitActivity.class);
                    // initViews runs again after the new screen is launched, looking the views up,
                    // setting the listeners and re-applying the code row rule; typed text is left
                    // as is.
                    initViews();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;

            case 0x1bc:
                dismissDialog();
                if (jsonObject.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    MyApplication.currentUser = ResponseParser.parseUser2(jsonObject);
                    // Id and account come from cachedOtherUser, so it must be set before this
                    // reply arrives; it is cleared on success.
                    MyApplication.currentUser.setUserId(MyApplication.cachedOtherUser.getUserId());
                    MyApplication.currentUser.setAccount(MyApplication.cachedOtherUser.getAccount());
                    MyApplication.currentUser.setPhone(jsonObject.optString(StringDecryptor.decrypt("")));
                    MyApplication.saveUserData();
                    MyApplication.setupRongIM();
                    MyApplication.cachedOtherUser = null;
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }

                // Runs whatever the result code, so this reply always ends at
                // BindInvitationCodeActivity.
                startActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringDecryptor.decrypt(""), true);

                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int sign) {
        super.onRequestFailed(sign);
        // Mirrors the non-zero 0x6f reply: a failed code send unlocks the button and stops the
        // countdown.
        if (sign==0x6f) {
            codeButton.setEnabled(true);
            codeButton.setText(StringDecryptor.decrypt(""));
            codeButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts to the handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any earlier timer before starting one, so only one task decrements the counter each
     * second.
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
                countdownSeconds--;
                // At zero the task cancels its timer and posts 0x91 once; otherwise it posts 0x90.
                if (countdownSeconds < 1) {
                    timer.cancel();
                    handler.sendEmptyMessage(0x91);
                } else {
                    handler.sendEmptyMessage(0x90);
                }

            }
        }, 0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consuming the back key keeps the activity open; other keys and values reach the
                // default handling.
                if (boundType == 2) {
                    return true; // 拦截
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
