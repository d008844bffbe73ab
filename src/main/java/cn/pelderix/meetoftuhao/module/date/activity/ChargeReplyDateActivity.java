/*
 * Shows the price of replying to a date and lets a user who is not valid pay for it, optionally
 * offsetting part of the price with coins. refreshViews drives the screen. updateDeductible first
 * derives maxCoin, deductibleUnit and maxDeductible from the configured max amount and the user's
 * coins. applyDeductibleTag then uses the radio image's tag to compute payAmount and to switch the
 * pay button's tag between pay and recharge mode. A button click reads that tag and either sends
 * request 901, answered in onResponse, or opens the recharge screen. Valid users are sent straight
 * to FreeReplyDateActivity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	private MainTopBarView topBar;
    private TextView openVipTx;
    private ImageView deductibleRadio;
    private TextView payPromptNum;
    private TextView deductibleCoin;
    private TextView balanceRemind;
    private Button payOrChargeBtn;
    private TextView actualPayNum;
    private TextView balanceLow;
    private TextView freeNum;
    private RelativeLayout openVipLayout;
    private TextView deductibleDesc;
    /**
     * Nine labels indexed by getReplyLimitIndex() - 1 in refreshViews, so that index must lie in
     * 1..9 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] replyLimits = new String[] {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") , StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") , StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    // 抵扣金币
    private long deductedCoins;
    // 实付币
    private long payAmount;
    // 最多可抵扣币
    private long maxDeductible = 0;
    /**
     * Coins taken off the price when deduction is on; always one tenth of maxDeductible.
     */
    private long deductibleUnit = 0;
    /**
     * Configured max amount times 10, so maxCoin / 10 in applyDeductibleTag gives back the
     * undiscounted price.
     */
    private long maxCoin;
    /**
     * Loaded in onResume, sent with the payment and used as the key suffix for the state saved
     * after success.
     */
    private long targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not end this method, so the layout and views below are still set up before
        // the redirect takes over.
        if(MyApplication.isUserValid()) {
            startActivity2(FreeReplyDateActivity.class);
            finish();
        }

        setContentView(R.layout.yh_date_charge_replydate);
        initTopBar();
        initViews();
    }

    private void initViews() {
        openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
        openVipTx = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
        actualPayNum = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
        balanceLow = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
        deductibleCoin = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
        freeNum = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
        payPromptNum = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
        deductibleDesc = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
        balanceRemind = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
        deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
        // The radio's tag string is its only state; onClick flips it between two values and
        // applyDeductibleTag reads it to choose the price.
        deductibleRadio.setTag(StringDecryptor.decrypt(""));

        deductibleRadio.setOnClickListener(this);
        payOrChargeBtn.setOnClickListener(this);
        openVipTx.setOnClickListener(this);

        // targetId is still unset here; it is first read in onResume, which calls refreshViews
        // again.
        refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 更新当前目标id
        targetId = PrefsHelper.getLong(StringDecryptor.decrypt(""));

        // Recomputes prices and button mode, e.g. after returning from recharging with a new
        // balance.
        refreshViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same redirect as onCreate, for when an existing instance receives a new intent.
        if(MyApplication.isUserValid()) {
            startActivity2(FreeReplyDateActivity.class);
            finish();
        }
    }

    private void refreshViews() {
        // 可见性。开通vip
        if(MyApplication.isUserValid()) {
            openVipLayout.setVisibility(View.GONE);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
        }

        // Must run before applyDeductibleTag, which uses the maxCoin and deductibleUnit set here.
        updateDeductible();

        freeNum.setText(AppUtils2.getFormattedString(self(), new String[]{replyLimits[MyApplication.userDataConfig.getReplyLimitIndex() - 1]}, R.string.charge_reply_date_limit_num));
        payPromptNum.setText(AppUtils2.formatNumber(MyApplication.userDataConfig.getMaxAmount().doubleValue()) + StringDecryptor.decrypt(""));
        balanceRemind.setText(AppUtils2.getFormattedString(self(), new String[]{"" + AppUtils2.formatNumber(MyApplication.currentUser.getCoins().doubleValue())}, R.string.reply_date_balance_remind));
        // Reapplies the current tag so payAmount and the button mode follow the numbers just
        // recomputed.
        applyDeductibleTag(deductibleRadio.getTag());
    }

    /**
     * Example: max amount 30 gives maxCoin 300 and a base price of 30. With deduction on and
     * deductibleUnit 12, payAmount becomes 18. If the balance is at least 18 the button is put in
     * pay mode, otherwise in recharge mode.
     */
    private void applyDeductibleTag(Object tag) {
        String tagName = (String)tag;
        if(TextUtils.equals(tagName, StringDecryptor.decrypt(""))) {
            deductibleRadio.setImageResource(R.drawable.deduction_box);
            payAmount = maxCoin / 10;
            deductibleCoin.setVisibility(View.GONE);
        } else if(TextUtils.equals(tagName, StringDecryptor.decrypt(""))) {
            deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
            payAmount = (maxCoin / 10) - deductibleUnit;
            deductibleCoin.setVisibility(View.VISIBLE);
        }
        actualPayNum.setText(payAmount + StringDecryptor.decrypt(""));
        // Long.parseLong throws NumberFormatException if formatNumber returns a non-integer string
        // such as one with a decimal part.
        if(Long.parseLong(AppUtils2.formatNumber(MyApplication.currentUser.getBalance().doubleValue())) >= payAmount) {
            balanceLow.setVisibility(View.GONE);
            payOrChargeBtn.setText(StringDecryptor.decrypt(""));
            payOrChargeBtn.setTag(StringDecryptor.decrypt(""));
        } else {
            balanceLow.setVisibility(View.VISIBLE);
            payOrChargeBtn.setText(StringDecryptor.decrypt(""));
            payOrChargeBtn.setTag(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Example with max amount 30, so maxCoin 300. Coins 500 ≥ 300 gives maxDeductible 300 and unit
     * 30, so the price drops to 0. Coins 127 gives unit 127 / 10 = 12 by integer division and
     * maxDeductible 120.
     */
    private void updateDeductible() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.currentUser.getCoins());
        maxCoin = Long.parseLong(AppUtils2.formatNumber(MyApplication.userDataConfig.getMaxAmount().doubleValue())) * 10;
        long balance = Long.parseLong(AppUtils2.formatNumber(MyApplication.currentUser.getCoins().doubleValue()));
        if (balance >= maxCoin) {
            maxDeductible = maxCoin;
            deductibleUnit = maxCoin / 10;
        } else {
            // balance / 10 is already integer division, so the floor does not change the value.
            deductibleUnit = Long.parseLong(AppUtils2.formatNumber(Math.floor(Double.parseDouble("" + balance / 10))));
            maxDeductible = deductibleUnit * 10;
        }
        deductibleDesc.setText(AppUtils2.getFormattedString(self(), new String[]{"" + maxDeductible, "" + deductibleUnit}, R.string.reply_date_deductible_desc));
        deductibleCoin.setText(StringDecryptor.decrypt("") + deductibleUnit + StringDecryptor.decrypt(""));
    }

    private void initTopBar() {
        topBar = new MainTopBarView(self(), findViewById(R.id.yh_charge_reply_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.centerText.setVisibility(View.VISIBLE);
        topBar.createDateImage.setVisibility(View.GONE);

        // Back taps reach onClick through the top_main_left_ll case.
        topBar.leftLayout.setOnClickListener(this);

        topBar.centerText.setText(StringDecryptor.decrypt(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 抵扣
            case R.id.yh_date_charge_replydate_deductible_radio_img:
                // Flips the tag, then passes the new value to applyDeductibleTag so the price and
                // button mode follow at once.
                String tag = (String) deductibleRadio.getTag();
                if(TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
                    deductibleRadio.setTag(StringDecryptor.decrypt(""));
                    deductibleCoin.setVisibility(View.VISIBLE);
                    applyDeductibleTag(StringDecryptor.decrypt(""));
                } else if(TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
                    deductibleRadio.setTag(StringDecryptor.decrypt(""));
                    deductibleCoin.setVisibility(View.GONE);
                    applyDeductibleTag(StringDecryptor.decrypt(""));
                }
                break;
            // 支付
            case R.id.yh_date_charge_replydate_payorcharge_btn:
                onPayClick();
                break;
            // 开通vip
            case R.id.yh_date_charge_replydate_open_vip_tx:
                // The VIP screen receives FreeReplyDateActivity as a class extra.
                startActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), FreeReplyDateActivity.class);
                break;
            case R.id.top_main_left_ll:
                finish();
                break;
        }
    }

    private void onPayClick() {
        // Mode comes from the tag last set by applyDeductibleTag.
        String tag = (String) payOrChargeBtn.getTag();
        if(TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
            // 支付
            submitPay(1);
        } else if(TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
        	AnalyticsTracker.reportPageTwentyEight();
        	// 去充值
            startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChargeReplyDateActivity.class);
        }
    }

    /**
     * deductedCoins is reset on every call and set to maxDeductible only when deduction is on.
     * Both amounts go out as doubles, and the reply arrives in onResponse with flag 901.
     */
    private void submitPay(int payType) {
        String tag = (String) deductibleRadio.getTag();

        deductedCoins = 0;
        if(TextUtils.equals(tag, StringDecryptor.decrypt(""))) {
            deductedCoins = maxDeductible;
        }

        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildLocationAmountRequest(payType, targetId, Double.parseDouble(payAmount + ""), Double.parseDouble(deductedCoins + "")).send(self(), 901, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int flag) {
        JSONObject json = response.getJson();
        switch (flag) {
            case 901:
                dismissDialog();
                // Code 0 means success; any other code shows the server's message and leaves the
                // screen open.
                if(json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // 支付成功
                    showToast2(StringDecryptor.decrypt(""));
                    MyApplication.updateLocation(json.optDouble(StringDecryptor.decrypt("")), json.optDouble(StringDecryptor.decrypt("")));

                    // 保存当前选择状态
                    PrefsHelper.putString(StringDecryptor.decrypt("") + targetId, StringDecryptor.decrypt(""));
                    // Stores 1 when no coins were deducted and 2 otherwise, keyed by targetId.
                    PrefsHelper.putString(StringDecryptor.decrypt("") + targetId, (deductedCoins == 0 ? 1 : 2) + "");

                    startActivity2(FreeReplyDateActivity.class);
                    finish();
                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
