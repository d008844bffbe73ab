/*
 * Shows the coin recharge packages for voice calls. onCreate fetches them with request 111, and
 * VoiceRechargeAdapter renders them. Picking a package posts message 33 to messageHandler, which
 * passes the PayTag and the post-purchase jump code on to PayActivity1. The coin balance is
 * formatted once into initialBalance at creation; leaving through the top-bar back button or the
 * back key shows a stay-or-exit prompt while the balance still matches it. When a PrefsHelper
 * success flag is set, onResume sends request 120, and onResponse writes the new coin figures
 * back.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VoiceRechargeAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 语音充值
 */
public class RechargeVoiceActivity extends BaseActivity implements
        View.OnClickListener {

    //银币
    private LinearLayout silverLayout;
    private ListView silverListView;//银币列表
    private TextView silverText;
    private TextView balanceSilverText;//余额-银币

    private ImageView vipImage;// 开通VIP图标
    private TextView limitMoneyText;


    private PayTag payTag;
    /**
     * Balance formatted with the "#,##0" pattern at creation, e.g. 12345 coins gives "12,345"; it
     * is compared as text with the freshly formatted balance when the user leaves.
     */
    private String initialBalance;
    /**
     * Read from the incoming intent with default 0 and passed on unchanged to PayActivity1; the
     * value 1, together with enabled calls, also shows the silver price box.
     */
    private int jumpAfterBuyCoin;//购买成功后跳转到的界面
    private VoiceRechargeAdapter rechargeAdapter = null;

    /**
     * Given to the adapter so rows can post here; message 33 carries the chosen PayTag in obj, and
     * every other what value is ignored.
     */
    private Handler messageHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33://点击充值
                    payTag = (PayTag) msg.obj;
                    // This changes the name on the very object taken from msg.obj, so anyone else
                    // holding that PayTag sees it too, before it is serialized into the bundle.
                    payTag.setName("Recharge");
                    reportJumpSource();
                    Intent intent = new Intent();
                    intent.setClass(RechargeVoiceActivity.this, PayActivity1.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PayTag", payTag);
                    bundle.putInt("int_jump_class_after_buy_coin_success", jumpAfterBuyCoin);
                    intent.putExtras(bundle);

                    startActivity(intent);

                    break;

                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An optional caller class in the extras replaces the global MyApplication.mainClass;
        // without it the earlier global value stays and still drives reportJumpSource.
        Class<?> mainClass = (Class<?>) getIntent()
                .getSerializableExtra("jump_class_after_openvip_success");
        jumpAfterBuyCoin = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
        AnalyticsTracker.trackVoiceRechargeOpen();
        AnalyticsTracker.trackVoiceRechargeShow();
        if (mainClass != null) {
            MyApplication.mainClass = mainClass;
        }
        // With no logged-in user it hands off to login, passing this class, and returns before
        // setContentView; the code below relies on currentUser being set.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityJumper.jumpToLogin(self(), RechargeVoiceActivity.class);
            finish();
            return;
        }
        initialBalance = ""
                + new DecimalFormat("#,##0").format(MyApplication.currentUser
                .getCoin());
        setContentView(R.layout.yh_pay_finance_voice_recharge);

        silverText = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);

        silverListView = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);

        silverLayout = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);

        balanceSilverText = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);

        limitMoneyText = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);

        vipImage = (ImageView) findViewById(R.id.yh_pay_voice_vip);
        vipImage.setOnClickListener(this);
        // The silver box shows only when calls are enabled and the caller passed jump code 1; its
        // text is the formatted call price followed directly by intToTime().
        if (CallUtil.isCallEnabled() && jumpAfterBuyCoin == 1) {//语音通话可用时显示银币框
            silverLayout.setVisibility(View.VISIBLE);
            silverText.setText(new DecimalFormat("#,##0").format(MyApplication.userDataConfig.getCallPrice()) + "" + intToTime());
        } else {
            silverLayout.setVisibility(View.GONE);
        }
        balanceSilverText.setText(""
                + new DecimalFormat("#,##0").format(MyApplication.currentUser
                .getCoin()));
        TopBarView topbar = new TopBarView(self(), findViewById(R.id.yh_top));
        topbar.setLeftAndCenterText(
                R.drawable.x_yh_top_back, "");
        // Same rule as handleKeyDown: an unchanged formatted balance brings up the exit prompt,
        // any change closes the screen at once.
        topbar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentBalance = ""
                        + new DecimalFormat("#,##0")
                        .format(MyApplication.currentUser.getCoin());
                if (initialBalance.equals(currentBalance)) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });

        // The adapter starts with no items and gets messageHandler so its rows can post message
        // 33; items arrive in onResponse for request 111.
        rechargeAdapter = new VoiceRechargeAdapter(self(), null, messageHandler);
        silverListView.setAdapter(rechargeAdapter);
        // The dialog stays up until onResponse calls dismissDialog.
        showLoadingDialog(null);
        RequestFactory.buildBoolRequest(false).send(self(), 111);
    }

    /**
     * Builds the duration part of the price text from the call duration. A whole number of minutes
     * returns the minute count, e.g. 180 gives "3", and any other value returns the raw number,
     * e.g. 90 gives "90". The minute prefix is only built when the quotient exceeds 1, so 60 and 0
     * both give an empty string.
     */
    private String intToTime() {
        String min = "";
        if (MyApplication.userDataConfig.getCallDuration() / 60 > 1) {
            min += MyApplication.userDataConfig.getCallDuration() / 60 + "";
        }
        // 整分钟时只显示分钟数，否则显示原始时长
        if (MyApplication.userDataConfig.getCallDuration() % 60 == 0) {
            return min + "";
        } else {
            return MyApplication.userDataConfig.getCallDuration() + "";
        }
    }


    /**
     * Maps the recorded entry screen to its own analytics event; a null mainClass, or any class
     * not listed, reports nothing.
     */
    private void reportJumpSource() {
        if (MyApplication.mainClass == null) {

        } else if (MyApplication.mainClass == ChargeCreateDateActivity.class) {
            AnalyticsTracker.reportChargeCreateStart();
        } else if (MyApplication.mainClass == ReplyListActivity.class) {
            AnalyticsTracker.reportReplyListStart();
        } else if (MyApplication.mainClass == FreeReplyDateActivity.class) {
            AnalyticsTracker.reportFreeReplyStart();
        } else if (MyApplication.mainClass == ChargeReplyDateActivity.class) {
            AnalyticsTracker.reportChargeReplyStart();
        } else if (MyApplication.mainClass == ChatFragmentActivity.class) {
            AnalyticsTracker.reportChatStart();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 购买充值成功 更新账户余额
        if (PrefsHelper.getBoolean("MineBuyCoinSuccess")
                || PrefsHelper.getBoolean("TalkBuyCoinSuccess")) {
            PrefsHelper.putBoolean("MineBuyCoinSuccess", false);
            showLoadingDialog("refresh_balance");
            RequestFactory.buildInfoRequest().sendWithTag(self(), 120,
                    "refresh_balance");
        }
    }

    /**
     * One callback serves both requests. Any non-zero status shows the server's msg as a toast,
     * then requestId picks the branch: 111 fills the package list and the limit line, and 120
     * refreshes the stored coin values and the balance label.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        dismissDialog();
        JSONObject json = response.getJson();

        int status = json.optInt("");

        if (status != 0) {
            showToast2("" + json.optString("msg"));
        }

        if (status == 0 && requestId == 111) {
            //银币列表

            Vector<PayTag> ptv = ResponseParser.parsePayTagVector(json);

            // The Vector parsed from the response replaces the adapter's items.
            rechargeAdapter.setItems(ptv);

            // The limit arrives as a JSON number and is truncated, e.g. 500.9 becomes 500; a
            // missing field gives NaN from optDouble, which casts to 0 and hides the line.
            int limitMoneyLimit = (int) json.optDouble("rechargemoney_limit");
            limitMoneyText.setVisibility(limitMoneyLimit > 0 ? View.VISIBLE : View.GONE);
            limitMoneyText.setText("*\u6bcf\u4e2a\u8d26\u53f7\u9650\u5145\u503c" + limitMoneyLimit + "");
        }

        if (status == 0 && requestId == 120) {
            dismissDialog();
            // The coin and fcoin values from the response go to MyApplication.updateLocation, and
            // the label is then reformatted from currentUser.getCoin().
            MyApplication.updateLocation(
                    json.optDouble("coin"),
                    json.optDouble("fcoin"));
            balanceSilverText.setText(""
                    + new DecimalFormat("#,##0")
                    .format(MyApplication.currentUser.getCoin()));
        }
    }


    /**
     * The stay choice leaves the screen open and the exit choice finishes it.
     */
    private void showExitDialog() {
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setPromptListener(new PayPromptDialog.PromptListener() {
            @Override
            public void onStay() {
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Back-key counterpart of the top-bar button: while the formatted balance equals
     * initialBalance it consumes the key and shows the prompt, otherwise BaseActivity handles it.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        String currentBalance = ""
                + new DecimalFormat("#,##0")
                .format(MyApplication.currentUser.getCoin());
        if (initialBalance.equals(currentBalance)) {
            showExitDialog();
            return true;
        } else {
            return super.handleKeyDown(keyCode, event);
        }
    }

    /**
     * Only the VIP icon is wired to this listener, and it opens VipActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_voice_vip:// 开通VIP
                startActivity2(VipActivity.class);
                break;
            default:
                break;
        }

    }
}
