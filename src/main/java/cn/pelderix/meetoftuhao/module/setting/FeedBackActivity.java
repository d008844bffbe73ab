/*
 * Collects free-text feedback from a logged-in user and sends it to the server. onCreate hands off
 * to login and finishes when there is no current user; otherwise it binds the views, sets a
 * default tip line and then requests server tips as request 110. A TextWatcher keeps the submit
 * control disabled while the input is empty. Replies arrive in onJsonResult, keyed by request code
 * in where: 110 may replace the tip line, and 111 closes the loading dialog and either finishes or
 * shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ExtraInfo;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

/**
 *意见反馈界面
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private LinearLayout backLayout;
    private LinearLayout submitLayout;
    private EditText suggestionEdit;
    private TextView tipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {//判断是否登录
            ActivityJumper.openActivityOrLogin(self(), FeedBackActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_feedback);
            onClosed();
            // Runs after onClosed because the 110 reply writes to tipsText, which onClosed binds.
            loadTips();
        }
    }

    private void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
        submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
        suggestionEdit = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
        tipsText = (TextView) findViewById(R.id.setting_feedback_tips_tv);

        backLayout.setOnClickListener(FeedBackActivity.this);
        submitLayout.setOnClickListener(FeedBackActivity.this);
        // The default tip joins three pieces, with the middle one chosen by hasActiveMembership;
        // it stays until non-empty server tips replace it.
        tipsText.setText(StringDecryptor.decrypt("")
                + (MyApplication.hasActiveMembership() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""))
                + StringDecryptor.decrypt(""));

        //如果输入框没有内容则“提交”按钮禁止点击
        suggestionEdit.addTextChangedListener(this);
        // Starts disabled because the input starts empty; onTextChanged enables it once text
        // appears.
        submitLayout.setEnabled(false);
    }

    //获取意见反馈提示信息
    private void loadTips() {
        // The second argument is 1 for an active member and 2 otherwise; the reply comes back as
        // request code 110.
        RequestFactory.buildIntIntRequest(10, MyApplication.hasActiveMembership() ? 1 : 2)
                .send(self(), 110, StringDecryptor.decrypt(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_feedback_back_ly: //返回
                finish();
                break;
            case R.id.setting_feedback_submit_ly: //提交事件
                // Text made only of spaces passes this check and is trimmed to "" before sending.
                if (TextUtils.isEmpty(suggestionEdit.getText())) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildTextOnlyRequest(suggestionEdit.getText().toString().trim())
                            .send(self(), 111, StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onJsonResult(JSONObject obj, int id, int where) {
        // where carries the request code passed to send, and id is the status, where 0 means
        // success.
        switch (where) {
            case 110:
                if(id == 0){
                    ExtraInfo item = ResponseParser.parseExtraInfo(obj);
                    // Empty server tips leave the default text from onClosed in place.
                    if(!TextUtils.isEmpty(item.getTips())){
                        tipsText.setText(item.getTips());
                    }
                }
                break;
            case 111:
                // Only request 111 opened a loading dialog, so only this branch dismisses one.
                dismissDialog();
                if(id == 0){
                    showToast2(StringDecryptor.decrypt(""));
                    finish();
                } else {
                    showToast2(obj.optString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    //TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit; for example, deleting the last character disables submit again, and
        // typing one character enables it.
        if(TextUtils.isEmpty(s)){
            submitLayout.setEnabled(false);
        } else {
            submitLayout.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
