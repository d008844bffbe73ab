/*
 * Runs the screen where the user replies to a date invitation with typed text or a held-to-record
 * voice clip, and can attach a gift picked from a horizontal list. onCreate reads the date id from
 * preferences, asks for the gift list (request 456) unless this is the app's first launch, and
 * then binds the views. onResume reloads the user id, page times and theme from preferences each
 * time the screen returns. Pressing reply either sends at once or, while needCharge is set, asks
 * for confirmation first. A voice reply is uploaded first (455), and the returned id goes into the
 * reply request (444), whose success sends an IM message and finishes the activity. uiHandler
 * receives gift selections from the adapter and the IM send callback.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmSellDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {
    // 返回
    private LinearLayout backLy;
    // 回复、录音、播放按钮
    private Button replyBtn, recordBtn, playBtn;
    // 消息框
    private RelativeLayout messageRl, playRl;
    // 消息文本框
    private EditText messageEt;
    // 消息切换
    private ImageView voiceToggleImg;
    // 语音动画
    private ImageView twinkleImg;
    // 时间，主题
    private TextView timeTx, themeTx;
    // 赠送礼物的listview
    private HorizontalListView giftListView;
    /**
     * Container for the whole gift section; it is shown only when request 456 returns a non-empty
     * list and this is not the first launch.
     */
    private LinearLayout additionalGiftLl;
    // 赠送礼物的提示menu
    private ImageView additionalGiftTipImg;
    /**
     * Gift list row, shown and hidden together with the rule text and reply reminder when the tip
     * row is tapped.
     */
    private LinearLayout giftListLl;
    private LinearLayout additionalGiftTipLl;
    // 赠送礼物的规则
    private TextView additionalGiftPromptTx;
    // 提示回复及金额得TextView
    private TextView replyRemindTx;
    // 提示余额
    private RelativeLayout balanceRemindRl;
    // 余额数量
    private TextView balanceCoinNumTx;
    // 前往充值
    private TextView goChargeTx;

    // userId，dateId
    private Long userId;
    /**
     * Read from preferences in onCreate and used only as the argument of the gift-list request.
     */
    private long dateId;
    // 语音播放动画
    private AnimationDrawable speakAnimation;
    private String defaultTheme;
    // 上传录音返回的id
    public String replyId = "";
    // 录音的提交网址
    private String voiceUrl = "";
    public int count = 0;
    // 请求数据
    private ReplyData replyData;
    // 主题名称
    private String themeName;
    // 语音充值tag
    private String chargeTag;
    //是否需要充值
    private boolean needCharge;
    // 首次加载标记
    public boolean isFirstLoad = true;
    /**
     * Built anew by each showPromptDialog call; its two buttons are wired to this activity's
     * onClick, which handles them by their view ids.
     */
    private ConfirmSellDialog promptDialog;
    // 赠送礼物列表
    private ArrayList<Goods> giftList;
    // 赠送礼物
    private Goods selectedGoods;

    // 是否附带礼物
    private boolean hasAdditionalGift;

    // 礼物福利页参数
    private String giftBenefitsUrl;

    /**
     * Both are reloaded from preferences in onResume; pageStartTime, as a string, is the first
     * argument of every ImMessageHelper call here.
     */
    private long pageStartTime, pageEndTime;


    /**
     * Built at field initialisation on the UI thread, so its messages are handled there. It
     * receives what 12 from GiftAdapter and what 1 from ImMessageHelper.sendTextMessage.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // hasAdditionalGift is set during the 444 success path before the IM message
                    // is sent, so this reflects whether the reply just sent carried a gift.
                    if (hasAdditionalGift) {
                        ImMessageHelper.saveCacheFields(pageStartTime + "", null, null, null, null, pageEndTime + "", null, null, null);
                    }
                    break;
                case 12: {

                    // The adapter passes the tapped Goods in obj and a number in arg1.
                    selectedGoods = (Goods) msg.obj;
                    int number = msg.arg1;

                    // A number of 0 or more keeps the selection and shows the balance reminder; a
                    // negative one clears the gift and needCharge, so the next reply goes out
                    // without the confirm dialog.
                    if (number >= 0) {
                        balanceRemindRl.setVisibility(View.VISIBLE);
                        updateBalanceRemind(selectedGoods);
                    } else {
                        balanceRemindRl.setVisibility(View.GONE);
                        selectedGoods = null;
                        needCharge = false;
                    }
                }
                break;

                default:
                    break;
            }
        }

        ;
    };


    /**
     * setContentView must run before onClosed, because onClosed looks up every view in that
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_free_replydate);

        // The date id comes from preferences, not from the launching intent.
        dateId = PrefsHelper.getLong(StringDecryptor.decrypt(""));

        // 第一次启动APP不显示赠送礼物
        if (!MyApplication.isFirstLaunch()) {
            //获取礼物列表
            requestGiftList();
        }

        //注册需要点击的控件
        onClosed();
    }


    /**
     * Recomputes the balance line and the recharge link for a chosen gift, and sets needCharge,
     * which decides in onClick whether reply sends directly or asks first. A zero-price gift shows
     * the figure from currentUser.getLongitude() and tests getCoinPrice() with isAboveUpperBound.
     * Any other gift shows getLatitude() and tests getPrice() with isAboveLowerBound. Each branch
     * also stores a tag on goChargeTx, which onClick reads to pick the analytics call.
     */
    protected void updateBalanceRemind(Goods goods) {

        if (isFreeOfCharge(goods)) {
            balanceCoinNumTx.setText(AppUtils2.getFormattedString(self(), new String[]{AppUtils2.formatNumber(MyApplication.currentUser.getLongitude().doubleValue())}, R.string.free_reply_date_balance_remind) + StringDecryptor.decrypt(""));

            if (AppUtils2.isAboveUpperBound(goods.getCoinPrice())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag(StringDecryptor.decrypt(""));
                needCharge = true;

            } else {
                goChargeTx.setVisibility(View.GONE);
                needCharge = false;

            }
        } else {

            balanceCoinNumTx.setText(AppUtils2.getFormattedString(self(), new String[]{AppUtils2.formatNumber(MyApplication.currentUser.getLatitude().doubleValue())}, R.string.free_reply_date_balance_remind) + StringDecryptor.decrypt(""));

            if (AppUtils2.isAboveLowerBound(goods.getPrice())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag(StringDecryptor.decrypt(""));
                needCharge = true;

            } else {
                goChargeTx.setVisibility(View.GONE);
                needCharge = false;

            }
        }

    }

    /**
     * Tests the price of selectedGoods; both shown callers pass selectedGoods as goods, so the two
     * agree.
     */
    private boolean isFreeOfCharge(Goods goods) {
        if (selectedGoods.getPrice() == 0) {
            return true;
        } else
            return false;
    }


    /**
     * 获取礼物列表
     */
    private void requestGiftList() {

        // The loading dialog is closed in case 456 of onResponse, on success and on failure alike.
        showLoadingDialog(StringDecryptor.decrypt(""));
        // The id 456 routes the answer to the gift-list case of onResponse.
        RequestFactory.buildLongModeRequest(dateId).send(self(), 456, StringDecryptor.decrypt(""));
    }

    /**
     * Runs again after the recharge screen closes, so the balance reminder is recomputed for any
     * still-selected gift from the current user values. super.onResume() is called only after the
     * fields are reloaded.
     */
    @Override
    protected void onResume() {

        userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        pageStartTime = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        themeName = PrefsHelper.getString(StringDecryptor.decrypt(""));
        pageEndTime = PrefsHelper.getLong(StringDecryptor.decrypt(""));

        themeTx.setText(themeName);

        if (selectedGoods != null) {
            updateBalanceRemind(selectedGoods);
        }


        super.onResume();
    }

    // 初始化控件并注册点击事件
    void onClosed() {

        goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
        balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
        balanceRemindRl = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
        replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
        additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
        giftListLl = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
        additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
        additionalGiftTipLl = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
        additionalGiftLl = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
        giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
        // The gift strip's height is a third of the screen width, for example 360 px on a 1080 px
        // wide screen.
        giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;


        timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
        themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);

        backLy = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
        backLy.setOnClickListener(this);

        messageEt = (EditText) findViewById(R.id.date_replydate_message_et);
        messageRl = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
        playRl = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
        voiceToggleImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
        // The starting tag is the mode value switchInputMode reads on the first tap of the toggle
        // icon.
        voiceToggleImg.setTag(StringDecryptor.decrypt(""));
        voiceToggleImg.setOnClickListener(this);
        replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
        replyBtn.setOnClickListener(this);
        recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
        // The record button uses a touch listener, not a click listener, because recording lasts
        // while the finger is held down.
        recordBtn.setOnTouchListener(recordTouchListener);
        playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
        playBtn.setOnClickListener(this);

        additionalGiftTipLl.setOnClickListener(this);
        goChargeTx.setOnClickListener(this);

        additionalGiftPromptTx.setOnClickListener(this);

        themeTx.setText(defaultTheme);

        twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
        // Loaded once here and reused by every playVoice call.
        speakAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.content_chat_speak_animation);
    }


    /**
     * Handles both the activity's own views and the confirm dialog's buttons, since
     * showPromptDialog registers this listener on them.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager inputMgr;
        switch (v.getId()) {
            case R.id.setting_replydate_back_ly:
                inputMgr = getSystemService(InputMethodManager.class);
                if (inputMgr.isActive()) {
                    inputMgr.hideSoftInputFromWindow(messageEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.date_replydate_reply_btn: // 提交回复
                inputMgr = getSystemService(InputMethodManager.class);
                if (inputMgr.isActive()) {
                    inputMgr.hideSoftInputFromWindow(messageEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // needCharge is set by updateBalanceRemind and cleared when the gift selection is
                // removed.
                if (!needCharge) {
                    sendReply();
                } else {
                    showPromptDialog();
                }

                break;
            case R.id.date_replydate_message1_right_img: // 切换语音
                switchInputMode(voiceToggleImg.getTag());
                break;

            case R.id.date_replydate_play_btn: // 播放声音

                // voicePath is non-null from the start of a recording until delete mode clears it.
                if (voicePath != null) {
                    playVoice(voicePath);
                }

                break;

            // The gift list, its rule text and the reply reminder are toggled together, and the
            // analytics call is made only when they are being opened.
            case R.id.date_replydate_additional_gift_tine_ll:
                if (giftListLl.getVisibility() == View.VISIBLE) {
                    giftListLl.setVisibility(View.GONE);
                    additionalGiftPromptTx.setVisibility(View.GONE);
                    replyRemindTx.setVisibility(View.GONE);

                } else {
                    AnalyticsTracker.reportPageTwentyFive();
                    giftListLl.setVisibility(View.VISIBLE);
                    additionalGiftPromptTx.setVisibility(View.VISIBLE);
                    replyRemindTx.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.date_replydate_additional_gift_promt_tx:

                // optString gives an empty string when the field is absent, so the benefits page
                // opens only when request 456 returned a non-empty value.
                if (!TextUtils.isEmpty(giftBenefitsUrl)) {
                    startActivityWithExtra(GiftbenefitsActivity.class, StringDecryptor.decrypt(""), giftBenefitsUrl);
                }
                break;

            case R.id.date_replydate_gocharge_tx:

                // The tag was set by updateBalanceRemind; both branches open RechargeVoiceActivity
                // with this class as an extra, and only the second also reports analytics.
                chargeTag = (String) goChargeTx.getTag();

                //是否需要余额提醒充值
                if (TextUtils.equals(chargeTag, StringDecryptor.decrypt(""))) {
                    startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), FreeReplyDateActivity.class);

                } else if (TextUtils.equals(chargeTag, StringDecryptor.decrypt(""))) {
                    AnalyticsTracker.reportPageTwentySix();

                    startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), FreeReplyDateActivity.class);

                }

                break;
            case R.id.jm_main_prompt_cancle_btn: // 取消
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                break;
            // Clearing the gift makes submitReply send gift id 0, so the reply goes out without
            // the gift.
            case R.id.jm_main_prompt_confirm_btn: // 确定：不带礼物直接回复

                selectedGoods = null;

                sendReply();
                break;
            default:
                break;
        }

    }

    /**
     * In voice mode the clip at voicePath is uploaded first (455), and that success calls
     * submitReply; otherwise the reply is submitted at once. The progress dialog stays up until
     * 444 finishes or 455 fails.
     */
    private void sendReply() {
        showProgress(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        if (TextUtils.equals((String) voiceToggleImg.getTag(), StringDecryptor.decrypt(""))) {
            RequestFactory.buildAvatarUploadRequest(new File(voicePath)).send(self(), 455, StringDecryptor.decrypt(""));
        } else {

            submitReply();
        }

    }

    /**
     * Sets text and colour straight on the dialog's public button and text fields, then routes
     * both buttons back to onClick.
     */
    private void showPromptDialog() {
        promptDialog = new ConfirmSellDialog(self(), R.style.Dialog);
        promptDialog.confirmButton.setText(StringDecryptor.decrypt(""));
        promptDialog.messageText.setText(StringDecryptor.decrypt(""));
        promptDialog.confirmButton.setTextColor(getResources().getColor(R.color.subject_color));

        promptDialog.cancelButton.setOnClickListener(this);
        promptDialog.confirmButton.setOnClickListener(this);
        promptDialog.show();
    }

    /**
     * The message is taken only when the text box is visible, that is in text mode, and is null
     * otherwise. When replyId is empty, both the voice id and the duration are sent as null. After
     * a 12-second clip is uploaded, rid is the returned id and recordtime is "12". The gift id is
     * 0 when nothing is selected.
     */
    public void submitReply() {

        String message = null;
        if (messageEt.getVisibility() == View.VISIBLE) {
            message = messageEt.getText().toString();
        }
        String rid = replyId;
        String recordtime = String.valueOf(recordSeconds);
        if (replyId.equals("") || replyId == null) {
            rid = null;
            recordtime = null;
        }
        RequestFactory.buildProfileRequest(userId, message, rid, recordtime, selectedGoods == null ? 0 : selectedGoods.getId(), 0).send(self(), 444, StringDecryptor.decrypt(""));
    }

    /**
     * Acts as a small state machine keyed by voiceToggleImg's tag: text to voice, voice to text,
     * delete clip back to recording, and recorded clip to playback. Each branch stores the tag of
     * the next mode, so the next tap on the icon moves on. A tag that matches no branch changes
     * nothing.
     */
    protected void switchInputMode(Object modeTag) {
        String mode = (String) modeTag;
        if (TextUtils.equals(mode, StringDecryptor.decrypt(""))) { // 文字->语音
            // 1、隐藏消息编辑
            messageEt.setVisibility(View.GONE);
            // 2、显示录音按钮
            recordBtn.setVisibility(View.VISIBLE);
            // 3、显示键盘图标
            voiceToggleImg.setTag(StringDecryptor.decrypt(""));
            // The icon swaps to the keyboard image, matching the mode the next tap returns to.
            voiceToggleImg.setBackgroundResource(R.drawable.tomeet_btn_keyboard);
            // 4、隐藏输入键盘
            InputMethodManager inputMgr = getSystemService(InputMethodManager.class);
            // The keyboard is hidden because the text box it served is now gone.
            inputMgr.hideSoftInputFromWindow(messageEt.getWindowToken(), 0);
        } else if (TextUtils.equals(mode, StringDecryptor.decrypt(""))) { // 语音->文字

            // 1、显示消息编辑
            messageEt.setVisibility(View.VISIBLE);
            // 2、隐藏语音
            recordBtn.setVisibility(View.GONE);
            // 3、显示语音
            voiceToggleImg.setTag(StringDecryptor.decrypt(""));
            voiceToggleImg.setBackgroundResource(R.drawable.tomeet_btn_voice);
        } else if (TextUtils.equals(mode, StringDecryptor.decrypt(""))) { // 删除录音，回到录音

            // 1、隐藏消息编辑
            messageEt.setVisibility(View.GONE);
            // 2、隐藏播放区
            playRl.setVisibility(View.GONE);
            // 3、显示录音按钮
            recordBtn.setVisibility(View.VISIBLE);
            // 4、显示键盘图标
            voiceToggleImg.setTag(StringDecryptor.decrypt(""));
            // Clearing voicePath here makes the play button do nothing until a new clip is
            // recorded.
            voiceToggleImg.setBackgroundResource(R.drawable.tomeet_btn_keyboard);
            // 5、删除录音路径
            voicePath = null;
        } else if (TextUtils.equals(mode, StringDecryptor.decrypt(""))) { // 切换到播放录音

            // 1、隐藏消息编辑
            messageEt.setVisibility(View.GONE);
            // 2、隐藏录音按钮
            recordBtn.setVisibility(View.GONE);
            // 3、显示播放区
            playRl.setVisibility(View.VISIBLE);
            // 4、显示删除图标
            voiceToggleImg.setTag(StringDecryptor.decrypt(""));
            // In playback mode the icon becomes a delete button, and the next tap throws the clip
            // away.
            voiceToggleImg.setBackgroundResource(R.drawable.tomeet_btn_delete);
        }
    }

    /**
     * Routes each answer by the id given when the request was sent: 444 is the reply, 455 the
     * voice upload and 456 the gift list.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject resp = response.getJson();

        switch (requestId) {
            case 444: {
                dismissDialog();
                // optInt returns 0 when the key is missing, so a response without that field also
                // takes the success path.
                if (resp.optInt(StringDecryptor.decrypt("")) == 0) {

                    showToast2(StringDecryptor.decrypt(""));

                    replyData = new ReplyData();

                    List <User> replyList = ResponseParser.parseUserList(resp);
                    replyData.setUsers(replyList);

                    ReplyMessage replyMessage = new ReplyMessage();

                    replyMessage.setId(resp.optString(StringDecryptor.decrypt("")));

                    Goods goods;

                    if (replyMessage.getGoods() == null) {
                        goods = new Goods();
                    } else {
                        goods = replyMessage.getGoods();
                    }
                    // The goods id comes from the response, so a reply sent without a gift can
                    // still carry a non-zero id here.
                    goods.setId(resp.optLong(StringDecryptor.decrypt("")));
                    replyMessage.setGoods(goods);
                    replyData.setReplyMessage(replyMessage);

                    // The local reply counter is raised only when isUserValid() is false.
                    if (!MyApplication.isUserValid()) {
                        // 更新回复数记录 + 1
                        MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() + 1);
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userDataConfig.getReplyCount());
                    }

                    if (promptDialog != null && promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }

                    // Passes two doubles read from the response to MyApplication.updateLocation.
                    MyApplication.updateLocation(Double.valueOf(resp.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(resp.optDouble(StringDecryptor.decrypt(""))));

                    // A preference string stored under a key that ends in the user id selects the
                    // branch. When it matches, its value is parsed as an int for analytics, the
                    // entry is cleared, and DetailTestActivitiy is brought to the front with
                    // replyData. Otherwise RESULT_OK with replyData goes back to the caller.
                    if (TextUtils.equals(PrefsHelper.getString(StringDecryptor.decrypt("") + userId), StringDecryptor.decrypt(""))) {

                        AnalyticsTracker.reportOptionTracked(Integer.parseInt(PrefsHelper.getString(StringDecryptor.decrypt("") + userId)));

                        PrefsHelper.putString(StringDecryptor.decrypt("") + userId, null);

                        startActivityReorderToFrontWithExtra(DetailTestActivitiy.class, StringDecryptor.decrypt(""), replyData);

                    } else {
                        //页面统计
                        AnalyticsTracker.reportOptionTracked(0);

                        Intent i = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable(StringDecryptor.decrypt(""), replyData);
                        i.putExtras(b);
                        setResult(Activity.RESULT_OK, i);
                    }

                    // Reset first, then set only when the response gave a non-zero goods id; the
                    // IM callback in uiHandler reads it.
                    hasAdditionalGift = false;
                    ImMessageHelper.saveCacheFlags(pageStartTime + "", null, true, false, userId.longValue() + "");

                    if (goods != null && goods.getId() != 0) {
                        AnalyticsTracker.reportPageTwentyFour();
                        hasAdditionalGift = true;
                    }

                    // With a gift, themeName is placed between two fixed strings; without one, a
                    // single fixed string is sent.
                    String textMsg = hasAdditionalGift ? StringDecryptor.decrypt("") + themeName + StringDecryptor.decrypt("") : StringDecryptor.decrypt("");

                    // Long.parseLong throws NumberFormatException when that response field is
                    // empty or not numeric, and nothing here catches it.
                    String extraJson = JsonBuilder.buildTimedRequest(StringDecryptor.decrypt(""), userId.longValue(), Long.parseLong(resp.optString(StringDecryptor.decrypt(""))), MyApplication.currentUser.getUserId().longValue(), StringDecryptor.decrypt(""));

                    // uiHandler and what 1 are passed along so the send result comes back as
                    // message 1.
                    ImMessageHelper.sendTextMessage(textMsg, pageStartTime + "", extraJson, uiHandler, 1);

                    ImMessageHelper.initCounter(pageStartTime + "", 1);

                    ImMessageHelper.applyPendingNotice(pageStartTime + "");

                    // 打点-回复邀约
                    EventShortcuts.trackEvent47();

                    // The activity finishes only after the IM message, counter and notice calls
                    // above have been issued.
                    finish();

                } else {
                    showToast2(response.getMessage(StringDecryptor.decrypt("")));
                }

                break;
            }

            // On success the upload's id and address are stored, and submitReply sends them with
            // the reply. On failure the dialog is closed here, since no further request follows.
            case 455: {

                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {

                    replyId = response.getJson().optString(StringDecryptor.decrypt(""));
                    voiceUrl = response.getJson().optString(StringDecryptor.decrypt(""));

                    submitReply();

                } else {
                    dismissDialog();
                    showToast2(response.getMessage(StringDecryptor.decrypt("")));
                }

                break;
            }

            // The loading dialog from requestGiftList is closed whatever the result.
            case 456:
                dismissDialog();

                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    //是否显示赠送礼物
                    giftList = ResponseParser.parseGoodsList(response.getJson());

                    if (giftList != null && giftList.size() > 0) {

                        setGiftAdapter(giftList);

                        // The first-launch check is repeated here, so the section stays hidden
                        // even though the list loaded.
                        additionalGiftLl.setVisibility(MyApplication.isFirstLaunch() ? View.GONE : View.VISIBLE);

                    } else {
                        // 礼物为空,隐藏掉选择列表
                        additionalGiftLl.setVisibility(View.GONE);
                    }

                    // An empty value here makes the benefits link in onClick do nothing.
                    giftBenefitsUrl = response.getJson().optString(StringDecryptor.decrypt(""));

                } else {
                    showToast2(response.getMessage(StringDecryptor.decrypt("")));
                }

                break;

            default:
                break;
        }

    }

    /**
     * 设置礼物的adapter
     */
    private void setGiftAdapter(ArrayList <Goods> giftList) {

        // The adapter gets uiHandler so that a gift tap reaches this activity as message 12.
        GiftAdapter adapter = new GiftAdapter(self(), uiHandler, giftList);
        giftListView.setAdapter(adapter);
    }

    /**
     * 录音
     */
    public String voicePath = null;
    /**
     * Null between recordings; startRecording builds a new recorder only when this is null, so
     * callers reset it first.
     */
    private MediaRecorder mediaRecorder = null;
    private boolean isRecording = false;
    /**
     * Starts recording on press, finishes it on release, and cancels it when the finger leaves the
     * button. It returns false, so the button's own touch handling still runs.
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {

        private Rect visibleRect = new Rect();

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // The button's visible bounds are taken in its own coordinates, the same space
                    // as event.getX() and getY(), so move events can be compared against them.
                    v.getLocalVisibleRect(visibleRect);

                    // A recording still running from an earlier press is stopped and released
                    // first, and any exception from that is ignored.
                    if (isRecording) {
                        try {
                            mediaRecorder.stop();
                        } catch (Exception e) {
                        }
                        try {
                            mediaRecorder.release();
                        } catch (Exception e) {
                        }
                    }

                    // Both permissions must already be granted. Because && short-circuits, the
                    // second is checked only when the first passes. Any missing one requests the
                    // whole array with code 7, and recording then starts from
                    // onRequestPermissionsResult.
                    if (checkRecordPermission(recordPermissions[0], 0x7)
                            && checkRecordPermission(recordPermissions[1], 0x7)) {
                        // Clearing the recorder makes startRecording build and configure a new
                        // one.
                        mediaRecorder = null;

                        recordStartDate = new Date();
                        recordStartMillis = recordStartDate.getTime();

                        recordBtn.setText(StringDecryptor.decrypt(""));
                        startRecording();
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    if (isRecording) {
                        recordBtn.setText(StringDecryptor.decrypt(""));
                        finishRecording();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    // The 40-second limit is checked only on move events while recording; a finger
                    // held still is not timed out until it moves or lifts.
                    if (isRecording) {
                        // 手指移出按钮范围则取消录音
                        if (x > visibleRect.right || x < visibleRect.left || y < visibleRect.top || y > visibleRect.bottom) {
                            stopRecording();
                            showToast2(StringDecryptor.decrypt(""));
                        }

                        checkRecordTimeout();
                    }
                    break;
            }

            return false;
        }
    };
    // 录音开始、结束时间
    Date recordStartDate, recordEndDate;
    long recordStartMillis, recordEndMillis;
    /**
     * Whole seconds, truncated: 12,800 ms gives 12. This is sent as the duration in submitReply
     * and shown in timeTx.
     */
    int recordSeconds;

    /**
     * 开始录音
     */
    public void startRecording() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            voicePath = Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");
            File soundFile = new File(voicePath);
            soundFile.getParentFile().mkdirs();

            if (soundFile.exists()) {
                soundFile.delete();
            }
            mediaRecorder.setOutputFile(voicePath);

            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                isRecording = true;
            } catch (Exception e) {
                e.printStackTrace();
                showToast2(StringDecryptor.decrypt(""));
            }

        }

    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // The flag is cleared first so touch events stop acting on this recording. Exceptions from
        // stop() and release() are swallowed, including the NullPointerException when no recorder
        // exists, as can happen from onDestroy.
        isRecording = false;

        try {
            mediaRecorder.stop();
        } catch (Exception e) {
        }
        try {
            mediaRecorder.release();
        } catch (Exception e) {
        }

        mediaRecorder = null;

    }

    /**
     * 结束录音
     */
    private void finishRecording() {
        stopRecording();
        recordEndDate = new Date();
        recordEndMillis = recordEndDate.getTime();
        if (recordEndMillis - recordStartMillis < 1000) {
            showToast2(StringDecryptor.decrypt(""));
        } else {
            recordSeconds = (int) ((recordEndMillis - recordStartMillis) / 1000);
            voiceToggleImg.setTag(StringDecryptor.decrypt(""));
            switchInputMode(voiceToggleImg.getTag());

            twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_3);
            timeTx.setText(String.valueOf(recordSeconds) + StringDecryptor.decrypt(""));
        }
    }

    /**
     * 检查录音的时间
     */
    private void checkRecordTimeout() {
        recordEndDate = new Date();
        recordEndMillis = recordEndDate.getTime();
        if (recordEndMillis - recordStartMillis >= 40 * 1000) {
            stopRecording();
            recordSeconds = (int) ((recordEndMillis - recordStartMillis) / 1000);
            voiceToggleImg.setTag(StringDecryptor.decrypt(""));
            switchInputMode(voiceToggleImg.getTag());
            timeTx.setText(String.valueOf(recordSeconds) + StringDecryptor.decrypt(""));
        }
    }

    private MediaPlayer mediaPlayer = null;

    /**
     * 播放声音
     */
    private void playVoice(String filePath) {
        if (filePath != null) {
            try {

                if (mediaPlayer != null)
                    mediaPlayer.release();

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();

                twinkleImg.setBackgroundDrawable(speakAnimation);
                speakAnimation.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {

                        speakAnimation.stop();
                        twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_3);
                    }
                });
            } catch (Exception e) {

                mediaPlayer.release();

                e.printStackTrace();
            }
        }
    }

    /**
     * 释放掉播放器
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releasing on pause stops playback when the screen is left.
     */
    @Override
    protected void onPause() {

        try {
            releasePlayer();
        } catch (Exception e) {
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        try {
            releasePlayer();
        } catch (Exception e) {
        }
        stopRecording();

        super.onDestroy();
    }

    /**
     * 屏蔽确认键和回车键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Two permissions, read by index 0 and 1 in the touch listener and requested together.
     */
    private static final String[] recordPermissions = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")};

    /**
     * Returns true only when this permission is already granted. Otherwise it asks for both
     * entries of recordPermissions, not only this one, and returns false.
     */
    public boolean checkRecordPermission(String permission, int requestCode) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + permission + " " + requestCode);

        boolean isGranted = true;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
            ActivityCompat.requestPermissions(this, recordPermissions, requestCode);
        } else {
            isGranted = true;
        }
        return isGranted;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean isResultOK = grantResults.length > 0;
        for (int grantResult : grantResults) {
            isResultOK = (grantResult == PackageManager.PERMISSION_GRANTED) ? true : false;

            if (!isResultOK) {
                break;
            }
        }

        if (isResultOK) {
            mediaRecorder = null;
            recordStartDate = new Date();
            recordStartMillis = recordStartDate.getTime();

            startRecording();
        } else {
            showToast2(StringDecryptor.decrypt(""));
        }

    }
}
