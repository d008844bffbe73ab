/*
 * Offers to open a WeChat mini program after checking with the server. On each open, a stored
 * counter goes up by one and is reported to analytics. A stored flag and the optional User decide
 * which of two layouts shows. Either action button sends a request with code 301, unless a stored
 * boolean is set or the app config is off, in which case the screen just closes. When the response
 * has result 0 with an app id and user name, the mini program launches, a stored boolean is set,
 * and the screen closes.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mainLayout;
    private Button launchButton;
    private RelativeLayout proLayout;
    private TextView nickTextView;
    private TextView contentTextView;
    private ImageButton proButton;
    private ImageButton refuseButton;
    private SimpleDraweeView portraitView;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_launch_mini_pro_layout);

        // The stored integer is read and written back plus one each time this screen is created,
        // then read again for the analytics event.
        int launchCount = PrefsHelper.getInt(StringDecryptor.decrypt(""));
        PrefsHelper.putInt(StringDecryptor.decrypt(""), launchCount + 1);

        EventShortcuts.trackEvent61(PrefsHelper.getInt(StringDecryptor.decrypt("")));
        
        // The user extra may be missing. updateViews then skips the profile fields and shows the
        // main layout.
        user = (User) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));

        onClosed();
        updateViews();
    }

    private void onClosed() {
        mainLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_rl);
        launchButton = (Button) findViewById(R.id.yh_launch_mini_pro_btn);

        proLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_pro_rl);
        nickTextView = (TextView) findViewById(R.id.yh_launch_mini_pro_nick_tv);
        contentTextView = (TextView) findViewById(R.id.yh_launch_mini_pro_content_tv);
        proButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_pro_btn);
        refuseButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_refuse_btn);

        portraitView = (SimpleDraweeView) findViewById(R.id.yh_launch_mini_pro_portrait_sdv);

        launchButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    private void updateViews() {
        if (user != null) {
            // getEmail is used as the nickname text, and getPassword, filtered by
            // AppUtils2.filterImageUrl, as the portrait URL.
            nickTextView.setText(user.getEmail());
            portraitView.setImageURI(AppUtils2.filterImageUrl(user.getPassword()));
        }

        // The main layout shows when the stored integer equals 1 or no user was passed. Otherwise
        // the profile-style layout with accept and refuse buttons shows.
        if (PrefsHelper.getInt(StringDecryptor.decrypt("")) == 1 || user == null) {
            mainLayout.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.GONE);
            proLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_launch_mini_pro_btn:
            // The plain launch button and the profile accept button share one path: an analytics
            // event, then checkPayment.
            case R.id.yh_launch_mini_pro_pro_btn:
                EventShortcuts.trackEvent62(PrefsHelper.getInt(StringDecryptor.decrypt("")));

                checkPayment();
                break;

            case R.id.yh_launch_mini_pro_refuse_btn:
                finish();
                break;
        }
    }

    private void checkPayment() {
        // If the stored boolean is already true, or the app config is off, no request is made and
        // the screen closes.
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")) || !MyApplication.isConfigEnabled()) {
            finish();
        } else {
            // payId is fixed at 2 and turned into a type code by PayActivity1. The code is sent
            // with 0 and the current user id.
            int payId = 2;
            int payType = PayActivity1.getPayTypeCode(payId);
            // Request code 301 is what onResponse switches on to read the mini program fields.
            RequestFactory.buildIntTripleRequest(payType,
                    0,
                    MyApplication.userDataConfig.getUserId())
                    .send(self(), 301, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onRequestFailed(int code) {
        super.onRequestFailed(code);
        // A failed request closes the screen, so the user is not left waiting.
        finish();
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int code) {
        super.onResponse(apiResponse, code);
        // The progress dialog is dismissed first, whatever the response holds.
        dismissDialog();
        JSONObject json = apiResponse.getJsonObject();
        switch (code) {
            case 301:
                int result = json.optInt(StringDecryptor.decrypt(""));
                // Only result 0 leads to a launch and a close. Any other result leaves the screen
                // open for another tap.
                if (result == 0) {
                    String appId = json.optString(StringDecryptor.decrypt(""));
                    String userName = json.optString(StringDecryptor.decrypt(""));
                    String path = json.optString(StringDecryptor.decrypt(""));

                    // App id and user name must both be non-empty to launch. An empty path is
                    // allowed and leaves the target page to the mini program's default.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userName)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);

                        WXLaunchMiniProgram.Req launchMini = new WXLaunchMiniProgram.Req();
                        launchMini.userName = userName; // 填小程序原始id
                        launchMini.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        launchMini.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                        api.sendReq(launchMini);

                        EventShortcuts.trackEvent63(PrefsHelper.getInt(StringDecryptor.decrypt("")));
                        // The stored boolean is set only after a launch request is sent.
                        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                    }

                    // The screen closes on result 0 even when the ids were empty and nothing
                    // launched.
                    finish();
                }
                break;
        }
    }

}
