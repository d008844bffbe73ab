/*
 * Shows the paid flow for creating a date: it prices creation in coins, offers an optional
 * deduction from the user's coin earnings, and decides whether the balance covers the payment.
 * calculateDeduction fills totalPrice, deductibleTotal and deductibleCoin, and updatePayState
 * turns them into actualPay, so it must always run after them. The tags on deductibleRadio and
 * payButton hold the current deduction choice and the pay-or-recharge mode. Submitting either
 * creates the date directly (request 112) or first uploads the cached cover file (request 333),
 * whose success response then issues request 112.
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
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.MainTopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.cache.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 付费创建约会界面
 */
public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {
    private MainTopBarView topBar;

    /*动态常量相关*/
    private CreateDate createDate;
    /**
     * Receives the uploaded file's identifier from the 333 response, which then becomes the date's
     * imageUrl.
     */
    private String orderNo;
    /**
     * Cover image taken from CacheUtil in onClosed; when non-null it is uploaded before the date
     * is created.
     */
    private File cachedFile;

    /*控件相关*/
    private Button payButton;
    private RelativeLayout openVipLayout;
    private TextView openVipTv;
    private TextView deductibleCoinTv;
    private TextView freeNumTv;
    private TextView promptNumTv;
    private TextView actualPayNumTv;
    private TextView balanceLowTv;
    private TextView deductibleDescTv;
    private TextView balanceRemindTv;
    private ImageView deductibleRadio;
    private String[] labels = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /*变量*/
    private long actualPay, totalPrice;
    /**
     * Coin earnings that can be offset, in the same tenfold unit as totalPrice.
     */
    private long deductibleTotal = 0;//可抵扣的总金额
    /**
     * Amount subtracted from totalPrice / 10 when deduction is on; always deductibleTotal / 10.
     */
    private long deductibleCoin = 0;//需要抵扣的金币

    private long savedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_charge_createdate);
        initTopBar();
        initViews();
        // Loads the cached file and CreateDate after the views are built; refreshViews does not
        // touch createDate, so this order is harmless, but submitCreateDate needs createDate to be
        // non-null.
        onClosed();
    }

    private void onClosed() {
        cachedFile = (File) new CacheUtil<>().get(StringDecryptor.decrypt(""));
        createDate = (CreateDate) new CacheUtil<>().get(StringDecryptor.decrypt(""));
    }

    private void initViews() {
        openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
        openVipTv = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
        payButton = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
        actualPayNumTv = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
        balanceLowTv = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
        deductibleCoinTv = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
        freeNumTv = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
        promptNumTv = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
        deductibleDescTv = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
        balanceRemindTv = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
        deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);
        // Gives the radio an initial tag so the tag comparisons in refreshViews and onClick start
        // from a known deduction state.
        deductibleRadio.setTag(StringDecryptor.decrypt(""));

        deductibleRadio.setOnClickListener(this);
        payButton.setOnClickListener(this);
        openVipTv.setOnClickListener(this);
        // The open-VIP prompt is hidden when isUserValid() is true and shown otherwise.
        if (MyApplication.isUserValid()) {
            openVipLayout.setVisibility(View.GONE);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
        }
        refreshViews();
    }

    @Override
    protected void onResume() {
        // Re-reads the coin and balance figures on every resume, so returning from the recharge
        // screen updates the prices and the pay-or-recharge mode.
        savedCount = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        refreshViews();
        super.onResume();
    }

    private void refreshViews() {
        // Must come before updatePayState at the end of this method, which reads totalPrice and
        // deductibleCoin.
        calculateDeduction();
        int freeNumRes;
        if (MyApplication.isUserValid()) {
            //VIP
            freeNumRes = R.string.free_create_date_num_vip;
        } else {
            //普通用户
            freeNumRes = R.string.free_create_date_num_novip;
        }

        freeNumTv.setText(AppUtils2.getFormattedString(self(), new String[]{MyApplication.userDataConfig.getFreeCreateDateNum() + ""}, freeNumRes));
        double promptNum = MyApplication.userDataConfig.getCreateDatePrice();
        promptNumTv.setText(AppUtils2.formatNumber(promptNum) + StringDecryptor.decrypt(""));
        balanceRemindTv.setText(AppUtils2.getFormattedString(self(), new String[]{AppUtils2.formatNumber(MyApplication.currentUser.getCoins().doubleValue()) + ""}, R.string.reply_date_balance_remind));//金币余额
        updatePayState(deductibleRadio.getTag());
    }

    /**
     * The tag is the deduction choice: one value charges the full totalPrice / 10 and the other
     * subtracts deductibleCoin. A tag matching neither leaves actualPay at its previous value. The
     * result is compared with the balance to set payButton's tag, which onPayClick reads.
     */
    private void updatePayState(Object tag) {
        final String curInfo = (String) tag;
        if (TextUtils.equals(curInfo, StringDecryptor.decrypt(""))) {
            // totalPrice is ten times the configured price, so dividing by 10 returns the price.
            // Example: price 5 gives totalPrice 50 and actualPay 5.
            actualPay = totalPrice / 10;
        } else if (TextUtils.equals(curInfo, StringDecryptor.decrypt(""))) {
            // With totalPrice 50 and deductibleCoin 3, actualPay is 50 / 10 - 3 = 2.
            actualPay = totalPrice / 10 - deductibleCoin;
        }

        actualPayNumTv.setText(actualPay + StringDecryptor.decrypt(""));

        double balance = MyApplication.currentUser.getBalance();
        // Long.parseLong requires formatNumber to yield an integer string, or it throws
        // NumberFormatException.
        long revenue = Long.parseLong(AppUtils2.formatNumber(balance));
        // Equal amounts count as affordable, so a balance of exactly actualPay puts the button in
        // submit mode.
        if (revenue >= actualPay) {
            balanceLowTv.setVisibility(View.GONE);
            payButton.setText(StringDecryptor.decrypt(""));
            payButton.setTag(StringDecryptor.decrypt(""));
        } else {
            balanceLowTv.setVisibility(View.VISIBLE);
            payButton.setText(StringDecryptor.decrypt(""));
            payButton.setTag(StringDecryptor.decrypt(""));
        }
    }

    /**
     * 价钱计算 与抵扣相关
     */
    private void calculateDeduction() {
        // Converts the configured price into tenfold units. Example: price 5 gives totalPrice 50.
        totalPrice = Long.parseLong(AppUtils2.formatNumber(MyApplication.userDataConfig.getCreateDatePrice())) * 10;//总共费用(单位金币)
        long revenue = Long.parseLong(AppUtils2.formatNumber(MyApplication.currentUser.getCoins().doubleValue()));//账户收益(金币)
        // Example with totalPrice 50: coins of 80 give deductibleTotal 50 and deductibleCoin 5,
        // making the deducted payment 0. Coins of 30 take the else branch.
        if (revenue >= totalPrice) {
            deductibleTotal = totalPrice;
            deductibleCoin = totalPrice / 10;
        } else {
            // revenue / 10 is already long integer division, so floor does not change it. With
            // coins 30, deductibleCoin is 3 and deductibleTotal is 30.
            deductibleCoin = Long.parseLong(AppUtils2.formatNumber(Math.floor(Double.parseDouble((revenue / 10) + ""))));//可抵扣的金币数
            deductibleTotal = deductibleCoin * 10;//可抵扣的金额
        }
        deductibleDescTv.setText(AppUtils2.getFormattedString(self(), new String[]{deductibleTotal + "", deductibleCoin + ""}, R.string.reply_date_deductible_desc));
        deductibleCoinTv.setText(StringDecryptor.decrypt("") + deductibleCoin + StringDecryptor.decrypt(""));//最多只能补的金币
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        topBar = new MainTopBarView(self(), findViewById(R.id.yh_charge_create_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.centerText.setVisibility(View.VISIBLE);
        topBar.createDateImage.setVisibility(View.GONE);
        topBar.leftLayout.setOnClickListener(this);
        topBar.centerText.setText(StringDecryptor.decrypt(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_date_charge_createdate_deductible_radio_img:
                //是否抵扣金币
                final String curInfo = (String) deductibleRadio.getTag();
                // Toggles the checkbox image, its tag and the visibility of the coin text, then
                // recalculates using the new tag value directly.
                if (TextUtils.equals(curInfo, StringDecryptor.decrypt(""))) {
                    deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
                    deductibleRadio.setTag(StringDecryptor.decrypt(""));
                    deductibleCoinTv.setVisibility(View.VISIBLE);
                    updatePayState(StringDecryptor.decrypt(""));
                } else if (TextUtils.equals(curInfo, StringDecryptor.decrypt(""))) {
                    deductibleRadio.setImageResource(R.drawable.deduction_box);
                    deductibleRadio.setTag(StringDecryptor.decrypt(""));
                    deductibleCoinTv.setVisibility(View.GONE);
                    updatePayState(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.yh_date_charge_createdate_payorcharge_btn:
                //付款或充值
                onPayClick();
                break;
            case R.id.yh_date_charge_createdate_open_vip_tx:
                //开通VIP
                startActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), CreateDateActivity.class);
                break;
            case R.id.top_main_left_ll:
                finish();
                break;
        }
    }

    /**
     * 按钮 付款或充值点击事件
     */
    private void onPayClick() {
        //付款或充值
        final String curInfo = (String) payButton.getTag();
        // The button tag set in updatePayState chooses between submitting and opening recharge, so
        // this always follows the most recent affordability check.
        if (TextUtils.equals(curInfo, StringDecryptor.decrypt(""))) {
            //提交创建
            submitCreateDate(1);
        } else if (TextUtils.equals(curInfo, StringDecryptor.decrypt(""))) {
            //去充值
            AnalyticsTracker.trackRechargeClick();
            // Passes this class as an extra to the recharge screen; onResume refreshes the figures
            // when the user returns.
            startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChargeCreateDateActivity.class);
        }
    }

    /**
     * 提交创建约会数据
     */
    private void submitCreateDate(int payType) {
        String pads_status = (String) deductibleRadio.getTag();
        long pads = 0;
        // The deducted earnings are sent only when the radio tag matches this value; otherwise 0
        // goes out.
        if (TextUtils.equals(pads_status, StringDecryptor.decrypt(""))) {
            pads = deductibleTotal;
        }

        showLoading(StringDecryptor.decrypt(""));
        // actualPay and pads are converted to double through their string forms before being
        // stored on createDate.
        createDate.q = Double.parseDouble(actualPay + "");//实付金额

        //抵扣金币
        createDate.r = Double.parseDouble(pads + "");

        // A cover file forces two steps: request 333 uploads it, and its response starts the 112
        // creation request. Without a file, 112 is sent immediately.
        if (cachedFile != null) {
            try {
                // If the file cannot be opened, the exception is only printed and no request is
                // sent.
                RequestFactory.buildFileOnlyRequest(cachedFile).execute(self(), 333, StringDecryptor.decrypt(""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            //不需要上传封面
            RequestFactory.createDate(createDate).execute(self(), 112, StringDecryptor.decrypt(""));
        }
    }


    @Override
    public void onResponse(ApiResponse response, int requestType) {
        JSONObject obj = response.getJson();
        switch (requestType) {
            case 901:
                dismissDialog();
                // A code of 0 is treated as success in every branch of this method.
                if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
                    MyApplication.updateLocation(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
                    startActivity2(FreeReplyDateActivity.class);
                    // Uses one free reply-date and persists the change before closing this screen.
                    MyApplication.userDataConfig.setFreeReplyDateNum(MyApplication.userDataConfig.getFreeReplyDateNum() - 1);
                    MyApplication.saveUserData();
                    finish();
                } else {
                    showToast2(obj.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 112:
                dismissDialog();
                if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast2(StringDecryptor.decrypt(""));
                    // On success, stores values from the request and response, then resets five
                    // preference keys to null.
                    PrefsHelper.putString(StringDecryptor.decrypt(""), createDate.j + "");
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), response.getJson().optLong(StringDecryptor.decrypt("")));
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    PrefsHelper.putString(StringDecryptor.decrypt(""), null);
                    Intent i = new Intent(self(), CreateDateActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing CreateDateActivity to the front
                    // and removes the activities above it, including this one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    self().startActivity(i);

                    // Increments the local count of created dates; unlike the 901 branch,
                    // saveUserData is not called here.
                    MyApplication.userDataConfig.setCreateDateCount(MyApplication.userDataConfig.getCreateDateCount() + 1);

                    MyApplication.updateLocation(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));

                    AnalyticsTracker.trackDateCreated();
                    EventShortcuts.onDateCreated();
                    finish();
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 333:
                // On success the upload's result becomes the date's imageUrl and the loading
                // dialog stays up for request 112; on failure the dialog is dismissed because no
                // further request follows.
                if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
                    orderNo = response.getJson().optString(StringDecryptor.decrypt(""));
                    createDate.imageUrl = orderNo;
                    RequestFactory.createDate(createDate).execute(self(), 112, StringDecryptor.decrypt(""));
                } else {
                    dismissDialog();
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
