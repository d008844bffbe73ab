/*
 * Lets a logged-in user change their password by entering the old and new values and sending both
 * in one request. onCreate hands off to ActivityJumper.openActivityOrLogin and finishes when
 * MyApplication.currentUser is null; otherwise it inflates the layout and onClosed wires every
 * view to one shared click listener. That listener handles going back, forgotten password, submit
 * and the show/hide toggle. Submit validates locally, shows progress and sends request 111;
 * onResponse dismisses the progress and, for 111, finishes on a zero status or shows the server's
 * message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;

public class ChangePasswordActivity extends BaseActivity {

    private EditText oldPasswordEdit;
    private ImageView eyeImage;
    private EditText newPasswordEdit;
    private LinearLayout backLayout;
    private Button backButton;
    private Button changeButton;
    private TextView forgetPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {//判断是否登录
            // The activity finishes right after the hand-off, so this instance, which never set a
            // content view, does not stay open.
            ActivityJumper.openActivityOrLogin(self(), ChangePasswordActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_changepassword);
            onClosed();
        }
    }

    /**
     * Runs only after setContentView; before it findViewById returns null and the
     * setOnClickListener calls would throw.
     */
    void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        backLayout.setOnClickListener(clickListener);

        eyeImage = (ImageView) findViewById(R.id.change_pass_new_img);
        newPasswordEdit = (EditText) findViewById(R.id.change_pass_new_et);
        oldPasswordEdit = (EditText) findViewById(R.id.change_pass_old_et);
        eyeImage.setOnClickListener(clickListener);
        backButton = (Button) findViewById(R.id.setting_changepassword_back_btn);
        backButton.setOnClickListener(clickListener);
        changeButton = (Button) findViewById(R.id.setting_changepassword_change_btn);
        changeButton.setOnClickListener(clickListener);
        forgetPasswordText = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetPasswordText.setOnClickListener(clickListener);
    }

    /**
     * Initialised as a field, so it already exists when onCreate calls onClosed and attaches it to
     * the views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_changepassword_back_ly://返回
                    finish();
                    break;
                case R.id.setting_changepassword_forgetpaw_tx://忘记密码
                    // Opens the password-recovery screen with clear-top and then closes this
                    // screen.
                    startActivityClearTop(FindPassActivity.class);
                    finish();
                    break;
                case R.id.setting_changepassword_back_btn://返回

                    finish();
                    break;
                case R.id.setting_changepassword_change_btn:
                    // Both inputs are trimmed, so a field holding only spaces counts as empty.
                    String newPassword = newPasswordEdit.getText().toString().trim();
                    String oldPassword = oldPasswordEdit.getText().toString().trim();

                    // The checks run in order (old empty, new empty, AppUtils2.isMobileNumber on
                    // the new value); the first failure shows its toast and nothing is sent.
                    if (oldPassword.equals("")) {//判断原始密码是否为空
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (newPassword.equals("")) {//判断新密码是否为空
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (!AppUtils2.isMobileNumber(newPassword)) {//判断新密码是否符合规则
                        showToast2(StringDecryptor.decrypt(""));
                    } else {
                        // Progress is shown before sending; onResponse dismisses it when any
                        // response arrives.
                        showProgress(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // Reads and trims the fields again, giving the same values as the locals;
                        // request id 111 is the one onResponse checks.
                        RequestFactory.buildTextPairRequest(oldPasswordEdit.getText().toString().trim(), newPasswordEdit.getText().toString().trim()).
                                send(self(),
                                        111,
                                        StringDecryptor.decrypt(""));
                    }
                    break;
                case R.id.change_pass_new_img:
                    // The tag holds the toggle state and starts null, so the first tap masks the
                    // text and stores true. For example: null, then masked/true, then plain/false,
                    // then masked/true.
                    Boolean bol = (Boolean) eyeImage.getTag();
                    if (bol != null && bol) {
                        eyeImage.setTag(false);
                        newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        eyeImage.setTag(true);
                        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    //将光标始终放在文字末端
                    newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                    break;
                default:
                    break;
            }
        }
    };

    @Override//接受返回的值
    public void onResponse(ApiResponse response, int requestId) {
        // Dismisses the progress dialog for every request id, before the id is checked.
        dismissDialog();
        if (requestId == 111) {
            // optInt returns 0 when the key is absent, so a response without the status key is
            // treated as success.
            if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                showToast2(StringDecryptor.decrypt(""));
                finish();
            } else {
                // optString returns "" when the key is absent, which gives an empty toast.
                showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
            }
        }
    }
}
