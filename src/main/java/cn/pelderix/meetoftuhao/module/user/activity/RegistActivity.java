/*
 * Registers a new account from a nickname, a birthday and the sex passed in the intent, with no
 * password step. onCreate reads the sex and an optional target screen class, then sends request
 * 121 to fetch a default birthday. Tapping the birthday text opens a BirthdayDialog, and the date
 * chosen there is stored in birthday. The register button checks both inputs, disables itself and
 * sends request 111. A zero status on 111 stores and saves the parsed user, sets up IM, broadcasts
 * to Receiver and opens the target screen or NearbyActivity. A failure re-enables the button.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 注册: 传来的性别加上昵称和生日, 成功后进入传来的界面(没有时进入主界面)
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText nicknameEdit;
    private TextView birthdayText;
    private Button registButton;

    private int sex; // 1 男, 0 女
    private Class<?> targetClass; // 注册后要进入的界面
    private String birthdayDefault; // 服务器的日期
    /**
     * Null until the user picks a date in BirthdayDialog. Registration is refused while it is
     * empty.
     */
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_regist);

        // Defaults to 1 when the intent carries no sex extra.
        sex = getIntent().getIntExtra(StringDecryptor.decrypt(""), 1);
        Serializable target = getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        targetClass = target instanceof Class ? (Class<?>) target : null;

        TopBarView topView = new TopBarView(self(), findViewById(R.id.yh_top));
        topView.setLeftAndCenterText(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topView.leftButton.setOnClickListener(finishListener);

        nicknameEdit = (EditText) findViewById(R.id.yh_user_regist_nickname_edt);
        birthdayText = (TextView) findViewById(R.id.yh_user_regist_birthday_tx);
        registButton = (Button) findViewById(R.id.yh_user_regist_btn);
        birthdayText.setOnClickListener(this);
        registButton.setOnClickListener(this);

        // Request 121 runs while the form is in use. If it fails or returns a non-zero status,
        // birthdayDefault stays null and BirthdayDialog receives null.
        RequestFactory.buildEmptyRequestK().send(self(), 121);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_user_regist_birthday_tx:
                // Passes both the server default and the last chosen birthday to the dialog;
                // either may be null.
                BirthdayDialog dialog = new BirthdayDialog(this, R.style.Dialog, birthdayDefault, birthday);
                dialog.setListener(new BirthdayDialog.OnBirthdaySelectListener() {
                    @Override
                    public void onSelected(StringBuffer sb) {
                        birthday = sb.toString();
                        birthdayText.setText(birthday);
                    }
                });
                dialog.show();
                break;
            case R.id.yh_user_regist_btn:
                String nickname = getTextValue(nicknameEdit);
                if (TextUtils.isEmpty(nickname)) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }
                if (TextUtils.isEmpty(birthday)) {
                    showToast2(StringDecryptor.decrypt(""));
                    return;
                }
                showLoadingDialog(null);
                // Disabling the button stops a second tap from sending a duplicate registration
                // while request 111 is pending. Both onResponse and onRequestFailed turn it back
                // on.
                registButton.setEnabled(false);
                RequestFactory.buildOrderRequest(nickname, sex, birthday, null).send(self(), 111);
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject json = response.getJson();
        switch (requestId) {
            case 111:
                dismissDialog();
                registButton.setEnabled(true);
                // On success, the same steps as login follow: parse the user, copy the account and
                // phone, store and save the user, set up IM, then broadcast to Receiver. Unlike
                // login, no phone is written to PrefsHelper.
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

                    startActivityClearTop(targetClass != null ? targetClass : NearbyActivity.class);
                    finish();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 121:
                // Only a zero status replaces birthdayDefault; otherwise it keeps its previous
                // value.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    birthdayDefault = json.optString(StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestId) {
        // The base handling runs first. Only the registration request needs the button re-enabled,
        // because request 121 never disables anything.
        super.onRequestFailed(requestId);
        if (requestId == 111) {
            registButton.setEnabled(true);
        }
    }
}
