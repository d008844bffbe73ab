/*
 * Runs the launch screen. onCreate first rejects unsupported or flagged devices and redirects
 * flagged sessions, then shows either a zooming start image or a sliding registration panel, and
 * requests birthday and registration settings. After the permission check passes, it registers
 * with pushService and starts a Timer countdown. The screen moves on to NearbyActivity either when
 * the zoom animation ends with pushReady set, or when the Timer sends message 333 while dataReady,
 * animationDone and a stored flag all hold. The registration path runs from the gender buttons
 * through the age picker into requests 111 and 115, whose responses decide the next screen.
 * pushReady, dataReady and animationDone are shared between the Timer thread, the animation
 * listener and the push callback.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.AlterPortraitActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundCheckActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressFileLoader;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.d;
import com.tencent.a.a.e;

import frame.analytics.service.MyBackService;
import frame.image.ImagePipelineHelper;
import frame.d.request.ApiResponse;
import frame.cache.AssetReader;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implementing d lets the activity be passed to pushService.a(req, this); results then come back
 * through the two a(...) overrides near the end of the class.
 */
public class LoadingActivity extends BaseActivity implements d {

    private SimpleDraweeView startImage;               //启动图片
    /**
     * Created in startCountdown. It is set to null by startCountdown, by the zoom animation's end
     * listener and by onDestroy.
     */
    private Timer countdownTimer = null;           //5秒等待计时器
    /**
     * Set to true only by the Timer task, once countdown drops below zero or pushReady is seen. It
     * is read by the handler and by the animation listener.
     */
    private Boolean dataReady = Boolean.valueOf(false);    //倒计时结束标志
    /**
     * Set only by the zoom animation's end listener. On the registration-panel path that animation
     * never runs, so this stays false and message 333 never navigates.
     */
    private boolean animationDone = false;             //动画完成标志

    /**
     * Decremented once per Timer tick. Starting from 2, the ticks at 5 s, 6 s and 7 s give 1, 0
     * and -1, and -1 ends the wait. So without push readiness the countdown lasts about 7 seconds.
     * It is never reset.
     */
    private int countdown = 2;                     //3秒倒计时

    private e pushService;

    /**
     * Written only by the push result callback. It is true after a successful result that passed
     * the value checks, and false otherwise.
     */
    private boolean pushReady;
    /**
     * Registered once in onResume and unregistered in onDestroy.
     */
    private TimeReceiver timeReceiver;
    private LinearLayout bottomLayout;               //底部布局

    /**
     * Derived in bindViews from columnWidth. For example, a width of 360 gives 360 / 0.107 =
     * 3364.48, which truncates to 3364.
     */
    private int contentHeight;
    /**
     * One third of the device width, truncated. For example, 1080 px gives 360.
     */
    private int columnWidth;

    private RelativeLayout bottomContainer;           //底部布局父容器
    private View titleLayout;             //标题布局
    private Button girlButton;             //女按钮
    private Button boyButton;             //男按钮
    private TextView loginText;              //登录
    private TextView agreementText;                  //使用协议
    private TextView privacyText;                  //隐私说明
    private WheelView agePicker;                  //选择器
    private Button ageConfirmButton;                  //确定按钮
    private AlertDialog ageDialog;                    //选择器对话框
    /**
     * Taken from the first entry of the settings response (request 122). If it stays empty,
     * requestRegister picks one at random from nicknames.
     */
    private String nickname;                  //默认昵称
    /**
     * Created in loadBirthdayInfo, and its time is replaced when response 121 parses. The age
     * picker shifts its year back for registration and then restores it.
     */
    private Calendar birthCalendar;                  //出生日期
    /**
     * Pool for the random nickname. It has 18 entries, so nextInt(nicknames.length) yields an
     * index from 0 to 17.
     */
    private String[] nicknames = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")};
    /**
     * Shared by requestRegister, which formats the birth date it sends, and by response 121, which
     * parses the returned birth date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
    /**
     * Filled from response 122. When true, the boy button opens RegistActivity directly instead of
     * showing the age picker.
     */
    private boolean skipAgeCheck = false;                  //无需选择年龄
    /**
     * Filled from response 122.
     */
    private boolean secondFlag = false;
    private ImageView registImage;        //注册图片
    private ImageView loginImage;           //登录图片
    private TextView loadingText;       //加载中

