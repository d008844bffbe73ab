/*
 * Signs the user in with a phone number and password. onCreate reads an optional target screen
 * class from the intent. onClick checks both fields and sends the login request as id 111. On a
 * zero status, onResponse stores the parsed user in MyApplication, saves it, sets up the IM
 * connection, broadcasts to Receiver, remembers the phone in PrefsHelper and opens the target
 * screen, or NearbyActivity when none was passed. Any other status shows the server's message and
 * leaves the form as it is.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录: 手机号和密码登录, 成功后进入传来的界面(没有时进入主界面)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;

    /**
     * Kept from the last click so that onResponse can store the exact number that was sent.
     */
    private String phone;
    private Class<?> targetClass; // 登录后要进入的界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_login);

        Serializable target = getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        // The extra is used only when it is a Class. Anything else, or a missing extra, leaves
        // null, so NearbyActivity is opened after login.
        targetClass = target instanceof Class ? (Class<?>) target : null;

        TopBarView topView = new TopBarView(self(), findViewById(R.id.yh_top));
        topView.setLeftAndCenterText(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topView.leftButton.setOnClickListener(finishListener);

        phoneEdit = (EditText) findViewById(R.id.yh_user_login_phone_edt);
        passwordEdit = (EditText) findViewById(R.id.yh_user_login_password_edt);
        loginButton = (Button) findViewById(R.id.yh_user_login_btn);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is checked first, then the password. An empty field shows a toast and returns
        // before any loading dialog or request.
        phone = getTextValue(phoneEdit);
        String psw = getTextValue(passwordEdit);
        if (TextUtils.isEmpty(phone)) {
            showToast2(StringDecryptor.decrypt(""));
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            showToast2(StringDecryptor.decrypt(""));
            return;
        }
        showLoadingDialog(null);
        RequestFactory.buildLoginRequest(phone, psw, null).send(self(), 111);
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject json = response.getJson();
        switch (requestId) {
            case 111:
                dismissDialog();
                // A zero status marks success. The user is parsed from the same JSON, and then the
                // account and phone are copied onto it from their own fields.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    User user = ResponseParser.parseUser2(json);
                    user.setAccount(json.optString(StringDecryptor.decrypt("")));
                    user.setPhone(json.optString(StringDecryptor.decrypt("")));
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongIM();

                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(intent);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), phone);

                    startActivityClearTop(targetClass != null ? targetClass : NearbyActivity.class);
                    // This screen finishes right after starting the next one, so going back does
                    // not return to the login form.
                    finish();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
