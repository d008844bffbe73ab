/*
 * Sets a new password for the phone number and code that an earlier screen left in PrefsHelper.
 * onClick refuses an empty password, reads both stored values and sends them with the password as
 * request 111. onResponse closes the loading dialog. On a zero status it shows a toast and
 * finishes; otherwise it shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.cache.PrefsHelper;
import frame.d.request.ApiResponse;

import org.json.JSONObject;

/**
 * 重置密码: 找回密码界面验证过的手机号和验证码(存在PrefsHelper里)加上新密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_resetpass);

        TopBarView topView = new TopBarView(self(), findViewById(R.id.yh_top));
        topView.setLeftAndCenterText(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topView.leftButton.setOnClickListener(finishListener);

        passwordEdit = (EditText) findViewById(R.id.yh_reset_pass_password_edt);
        Button completeButton = (Button) findViewById(R.id.yh_reset_pass_complete_btn);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String psw = getTextValue(passwordEdit);
        if (TextUtils.isEmpty(psw)) {
            showToast2(StringDecryptor.decrypt(""));
            return;
        }
        // The phone and code come from PrefsHelper rather than from this screen, so this screen
        // depends on the earlier verification step having written them.
        String phone = PrefsHelper.getString(StringDecryptor.decrypt(""));
        String code = PrefsHelper.getString(StringDecryptor.decrypt(""));
        showLoadingDialog(null);
        RequestFactory.buildStringTripleRequest(phone, code, psw).send(self(), 111);
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        // The request id is not checked, because 111 is the only request this screen sends.
        dismissDialog();
        JSONObject json = response.getJson();
        if (json.optInt(StringDecryptor.decrypt("")) == 0) {
            showToast2(StringDecryptor.decrypt(""));
            finish();
        } else {
            showToast2(response.getString(StringDecryptor.decrypt("")));
        }
    }
}
