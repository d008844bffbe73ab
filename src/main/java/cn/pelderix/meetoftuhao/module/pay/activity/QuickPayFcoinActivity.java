/*
 * Runs a dialog-style coin purchase screen: it loads purchasable coin packages into a grid, lets
 * the user pick one and pay through either of two pay options, then follows the payment to its
 * result. Requests are sent with numeric ids, and onResponse and onRequestFailed branch on those
 * same ids to drive the flow. Pay clicks go through a Handler to startPayment, which creates an
 * order; the response either opens an embedded web page, hands data to PayHelper, or sends a
 * WeChat SDK request. The outcome arrives either as a broadcast to payResultReceiver or, after
 * returning from WeChat, as an order query fired in onResume. The fields tradeNo, selectedTag and
 * awaitingPayResult carry state between these steps.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.FcoinGridAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.ComplaintDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.analytics.service.MyBackService;
import frame.listener.DebouncedClickListener;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金币购买弹窗
 */
public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private GridView fcoinTypeGrid;
    private TextView describeText;
    private FrameLayout alipayLayout, wechatPayLayout;
    private ImageView closeIcon;

    /**
     * Packages shown in the grid, in grid order, so a clicked position indexes straight into this
     * list; replaced on each successful package load.
     */
    private List<PayTag> payTags;
    private FcoinGridAdapter payTagAdapter;

    /**
     * Order number taken from the latest order response (111 or 112); the onResume order query and
     * the result report in payResultReceiver both send it.
     */
    private String tradeNo;
    /**
     * Package the next payment is for; set to the first package once loading succeeds and changed
     * by grid clicks.
     */
    private PayTag selectedTag = null;

    /**
     * Built at field initialisation with this activity as context; used to check that WeChat is
     * installed and to send payment requests.
     */
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(QuickPayFcoinActivity.this, null);
    /**
     * Set only when the 112 flow hands off to WeChat or an embedded page, so the next onResume
     * queries the order once; the receiver clears it when a result broadcast arrives first.
     */
    private boolean awaitingPayResult = false;

    /**
     * Clicks post message 111 or 112 here rather than calling startPayment directly, so the order
     * request runs after the click dispatch returns; the message code is reused as the request id.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    startPayment(PayActivity1.getPayTypeCode(1), 111);
                    break;
                case 112:
                    startPayment(PayActivity1.getPayTypeCode(2), 112);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_quick_pay_fcoin_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

        initViews();
        loadPayTypes();
        registerPayReceiver();
        EventShortcuts.trackEvent55();
        // Request 87 returns flags that can hide either pay option; its answer is handled in
        // onResponse.
        RequestFactory.buildSavedValueRequest().execute(self(), 87);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // launched the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from the WeChat or embedded-page hand-off, the order is checked with request
        // 212; clearing the flag keeps later resumes from repeating the query.
        if (awaitingPayResult) {
            showLoadingDialog(null);
            RequestFactory.buildOrderQueryRequest(StringDecryptor.decrypt(""),
                    tradeNo).execute(self(), 212);
            awaitingPayResult = false;
        }
    }

    private void initViews() {
        fcoinTypeGrid = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
        describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
        alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
        wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeIcon = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);

        // The price line is shown only when calling is enabled: the price formatted with a
        // pattern, a fixed text, then the duration text.
        if (CallUtil.isCallEnabled()) {
            describeText.setVisibility(View.VISIBLE);
            describeText.setText(new DecimalFormat(StringDecryptor.decrypt("")).format(
                    MyApplication.userDataConfig.getPrice()) + StringDecryptor.decrypt("") + buildDurationText());
        } else {
            describeText.setVisibility(View.GONE);
        }

        fcoinTypeGrid.setOnItemClickListener(QuickPayFcoinActivity.this);
        describeText.setOnClickListener(this);

        // The two pay layouts route clicks through a DebouncedClickListener built with this
        // activity and 1500, while the close icon calls onClick directly.
        DebouncedClickListener listener = new DebouncedClickListener(QuickPayFcoinActivity.this, 1500);
        alipayLayout.setOnClickListener(listener);
        wechatPayLayout.setOnClickListener(listener);
        closeIcon.setOnClickListener(this);
    }

    /**
     * Builds the duration part of the price line from the configured duration in seconds. Example:
     * 120 gives minute 2, so "2" is appended, then second 0 appends the suffix. Example: 150 gives
     * "2", but second 30 replaces the whole text with "150" plus the other suffix.
     */
    private String buildDurationText() {
        String duration = "";
        int minute = MyApplication.userDataConfig.getDuration() / 60;
        if (minute > 1) {
            duration += "" + MyApplication.userDataConfig.getDuration() / 60;
        }
        int second = MyApplication.userDataConfig.getDuration() % 60;
        if (second == 0) {
            duration += StringDecryptor.decrypt("");
        } else {
            duration = MyApplication.userDataConfig.getDuration() + StringDecryptor.decrypt("");
        }
        return duration;
    }

    /**
     * Request 110 fetches the packages; the pay buttons stay unclickable until that response
     * yields at least one package.
     */
    private void loadPayTypes() {
        showLoadingDialog(null);
        RequestFactory.buildBoolRequest(true).execute(self(), 110);
        setPayClickable(false);
    }

    private void setPayClickable(boolean clickable) {
        alipayLayout.setClickable(clickable);
        wechatPayLayout.setClickable(clickable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quick_pay_fcoin_close_iv:
                showExitDialog();
                break;
            case R.id.quick_pay_type_alipay_fl:
                // Alipay path: message 111 leads to startPayment with pay type code 1.
                handler.obtainMessage(111).sendToTarget();
                break;
            case R.id.quick_pay_type_wechatpay_fl:
                // WeChat path: a toast is shown instead of an order when the WeChat app is
                // missing.
                if (!wxApi.isWXAppInstalled()) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    handler.obtainMessage(112).sendToTarget();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only the selection changes here; payment starts later from a pay button click, using
        // whatever selectedTag holds then.
        selectedTag = payTags.get(position);
        payTagAdapter.setSelectedPosition(position);
    }

    /**
     * Starts MyBackService with an action and extras that include the selected package's icon
     * value, then requests an order for the package's pay time with the given pay type. requestId
     * is 111 or 112 so the response reaches the matching branch; pay buttons stay disabled until
     * that response or a failure.
     */
    private void startPayment(int payType, int requestId) {
        startService(new Intent(this, MyBackService.class).setAction(
                StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")).putExtra(
                StringDecryptor.decrypt(""), selectedTag.getIcon()));
        EventShortcuts.trackEvent56();
        showLoadingDialog(null);
        RequestFactory.buildCardRequest(selectedTag.getPayTime(), payType, null, -1).execute(self(), requestId);
        setPayClickable(false);
    }

    @Override
    public void onRequestFailed(int requestId) {
        super.onRequestFailed(requestId);

        // A failed order request re-enables the pay buttons so the user can retry; a failed
        // refresh (120) closes the screen just as a successful one does.
        switch (requestId) {
            case 111:
            case 112:
                setPayClickable(true);
                break;
            case 120:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
        // Every response first closes the loading dialog, whichever request it answers.
        dismissDialog();
        JSONObject responseJson = response.getData();

        // Every branch below treats status 0 as success.
        int status = responseJson.optInt(StringDecryptor.decrypt(""));

        switch (requestId) {
            case 110:
                if (status == 0) {
                    payTags = parsePayTags(responseJson);

                    if (payTags == null || payTags.isEmpty()) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else {
                        payTagAdapter = new FcoinGridAdapter(
                                QuickPayFcoinActivity.this, payTags);
                        fcoinTypeGrid.setAdapter(payTagAdapter);

                        // With more than two packages the grid is given a fixed 100 dp height.
                        if (payTags.size() > 2) {
                            fcoinTypeGrid.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
                        }

                        // The first package is preselected, so paying without touching the grid
                        // buys it.
                        selectedTag = payTags.get(0);
                        setPayClickable(true);
                    }
                } else {
                    showToast2(responseJson.optString(StringDecryptor.decrypt("")));
                }
                break;
            // Order-result branch shared by the 212 query and ids 311 and 312; on the non-matching
            // path the broadcast type extra is 1 only for 311 and the final boolean extra is false
            // only for 212.
            case 212:
            case 311:
            case 312:
                if (status == 0) {
                    String payStatus = responseJson.optString(StringDecryptor.decrypt(""));
                    if (!TextUtils.isEmpty(payStatus)
                            && payStatus.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                        showToast2(StringDecryptor.decrypt(""));
                        sendBroadcast(new Intent(StringDecryptor.decrypt("")));
                    } else {
                        showToast2(StringDecryptor.decrypt(""));
                        sendBroadcast(new Intent(StringDecryptor.decrypt(""))
                                .putExtra(StringDecryptor.decrypt(""), requestId == 311 ? 1 : 2)
                                .putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                                .putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                                .putExtra(StringDecryptor.decrypt(""), requestId != 212));
                    }
                } else {
                    showToast2(responseJson.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 120:
                if (status == 0) {
                    MyApplication.updateLocation(responseJson.optDouble(StringDecryptor.decrypt("")),
                            responseJson.optDouble(StringDecryptor.decrypt("")));
                }
                // The screen closes after the refresh whether or not it succeeded; location is
                // updated only on status 0.
                finish();
                break;
            case 87:
                if (status == 0) {
                    // An option is hidden only when its flag is present and false; a missing flag
                    // leaves it visible.
                    if (responseJson.has(StringDecryptor.decrypt(""))
                            && !responseJson.optBoolean(StringDecryptor.decrypt(""))) {
                        wechatPayLayout.setVisibility(View.GONE);
                    }
                    if (responseJson.has(StringDecryptor.decrypt(""))
                            && !responseJson.optBoolean(StringDecryptor.decrypt(""))) {
                        alipayLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 111:
                if (status == 0) {
                    JSONObject dataJson = responseJson.optJSONObject(StringDecryptor.decrypt(""));
                    String payData = dataJson.optString(StringDecryptor.decrypt(""));
                    tradeNo = responseJson.optString(StringDecryptor.decrypt(""));

                    // Values 1 to 3 each show a toast and start no payment; any other value goes
                    // on to the payment paths.
                    int ownerStatus = responseJson.optInt(StringDecryptor.decrypt(""));
                    if (ownerStatus == 1) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (ownerStatus == 2) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (ownerStatus == 3) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (!dataJson.isNull(StringDecryptor.decrypt("")) && TextUtils.equals(
                            dataJson.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                        // When the data object carries a matching marker, payment runs in an
                        // embedded web page whose URL wraps payData with a fixed prefix and
                        // suffix.
                        Class<EmbedHtmlActivity> targetClass = EmbedHtmlActivity.class;
                        String url = StringDecryptor.decrypt("") + payData + StringDecryptor.decrypt("");
                        startActivityWithExtras(targetClass, StringDecryptor.decrypt(""),
                                url, StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                    } else {
                        new PayHelper(QuickPayFcoinActivity.this).pay(payData);
                    }
                } else if (status == -1) {
                    if (!TextUtils.isEmpty(responseJson.optString(StringDecryptor.decrypt("")))) {
                        openEmbedPage(responseJson.optString(StringDecryptor.decrypt("")));
                    } else if (!TextUtils.isEmpty(responseJson.optString(StringDecryptor.decrypt("")))) {
                        showPayDialog(responseJson.optString(StringDecryptor.decrypt("")));
                    }
                } else {
                    showToast2(responseJson.optString(StringDecryptor.decrypt("")));
                }
                // Buttons are re-enabled after every 111 response, whatever the outcome.
                setPayClickable(true);
                break;
            case 112:
                if (status == 0) {
                    JSONObject dataJson = responseJson.optJSONObject(StringDecryptor.decrypt(""));
                    tradeNo = responseJson.optString(StringDecryptor.decrypt(""));

                    int ownerStatus = responseJson.optInt(StringDecryptor.decrypt(""));
                    if (ownerStatus == 1) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (ownerStatus == 2) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (ownerStatus == 3) {
                        showToast2(StringDecryptor.decrypt(""));
                    } else if (dataJson != null) {
                        String payUrl = dataJson.optString(StringDecryptor.decrypt(""));
                        if (TextUtils.equals(payUrl, StringDecryptor.decrypt(""))) {
                            startActivityWithExtras(EmbedHtmlActivity.class,
                                    StringDecryptor.decrypt(""),
                                    dataJson.optString(StringDecryptor.decrypt("")),
                                    StringDecryptor.decrypt(""),
                                    dataJson.optString(StringDecryptor.decrypt("")),
                                    StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        } else {
                            // Each signed field for the WeChat SDK request is copied from the
                            // order data; the app id from the same response is registered just
                            // before sending.
                            PayReq payReq = new PayReq();
                            payReq.appId = dataJson.optString(StringDecryptor.decrypt(""));
                            payReq.partnerId = dataJson.optString(StringDecryptor.decrypt(""));
                            payReq.prepayId = dataJson.optString(StringDecryptor.decrypt(""));
                            payReq.packageValue = dataJson.optString(StringDecryptor.decrypt(""));
                            payReq.nonceStr = dataJson.optString(StringDecryptor.decrypt(""));
                            payReq.timeStamp = dataJson.optString(StringDecryptor.decrypt(""));
                            payReq.sign = dataJson.optString(StringDecryptor.decrypt(""));

                            wxApi.registerApp(dataJson.optString(StringDecryptor.decrypt("")));
                            wxApi.sendReq(payReq);
                        }
                        // Set for both the embedded page and the SDK hand-off, so onResume checks
                        // the order on return.
                        awaitingPayResult = true;
                    } else {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                } else if (status == -1) {
                    if (!TextUtils.isEmpty(responseJson.optString(StringDecryptor.decrypt("")))) {
                        openEmbedPage(responseJson.optString(StringDecryptor.decrypt("")));
                    } else if (!TextUtils.isEmpty(responseJson.optString(StringDecryptor.decrypt("")))) {
                        showPayDialog(responseJson.optString(StringDecryptor.decrypt("")));
                    }
                } else {
                    showToast2(responseJson.optString(StringDecryptor.decrypt("")));
                }
                setPayClickable(true);
                break;
        }
    }

    private void openEmbedPage(String url) {
        startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), url,
                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * The dialog is not cancelled by outside touches, so it closes only through its own controls.
     */
    private void showPayDialog(String message) {
        ComplaintDialog payDialog = new ComplaintDialog(self());
        payDialog.setMessage(message);
        payDialog.show();
        payDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration made in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    /**
     * One receiver listens for two actions: a success signal and a result report.
     */
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt(""));
        intentFilter.addAction(StringDecryptor.decrypt(""));
        registerReceiver(payResultReceiver, intentFilter);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success path: notifies MyBackService, records a boolean preference, logs analytics
            // with the amount as a whole number, then sends refresh request 120, whose response
            // closes the screen.
            if (action.equals(StringDecryptor.decrypt(""))) {
                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                        .setAction(StringDecryptor.decrypt(""))
                        .putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        .putExtra(StringDecryptor.decrypt(""), selectedTag.getIcon()));

                // Example: an icon value of "30.9" is logged as "30".
                String amount = selectedTag.getIcon() != null ? toIntString(selectedTag.getIcon()) : "";
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                EventShortcuts.trackEvent57();
                EventShortcuts.trackEvent54(amount);
                awaitingPayResult = false;

                showLoadingDialog(null);
                RequestFactory.buildRefreshRequest().execute(self(), 120,
                        StringDecryptor.decrypt(""));
            } else if (action.equals(StringDecryptor.decrypt(""))) {
                int payType = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
                String status = intent.getStringExtra(StringDecryptor.decrypt(""));
                String payUrl = intent.getStringExtra(StringDecryptor.decrypt(""));
                boolean success = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
                // The report goes out only when the two configured strings differ and an order
                // number has been received; it uses request id 0, which onResponse does not branch
                // on.
                if (!StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))
                        && !TextUtils.isEmpty(tradeNo)) {
                    RequestFactory.buildTextFlagRequest(payType, tradeNo, status,
                            payUrl, success).execute(self(), 0, StringDecryptor.decrypt(""));
                }
                awaitingPayResult = false;
            }
        }
    };

    /**
     * Truncates toward zero through an int cast; text that is not a number yields an empty string
     * after the stack trace is printed.
     */
    private String toIntString(String amount) {
        String result = "";
        try {
            result = String.valueOf((int) Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showExitDialog() {
        // Closing asks first: exit finishes the activity, stay leaves the purchase screen open.
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setPromptListener(new PayPromptDialog.PromptListener() {
            @Override
            public void onExit() {
                QuickPayFcoinActivity.this.finish();
            }

            @Override
            public void onStay() {
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        showExitDialog();
        return true;
    }

    /**
     * Splits packages by a per-entry flag (1 goes to leftTags, anything else to rightTags) and
     * then keeps a subset chosen by membership and pay mode. A missing array gives an empty list,
     * which the 110 branch reports with a toast.
     */
    private List<PayTag> parsePayTags(JSONObject responseJson) {
        List<PayTag> result = new ArrayList<>();
        JSONArray jsonArray = responseJson.optJSONArray(StringDecryptor.decrypt(""));
        if (jsonArray != null) {
            List<PayTag> leftTags = new ArrayList<>();
            List<PayTag> rightTags = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.optJSONObject(index);

                PayTag payTag = new PayTag();
                payTag.setPayTime(object.optLong(StringDecryptor.decrypt("")));
                payTag.setTitle(object.optString(StringDecryptor.decrypt("")));
                payTag.setIcon(object.optString(StringDecryptor.decrypt("")));
                payTag.setDescription(object.optString(StringDecryptor.decrypt("")));
                if (object.optInt(StringDecryptor.decrypt("")) == 1) {
                    leftTags.add(payTag);
                } else {
                    rightTags.add(payTag);
                }
            }

            // Pay mode is read only when the user config exists; otherwise 0 is used.
            int levelStatus = 0;
            if (MyApplication.userDataConfig != null) {
                levelStatus = MyApplication.userDataConfig.getPayMode();
            }

            // Example with left [A, B] and right [C]: active membership or mode 0 gives [C], mode
            // 1 gives [A, B], mode 2 gives [A], mode 3 gives [B], and any other mode gives [A, B,
            // C].
            if (MyApplication.hasActiveMembership() || levelStatus == 0) {
                result.addAll(rightTags);
            } else if (levelStatus == 1) {
                result.addAll(leftTags);
            } else if (levelStatus == 2) {
                if (leftTags.size() > 0) {
                    result.add(leftTags.get(0));
                }
            } else if (levelStatus == 3) {
                // Mode 3 needs at least two left packages; with fewer, the list is empty.
                if (leftTags.size() > 1) {
                    result.add(leftTags.get(1));
                }
            } else {
                result.addAll(leftTags);
                result.addAll(rightTags);
            }
        }
        return result;
    }
}