    /**
     * Leaves for NearbyActivity and passes pushReady as a boolean extra. When push is ready or
     * MyApplication holds a non-empty saved string, that string is first copied into preferences.
     * It is called from both the zoom animation's end listener and message 333.
     */
    private void goToNearby() {
        if (pushReady || !TextUtils.isEmpty(MyApplication.getSavedStringFour())) {
            PrefsHelper.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
        }
        startActivityWithExtra(NearbyActivity.class, StringDecryptor.decrypt(""), pushReady);
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
        finish();
    }

    private TranslateAnimation createSlideAnimation() {
        // Slides the view from one full own-height below its place up to its resting position,
        // linearly, over 800 ms, played once.
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        // 动画的执行时间
        translateAnimation.setDuration(800);
        return translateAnimation;
    }

    // 创建推拉动画
    private ScaleAnimation createScaleAnimation() {
        // Zooms from 1.0 to 1.2 around the view's centre over 2 s. fillAfter keeps the image at
        // the enlarged size once the animation ends.
        ScaleAnimation translateAnimation =
                new ScaleAnimation(1.0f, 1.2f,
                        1.0f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);//参数依次为fromX,toX,fromY,toY,由本身大小的1.0放大到1.2
        // 动画的执行时间
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set before the pushReady check, so a later message 333 can still navigate if
                // push is not ready yet when the zoom ends.
                animationDone = true;
                // Only a ready push lets the animation end navigate. Otherwise navigation waits
                // for the Timer path through message 333.
                if (pushReady) {
                    // If the countdown has not finished, cancelling it stops a later message 333
                    // from also calling goToNearby.
                    if (!dataReady) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    goToNearby();

                }
            }
        });
        return translateAnimation;
    }

    /**
     * Created on the thread that builds the activity, so message 333, sent from the Timer thread,
     * is handled there, where views and activity starts are allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 333:
                    // All three conditions must hold. dataReady comes from the Timer,
                    // animationDone from the zoom animation, and the third is a boolean stored
                    // through PrefsHelper.
                    if (dataReady && animationDone && PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                        // Passes this activity to pushService.a before leaving. This is the same
                        // call made after a push result and in onDestroy.
                        pushService.a((d) LoadingActivity.this);
                        goToNearby();
                    }
                    break;
            }
        }
    };

    /**
     * 权限相关
     */
    private List<String> deniedPermissions = new ArrayList<>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward, so this new instance closes at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The order matters. The device check may exit the app, the redirect may jump away, and
        // only then is the layout inflated. bindViews must run before showStartScreen, which uses
        // the bound views.
        if (!handleDeviceCheck()) {
            if (!redirectIfLoggedIn()) {
                setContentView(R.layout.yh_base_loading);
                bindViews();
                loadBirthdayInfo();
                requestSettings();
                showStartScreen();
            } else {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
    }

    private void loadBirthdayInfo() {
        // The calendar uses a time zone named by a stored constant. It holds the current time
        // until response 121 replaces it.
        birthCalendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
        // Request 121 is answered in onResponse, where a successful reply sets birthCalendar.
        RequestFactory.buildPublicRequest().send(self(), 121);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Waits 500 ms and skips everything if the activity is finishing. If every permission is
        // already granted, the flow continues here. Otherwise it continues in
        // onRequestPermissionsResult.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    if (onClosed()) {
                        MyApplication.collectDeviceInfo();
                        enterAfterDelay();
                    }
                }
            }
        }, 500L);
    }

    protected boolean onClosed() {
        // Checks four permissions under request code 4. The result is true only when all four are
        // already granted.
        return requestPermissionsIfNeeded(new String[]{StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")}, 4);
    }

    /**
     * Returns true only when every listed permission is granted; an empty array also gives true.
     * Otherwise it asks for the whole array, not just the denied ones, and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        boolean result = false;
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permission);
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else result = true;

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is true only when grantResults is non-empty and every entry is granted. The
        // loop stops at the first denial. An empty array, as from an interrupted request, finishes
        // the activity. requestCode is not checked.
        boolean result = grantResults.length > 0;
        for (int i : grantResults) {
            result = i == PackageManager.PERMISSION_GRANTED;
            if (!result) break;
        }
        if (result) {
            MyApplication.collectDeviceInfo();
            enterAfterDelay();
        } else finish();
    }

    /**
     * Binds every view and click listener that showStartScreen and clickListener rely on. It must
     * run after setContentView.
     */
    private void bindViews() {
        startImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
        bottomLayout = (LinearLayout) findViewById(R.id.loading_bottom_ll);
        registImage = (ImageView) findViewById(R.id.loading_bottom_regist_img);           //注册图片
        loginImage = (ImageView) findViewById(R.id.loading_bottom_login_img);            //登录图片
        registImage.setOnClickListener(clickListener);
        loginImage.setOnClickListener(clickListener);
        bottomContainer = (RelativeLayout) findViewById(R.id.loading_bottom_rl);//底部布局父容器
        girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);           //女按钮
        boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);           //男按钮
        loginText = (TextView) findViewById(R.id.yh_user_regist_login);            //登录
        agreementText = (TextView) findViewById(R.id.yh_user_regist_agreement);                //使用协议
        privacyText = (TextView) findViewById(R.id.yh_user_login_enter_privacy);                //隐私权限说明

        loadingText = (TextView) findViewById(R.id.tv_loading_bk);
        titleLayout = findViewById(R.id.loading_Ttitle_ll);
        // Underlines the login link and smooths the drawing of its text.
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.getPaint().setAntiAlias(true);
        columnWidth = (int) (MyApplication.deviceInfo.width / 3F);
        contentHeight = (int) (columnWidth / 0.107f);
        girlButton.setOnClickListener(clickListener);
        boyButton.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        privacyText.setOnClickListener(clickListener);
    }

    /**
     * 显示启动页
     */
    private void showStartScreen() {
        // Three branches, each chosen by a stored value. A stored flag shows the zooming start
        // image and the title. A non-empty stored string hands over to AlterPortraitActivity.
        // Otherwise the registration panel slides in. In each image branch, images are loaded at
        // half the screen width and height.
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
            DraweeController controller = ImagePipelineHelper.loadImage(
                    startImage, Uri.parse(StringDecryptor.decrypt("")),
                    MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
            startImage.setController(controller);
            startImage.startAnimation(createScaleAnimation());
            titleLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt("")))) {
            startActivity2(AlterPortraitActivity.class);
            finish();
        } else {

            DraweeController controller = ImagePipelineHelper.loadImage(
                    startImage, Uri.parse(StringDecryptor.decrypt("")),
                    MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
            startImage.setController(controller);
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainer.startAnimation(createSlideAnimation());
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 记录时间后注册并启动倒计时
     */
    private void enterAfterDelay() {
        // Posted with zero delay, so it runs on the handler's thread after the current callback
        // returns. Timer creation and push registration therefore happen from there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();
                // Stores the launch time in milliseconds under a PrefsHelper key before push
                // registration starts.
                PrefsHelper.put(StringDecryptor.decrypt(""), l);
                registerPush();
                startCountdown();
            }
        }, 0L);
    }

    /**
     * Builds a request object g, sets a(0L) and a(3) on it, and hands it to pushService with this
     * activity as the callback. It is also called again from TimeReceiver.
     */
    private void registerPush() {
        pushService = e.a((Context) this);
        com.tencent.a.a.g req = com.tencent.a.a.g.a();
        req.a(0L);
        req.a(3);
        try {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            pushService.a(req, LoadingActivity.this);

        } catch (Exception ex) {
            // A thrown exception is only printed, so no callback arrives and pushReady keeps its
            // previous value.
            ex.printStackTrace();
        }
    }


    /**
     * 注册
     */
    private void requestRegister() {
        // The nickname from the settings response takes precedence. The random pick happens only
        // when none was received.
        if (TextUtils.isEmpty(nickname)) {
            nickname = nicknames[new Random().nextInt(nicknames.length)];
        }
        // At this point birthCalendar holds 1 January of the chosen birth year, set by the picker
        // click just before this call.
        String format = dateFormat.format(birthCalendar.getTime());

        showLoadingDialog(null);
        // Registration request 111. Its reply is handled in onResponse and its failure in
        // onRequestFailed.
        RequestFactory.buildOrderRequest(nickname, 1, format, null).send(self(), 111, StringDecryptor.decrypt(""));
        // The confirm button stays disabled until 111 fails or returns a non-zero code. Both of
        // those paths re-enable it. ageConfirmButton is set only by showAgePicker, and this method
        // is reached only from the picker's confirm click.
        ageConfirmButton.setEnabled(false);
        ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
        ageConfirmButton.setText(StringDecryptor.decrypt(""));
    }

    /**
     * 获取注册设置
     */
    private void requestSettings() {
        showLoadingDialog(null);
        // Settings request 122. Its reply dismisses the loading dialog and may set nickname,
        // skipAgeCheck and secondFlag.
        RequestFactory.buildDefaultRequest().send(self(), 122, StringDecryptor.decrypt(""));
    }

    /**
     * Dispatches on requestId: 111 is registration, 115 is the follow-up user data, 121 is the
     * birthday, and 122 is the settings. Any other id, such as 666, falls through with no action.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject jsonObject = response.getJsonObject();
        switch (requestId) {
            case 111:
                dismissDialog();
                int code = jsonObject.optInt(StringDecryptor.decrypt(""));
                // A code of 0 means success. Any other code falls to the else branch, which shows
                // the server's message.
                if (code == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    String account = jsonObject.optString(StringDecryptor.decrypt(""));
                    String currencyAccount = jsonObject.optString(StringDecryptor.decrypt(""));

                    // The parsed user receives the account and a second account string from the
                    // reply. It then becomes the global current user and is saved.
                    User user = ResponseParser.parseUser2(jsonObject);
                    user.setAccount(account);
                    user.setPhone(currencyAccount);

                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongIM();
                    // Three broadcasts to Receiver, each with its own action, are sent in sequence
                    // after the user is stored.
                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(intent);

                    Intent intentForSecond = new Intent(this, Receiver.class);
                    intentForSecond.setAction(StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    sendBroadcast(intentForSecond);

                    Intent refreshIntent = new Intent(this, Receiver.class);
                    refreshIntent.setAction(StringDecryptor.decrypt(""));
                    sendBroadcast(refreshIntent);

                    PrefsHelper.put(StringDecryptor.decrypt(""), System.currentTimeMillis());

                    startService(new Intent(this, MyBackService.class).setAction(StringDecryptor.decrypt(""))
                            .putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
                    // Stores 1 when the app's channelId appears among ApiUrls.endpointPaths.
                    if (Arrays.asList(ApiUrls.endpointPaths).contains(ApiUrls.channelId)) {
                        PrefsHelper.put(StringDecryptor.decrypt(""), 1);
                    }
                    MyApplication.cachedOtherUser = null;

                    // A one-time step. The stored flag is set and the alarm scheduled only if the
                    // flag was false.
                    if (!PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                        PrefsHelper.put(StringDecryptor.decrypt(""), true);
                        AlarmScheduler.schedule(self(), System.currentTimeMillis());
                    }
                    saveLoginInfo();
                    // Request 115 is sent only after the user data and login info are stored. Its
                    // reply decides the next screen.
                    RequestFactory.buildIntegerIntRequest((Integer) null, 0).send(this, 115, StringDecryptor.decrypt(""));
                } else {
                    String message = jsonObject.optString(StringDecryptor.decrypt(""));
                    showToast(message);
                    // Re-enables the confirm button so the user can retry after a rejected
                    // registration.
                    ageConfirmButton.setEnabled(true);
                    ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                    ageConfirmButton.setText(StringDecryptor.decrypt(""));
                }
                break;
            case 115:
                code = jsonObject.optInt(StringDecryptor.decrypt(""));
                if (code == 0) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    ResponseParser.applyUserData(jsonObject, false);

                    // 需要手机号验证时，暂不进入主页
                    if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getScore() == 1) {
                        ageConfirmButton.setEnabled(true);
                        ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                        ageConfirmButton.setText(StringDecryptor.decrypt(""));
                        startActivityClearTop(PhoneBoundCheckActivity.class);    // 跳转到验证页面
                    } else {
                        PrefsHelper.put(StringDecryptor.decrypt(""), true);
                        startActivityClearTop(NearbyActivity.class);
                        finish();
                    }
                } else {
                    Logger.log(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + jsonObject.optString(StringDecryptor.decrypt("")));
                    PrefsHelper.put(StringDecryptor.decrypt(""), true);
                    startActivityClearTop(NearbyActivity.class);
                    finish();
                }
                break;
            //年龄
            case 121:
                code = jsonObject.optInt(StringDecryptor.decrypt(""));
                if (code == 0) {
                    String birthdayDate = jsonObject.optString(StringDecryptor.decrypt(""));
                    try {
                        // If parsing fails, birthCalendar keeps the current time, and the picker
                        // then counts the age back from the current year.
                        Date parse = dateFormat.parse(birthdayDate);
                        birthCalendar.setTime(parse);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            //设置
            case 122:
                dismissDialog();
                code = jsonObject.optInt(StringDecryptor.decrypt(""));
                if (code == 0) {

                    LinkedList<String> list = ResponseParser.parseStringList(jsonObject);
                    if (!list.isEmpty()) {
                        // Only the first string of the list is used as the nickname.
                        nickname = list.get(0);
                    }
                    skipAgeCheck = jsonObject.optBoolean(StringDecryptor.decrypt(""));
                    secondFlag = jsonObject.optBoolean(StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestId) {
        // Request 111 only restores the confirm button for a retry. A failed request 115 still
        // enters NearbyActivity, the same as a non-zero code.
        super.onRequestFailed(requestId);
        switch (requestId) {
            case 111:
                ageConfirmButton.setEnabled(true);
                ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                ageConfirmButton.setText(StringDecryptor.decrypt(""));
                break;
            case 115:
                PrefsHelper.put(StringDecryptor.decrypt(""), true);
                startActivityClearTop(NearbyActivity.class);
                finish();
                break;
        }
    }


    private void saveLoginInfo() {
        // One formatted date string is stored under two keys. analyticsFlag is set before the two
        // analytics reports.
        String loginDate = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault()).format(new Date());
        PrefsHelper.put(StringDecryptor.decrypt(""), loginDate);
        PrefsHelper.put(StringDecryptor.decrypt(""), loginDate);
        MyApplication.analyticsFlag = true;
        AnalyticsTracker.reportLaunch();
        AnalyticsTracker.reportLevelStatus();
    }


    /**
     * Shared by every clickable view in the layout and the age dialog, and dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_user_regist_agreement:
                    startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;
                case R.id.yh_user_regist_login:
                    startActivity2(LoginActivity.class);
                    break;
                case R.id.yh_user_regist_btn_boy:
                    // Depends on response 122. If it has not arrived yet, skipAgeCheck is still
                    // false and the picker is shown.
                    if (skipAgeCheck) {
                        startActivityWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), 1);
                    } else {
                        showAgePicker();
                    }
                    break;
                case R.id.yh_user_regist_btn_girl:
                    // The girl button always opens RegistActivity with extra value 0, whatever
                    // skipAgeCheck is.
                    startActivityWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), 0);
                    break;
                case R.id.yh_user_age_picker_confirm:
                    String text = agePicker.getAdapter().getItem(agePicker.getCurrentItem());
                    // Drops the last character of the item text, and the remainder is parsed as
                    // the age in years.
                    String selectedAge = text.substring(0, text.length() - 1);   //出生日期开始计算
                    // With base year Y and age 25, this gives 1 January of Y-25. Month and day are
                    // forced to January 1.
                    birthCalendar.add(Calendar.YEAR, -Integer.valueOf(selectedAge));
                    birthCalendar.set(Calendar.MONTH, 0);
                    birthCalendar.set(Calendar.DAY_OF_MONTH, 1);

                    requestRegister();
                    // requestRegister has already formatted the date, so adding the years back
                    // restores year Y for the next try. Month and day stay at 1 January.
                    birthCalendar.add(Calendar.YEAR, Integer.valueOf(selectedAge));   // back to the base year for another try
                    ageDialog.dismiss();
                    break;
                case R.id.yh_user_login_enter_privacy:
                    startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;
                case R.id.loading_bottom_regist_img:                // 注册
                    startActivityWithExtra(RegistActivity.class, StringDecryptor.decrypt(""), 1);
                    break;
                case R.id.loading_bottom_login_img:                // 登录
                    startActivity2(LoginActivity.class);
                    break;
            }
        }
    };


    /**
     * 展示选择年龄选择框
     */
    private void showAgePicker() {
        // The dialog is built once and reused, so a later show keeps the wheel's last position.
        if (ageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content_dialog, null);
            agePicker = (WheelView) view.findViewById(R.id.yh_user_age_picker);
            ageConfirmButton = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
            agePicker.setAdapter(new WheelAdapter() {
                // 18到70岁
                private String[] ages = new String[53];

                {
                    int age = 18;
                    int index = 0;
                    while (age <= 70) {
                        ages[index] = age + StringDecryptor.decrypt("");
                        age++;
                        index++;
                    }
                }

                @Override
                public int getItemsCount() {
                    return ages.length;
                }

                @Override
                public String getItem(int index) {
                    return ages[index];
                }

                @Override
                public int getItemHeight() {
                    return 194;
                }
            });
            agePicker.setCyclic(false);//滚动到尽头不能在继续循环滚动
            // Index 17 in the list starting at 18 is age 35.
            agePicker.setCurrentItem(17);
            int itemColor = AppUtils2.parseColor(StringDecryptor.decrypt(""));
            int valueColor = AppUtils2.parseColor(StringDecryptor.decrypt(""));//选中数值显示颜色

            agePicker.setItemColor(itemColor);
            agePicker.setValueColor(valueColor);
            agePicker.setItemSize(AppUtils2.spToPx(this, 17.0F));
            agePicker.setValueSize(AppUtils2.spToPx(this, 18.0F));
            ageConfirmButton.setOnClickListener(clickListener);
            ageDialog = builder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);
            Window window = ageDialog.getWindow();
            // 透明背景
            window.setBackgroundDrawable(new ColorDrawable(0));
            // setContentView is applied after show, so the inflated view replaces the shown
            // dialog's content. The width of 255 dp is then applied to the window.
            ageDialog.show();
            ageDialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = AppUtils2.dpToPx(this, 255.0F);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            ageDialog.show();
        }
    }

    /**
     * 5秒后开始倒计时
     */
    public void startCountdown() {
        // Cancels any earlier Timer so that only one countdown task can send message 333.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        // The first run is after 5 s and later runs follow every 1 s, on the Timer's own thread.
        // This is why the task posts to handler instead of navigating itself.
        countdownTimer.schedule(new TimerTask() {

            public void run() {
                countdown = countdown - 1;
                // With pushReady already true at the first tick, the countdown ends at 5 s.
                // Otherwise it ends when countdown reaches -1.
                if (countdown < 0 || pushReady)
                {
                    // Cancelling from inside the task stops further runs. dataReady is then set
                    // before the message so that the handler sees it true.
                    countdownTimer.cancel(); //关闭计时器
                    dataReady = true;
                    handler.sendEmptyMessage(333);
                }
            }

        }, 5 * 1000, 1 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        //注册一个定时验证的广播接受者
        if (timeReceiver == null) {
            timeReceiver = new TimeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecryptor.decrypt(""));
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so that message 333 is not sent after the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (pushService != null) {
            pushService.a((d) this);

        }
        //关闭定时验证广播接受者
        if (timeReceiver != null) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            unregisterReceiver(timeReceiver);
        }
    }


    @Override
    public void a(String s, int i, String s1) {
    }

    @Override
    public void a(com.tencent.a.a.c resp, int ret, String s) {
        // A ret of 0 means success. Any other value logs the result and leaves pushReady false.
        if (ret == 0) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // resp.b() and resp.c() are stored as strings. Concatenating with "" turns a null into
            // the text "null" instead of throwing.
            PrefsHelper.put(StringDecryptor.decrypt(""), "" + resp.b());
            PrefsHelper.put(StringDecryptor.decrypt(""), "" + resp.c());
            String account = resp.g();
            String pushTime = resp.h();
            String token = resp.f();
            // The three values are normalised only when account is non-empty. An empty account
            // skips straight to pushService.a.
            if (!TextUtils.isEmpty(account)) {
                if (!account.endsWith(StringDecryptor.decrypt(""))) {
                    account += StringDecryptor.decrypt("");
                }
                if (token.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                    token = StringDecryptor.decrypt("");
                }
                if (pushTime.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                    pushTime = StringDecryptor.decrypt("");
                }
                if (account.startsWith(StringDecryptor.decrypt(""))) {
                    account = StringDecryptor.decrypt("");
                }

                // If any of token, pushTime or account equals its listed constant after
                // normalising, push is marked not ready and the method returns before storing
                // them.
                if (StringDecryptor.decrypt("").equals(token) || StringDecryptor.decrypt("").equals(pushTime)
                        || StringDecryptor.decrypt("").equals(account)) {
                    pushReady = false;
                    pushService.a((d) this);
                    return;
                }
                PrefsHelper.put(StringDecryptor.decrypt(""), token);
                PrefsHelper.put(StringDecryptor.decrypt(""), account);
                PrefsHelper.put(StringDecryptor.decrypt(""), account);
                PrefsHelper.put(StringDecryptor.decrypt(""), pushTime);
                Logger.log("", StringDecryptor.decrypt("") +
                        token + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + pushTime
                        + "  " + new Date().toString());
            }
            pushService.a((d) this);
            // A stored value from 1 to 12 selects a profile to save. The default of 0, or any
            // negative value, skips this.
            int uid = PrefsHelper.getInt(StringDecryptor.decrypt(""), 0);
            if (uid > 0) {
                saveProfileByStep(uid);
            }
            // The config request 666 is sent only when a current user id exists.
            if (MyApplication.getCurrentUserId() != null) {
                RequestFactory.buildConfigRequest().send(self(), 666);
            }
            // Set last, so the Timer's next tick and the animation end see push as ready only
            // after every store above has happened.
            pushReady = true;
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            pushReady = false;
        }
    }

    private void saveProfileByStep(int uid) {
        // Each value from 1 to 12 saves its own five constants. Any other value does nothing.
        switch (uid) {
            case 1:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 2:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 3:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 4:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 5:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 6:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 7:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 8:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 9:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 10:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 11:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 12:
                saveProfile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
        }

    }

    private void saveProfile(String loginUrl, String loginType, String loginWay, String loginState, String loginNumber) {
        PrefsHelper.put(StringDecryptor.decrypt(""), loginUrl);
        PrefsHelper.put(StringDecryptor.decrypt(""), loginType);
        PrefsHelper.put(StringDecryptor.decrypt(""), loginWay);
        PrefsHelper.put(StringDecryptor.decrypt(""), loginState);
        // loginState is written under two keys, which makes six writes from five inputs.
        PrefsHelper.put(StringDecryptor.decrypt(""), loginState);
        PrefsHelper.put(StringDecryptor.decrypt(""), loginNumber);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key reaches exitOnDoubleBack and is reported as handled.
        exitOnDoubleBack();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the launch checks for a new intent. The redirect's result is ignored here, and
        // the activity is not finished afterwards.
        if (!handleDeviceCheck()) {
            redirectIfLoggedIn();
        }
    }

    /**
     * 启动前检测，需要退出时返回true
     */
    private boolean handleDeviceCheck() {
        // Returns true whenever the caller must stop. Both exit branches finish the activity and
        // exit the app.
        if (!AppUtils2.isDeviceSupported()) {
            showToast(StringDecryptor.decrypt(""));
            finish();
            MyApplication.exitApp(getApplicationContext());
            return true;
        }
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Before exiting on the stored flag, AssetReader reads the directory given by
            // ProgressFileLoader.CACHE_DIR.
            AssetReader.read(ProgressFileLoader.CACHE_DIR);
            finish();
            MyApplication.exitApp(getApplicationContext());
            return true;
        }
        return false;
    }

    private boolean redirectIfLoggedIn() {
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Clears the flag, so the redirect happens once per setting. It also replaces
            // appConfig with a fresh AppConfig and logs out before jumping.
            PrefsHelper.put(StringDecryptor.decrypt(""), false);
            MyApplication.appConfig = new AppConfig();
            MyApplication.logout2();
            ActivityJumper.jumpTo(self(), NearbyActivity.class);
            return true;
        }
        return false;
    }


    /**
     * 定时检测广播接收者
     */
    class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Reacts only to its one action and ignores any other.
            if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
                long millis = System.currentTimeMillis();
                long lastPushTime = PrefsHelper.getLong(StringDecryptor.decrypt(""), 0L);
                // Math.abs also counts a clock moved backwards as elapsed time. With the default
                // stored value of 0, the difference is large, so registration is redone.
                long value = Math.abs(millis - lastPushTime);
                // 10 * 60 * 1000 = 600000 ms. The new time is stored before re-registering, so the
                // next broadcast within 10 minutes skips registration.
                if (value > 10 * 60 * 1000) { // 超过10分钟，重新注册
                    PrefsHelper.put(StringDecryptor.decrypt(""), millis);
                    registerPush();
                }
            }
        }
    }
}
