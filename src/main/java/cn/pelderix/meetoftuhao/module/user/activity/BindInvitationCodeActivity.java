/*
 * Collects an invitation code, sends it under request code 333 and, on success, stores it on the
 * current user. A boolean intent extra makes the screen skippable. When skippable, the back bar is
 * hidden, the skip text opens DateListActivity, the back key is swallowed and success also moves
 * on to DateListActivity. Otherwise the skip text is hidden and success just closes the screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView skipText;
    private EditText codeEdit;
    private Button confirmButton;

    private String code;
    private boolean skippable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onClosed runs, because onClosed decides from it which of the back bar and
        // the skip text to hide. It defaults to false when the extra is absent.
        skippable = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        setContentView(R.layout.yh_user_bind_invitation_code);

        onClosed();
    }

    /**
     * Looks up the views and binds the listeners, so it must run after setContentView.
     */
    private void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
        skipText = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
        codeEdit = (EditText) findViewById(R.id.bind_invitation_code_edt);
        confirmButton = (Button) findViewById(R.id.bind_invitation_code_btn);

        backLayout.setOnClickListener(this);
        skipText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (skippable) {
            backLayout.setVisibility(View.GONE);
        } else {
            skipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_invitation_code_back_ly:
                finish();
                break;
            case R.id.bind_invitation_code_skip_tv:
                startActivity2(DateListActivity.class);
                break;
            case R.id.bind_invitation_code_btn:
                code = codeEdit.getText().toString();
                // An empty field is rejected locally with a toast and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showLoadingDialog(null);
                    // The text is kept in code so that onResponse saves exactly the value that was
                    // submitted.
                    RequestFactory.buildTextSaveRequest(code).send(self(), 333);
                }
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse ret, int requestCode) {
        JSONObject json = ret.getJson();
        switch (requestCode) {
            case 333:
                dismissDialog();
                // On a zero status the code is persisted through saveUserData before the screen
                // moves on or closes. Any other status shows the server message.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    MyApplication.currentUser.setInviteCode(code);
                    MyApplication.saveUserData();
                    if (skippable) {
                        startActivity2(DateListActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    showToast2(ret.getMessage(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    // The back key is swallowed while the code can only be skipped
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (skippable) {
                    return true;
                }
        }
        // Other keys, and back when the screen is not skippable, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
