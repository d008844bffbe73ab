/*
 * Submits an exchange code under request code 110. On success it copies three response values into
 * the app's location and the current user, saves them, shows a message and closes. On failure it
 * shows the server message and stays open.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private EditText codeEdit;
    private Button submitButton;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_user_exchange_code);

        onClosed();
    }

    /**
     * Looks up the views and binds the listeners, so it must run after setContentView.
     */
    private void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
        codeEdit = (EditText) findViewById(R.id.yh_user_exchange_code_et);
        submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);

        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_user_exchange_code_back:
                finish();
                break;
            case R.id.yh_user_exchange_code_btn:
                code = codeEdit.getText().toString();
                // An empty field is rejected locally with a toast and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildTextVerifyRequest(code).send(self(), 110, StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse ret, int requestCode) {
        JSONObject json = ret.getJson();
        switch (requestCode) {
            case 110:
                dismissDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // A missing field gives NaN from optDouble and 0 from optInt, and those values
                    // are stored as they are. All three are persisted together by saveUserData.
                    MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                    MyApplication.currentUser.setAge(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
                    MyApplication.currentUser.setCity(json.optString(StringDecryptor.decrypt("")));
                    MyApplication.saveUserData();

                    // A non-empty message from the response is shown; otherwise a fixed text is
                    // shown.
                    if (!TextUtils.isEmpty(json.optString(StringDecryptor.decrypt("")))) {
                        showToast2(json.optString(StringDecryptor.decrypt("")));
                    } else {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    finish();
                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
