/*
 * Shows another user's profile page and the actions a viewer can take on it: follow, block,
 * report, greet and voice call. onCreate starts the profile request with tag 111, and every
 * request answers through onResponse, which switches on the integer tag, updates personalHome and
 * user, and rebuilds the screen with bindUserInfo. The first bind shows the latest dynamic and
 * want-go theme embedded in the profile, then asks for the full lists (tags 120 and 121), which
 * later binds show up to three at a time. Greeting and ending a chat also send RongIM private text
 * messages and update a per-user IM cache through ImMessageHelper. Boolean extras collected in
 * resultIntent are handed back by finish().
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.BaseDateDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.view.ListenerScrollView;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventShortcuts;
import frame.base.bean.PageList;
import frame.listener.DebouncedClickListener;
import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人的个人中心
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout pictureWallRl;
    private View titleView1,titleView2;
    /**
     * Id of the profile being viewed, read from PrefsHelper in onCreate; it is the parameter of
     * the profile, follow, block and report requests and the target id for IM chats and saved
     * UserInfo.
     */
    private Long userId;
    private TextView  attendTx,signatureTx;
    private SimpleDraweeView picImg1,picImg2,picImg3;
    private ImageView picPlayImg1,picPlayImg2,picPlayImg3;
    private LinearLayout personalPictureWallLy;

    private TextView userIdTx,heightWeightTx,maritalStatusTx,interestTx,occupationTx;

    private SimpleDraweeView headImg1,headImg2;
    private TextView nicknameTx1,nicknameTx2,manTx1,manTx2,womanTx1,womanTx2,
            occupationText1,occupationText2,followsNoTx,fansNoTx;

    private LinearLayout chatLy,fansLy,followsLy;
    private TextView sayHelloTx,voiceCallTx;

    private TextView themeTx, payTypeTx, datetimeTx, addressTx, dateTypeTx;
    /**
     * Maps a date type code to a color resource id; filled by initDateTypeColors, which must run
     * before the first bind that shows a date. Keys are 0 to 11 and 13 to 17.
     */
    private HashMap<Integer, Integer> dateTypeColors;
    private RelativeLayout dateRl;
    private ImageView dateTypeIv;

    private LinearLayout datePtLy;

    /**
     * Stays null until the tag 120 response arrives; bindUserInfo uses the null to decide between
     * showing the single latest dynamic from personalHome and asking for the list.
     */
    private PageList<Dynamic> dynamicPage;
    /**
     * Stays null until the tag 121 response arrives; works like dynamicPage for the want-go
     * section.
     */
    private Vector<WantGo> wantGoList;
    private LinearLayout wantGoLy, dynamicLy,noWantGoLy,noDynamicLy;
    /**
     * Starts as an empty instance rather than null, so the personalHome null checks in onRestart
     * and onClick pass before the profile loads; the tag 111 response replaces it.
     */
    private PersonalHome personalHome = new PersonalHome();
    /**
     * Stays null until the tag 111 response, and bindUserInfo returns early while it is null;
     * after that it is the same object as personalHome.getUser().
     */
    private User user;
    private View actionLy1, backView, moreView, dateMoreView, wantGoMoreView, dynamicMoreView;
    private Handler handler;
    /**
     * Copied from the viewed user's sex when the profile arrives and passed to WantGoActivity as
     * an extra.
     */
    private int gender;
    private CacheUtil<ConcurrentHashMap<String, Object>> cacheHolder = new CacheUtil<>();
    /**
     * Holds the last IM cache loaded for this user inside the message-send callbacks; sendGreet
     * fills a new map here when none exists.
     */
    private ConcurrentHashMap<String, Object> cacheMap;

    /**
     * Read when a chat ends: while true, AnalyticsTracker.notifyChatEnded is called. Nothing in
     * this class sets it to false.
     */
    private boolean shouldRefresh = true;
    /**
     * Refreshed on resume and dismissed when a chat ends, in both cases only when it is non-null
     * and showing.
     */
    private BaseDateDialog deductDialog;
    //聊天抵扣金额
    private long fullPrice, deductAmount, deductPrice, selectedDeduction;
    /**
     * Call session parsed from the tag 110 or tag 331 response; passed to ChatSingleCallActivity
     * when a call starts.
     */
    private Agora agora;

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel: 180 dp at density 3.0 gives 540.5, which becomes 540.
     * bindUserInfo uses it to limit the width of the date theme text.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_others_home);

        // With no logged-in user, the login screen opens with this class passed along, and the
        // method returns before any view is set up, so no listener or request can touch null
        // views.
        if(MyApplication.currentUser==null){
            ActivityJumper.jumpToLogin(getContext(), OthersHomeActivity.class);
            finish();
            return;
        }

        // The viewed user's id comes from PrefsHelper, not from Intent extras, under a key
        // returned by StringDecryptor.
        userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        // A null id, or an id different from the current user's, shows this page. The viewer's own
        // id goes to MeHomeActivity and this activity finishes.
        if(userId==null || MyApplication.currentUser.getUserId().longValue()!=userId.longValue()){
            handler = new HomeHandler();
            initViews();
            // The color map has to exist before bindUserInfo shows a date, because it reads
            // dateTypeColors.get for the date type.
            initDateTypeColors();
            // The loading dialog stays up until onResponse calls dismissDialog for the profile
            // response.
            showLoadingDialog(null);
            RequestFactory.buildIdOnlyRequest(userId).execute(getContext(), 111, StringDecryptor.decrypt("")+ MyApplication.getTagSuffix());
            // At this point user is still null, so this call returns at once; the real bind
            // happens when the tag 111 response arrives.
            bindUserInfo();

            EventShortcuts.trackOthersHome();
        } else {
            startActivity2(MeHomeActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));

        // When the deduction dialog is open on return, its figures are computed again from the
        // current chat price and the current user's balance field.
        if (deductDialog != null && deductDialog.isShowing()) {
            refreshDeductDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // personalHome starts as an empty instance, so this guard only stops the merge if a parse
        // has set it to null.
        if(personalHome==null){
            return;
        }

        // The merge runs only when gifts were bought and cachedUser is the user shown here; the
        // tag 33 handler message sets cachedUser and empties purchasedGifts before it opens the
        // mall.
        if(MyApplication.purchasedGifts != null && MyApplication.purchasedGifts.size() > 0
                && MyApplication.cachedUser != null
                && userId!=null && userId.longValue()==MyApplication.cachedUser.getUserId().longValue()){

            List<String> picList = new ArrayList<>();
            // Newly bought gifts go first in reverse order, then the existing ones: purchased [A,
            // B] with existing [X] gives [B, A, X], and giftCount rises by 2.
            for(int i=0; i<MyApplication.purchasedGifts.size(); i++){
                picList.add(MyApplication.purchasedGifts.get(MyApplication.purchasedGifts.size()-1-i).getImageUrl());
            }
            if(personalHome.getGiftPics() != null && personalHome.getGiftPics().length > 0){
                for(int i=0; i<personalHome.getGiftPics().length; i++){
                    picList.add(personalHome.getGiftPics()[i]);
                }
            }
            String[] picListArray = new String[picList.size()];
            for(int i=0; i<picList.size(); i++){
                picListArray[i] = picList.get(i);
            }
            personalHome.setGiftPics(picListArray);
            personalHome.setGiftCount(personalHome.getGiftCount() + MyApplication.purchasedGifts.size());
            // Clearing cachedUser and purchasedGifts makes the merge happen only once per mall
            // visit; without this, every later restart would add the same gifts again.
            MyApplication.cachedUser = null;
            MyApplication.purchasedGifts = new Vector<>();

            bindUserInfo();
        }
    }

    /**
     * A new popup is built on each tap, so the block label always matches the current blockState.
     * The caller checks that blockState is non-null first, because it is compared with 0 here.
     */
    private PopupWindow createMorePopup() {
        final View popupView = LayoutInflater.from(getContext()).inflate(R.layout.yh_user_othershome_pop, null, false);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout blockLL = (LinearLayout) popupView.findViewById(R.id.user_othershome_pop_block_ll);
        LinearLayout reportLL = (LinearLayout) popupView.findViewById(R.id.user_othershome_pop_report_ll);
        TextView blockTx = (TextView) popupView.findViewById(R.id.user_othershome_pop_block_tx);

        if(personalHome.getBlockState()==0){
            blockTx.setText(StringDecryptor.decrypt(""));
        } else {
            blockTx.setText(StringDecryptor.decrypt(""));
        }

        // A non-null background drawable is what lets a focusable PopupWindow close on outside
        // touches and back presses on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        blockLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the request starts, so only the loading dialog stays
                // on screen.
                popup.dismiss();

                // blockState 0 sends the block request (tag 115); any other value sends the
                // unblock request (tag 116). onResponse flips blockState when either succeeds, so
                // the next popup shows the other label.
                if(personalHome.getBlockState()==0){
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLongOneRequest(userId).execute(getContext(), 115, StringDecryptor.decrypt(""));
                } else {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLongZeroRequest(userId).execute(getContext(), 116, StringDecryptor.decrypt(""));
                }
            }
        });
        reportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showLoadingDialog(StringDecryptor.decrypt(""));
                // The report request answers with tag 117, and onResponse only shows a toast for
                // it.
                RequestFactory.buildIdCheckRequest(userId).execute(getContext(), 117, StringDecryptor.decrypt(""));
            }
        });

        return popup;
    }

    private void initViews() {
        final ListenerScrollView scrollView = (ListenerScrollView) findViewById(R.id.scroll_view);

        titleView1 = findViewById(R.id.user_others_home_top_main_title1);
        titleView2 = findViewById(R.id.user_others_home_top_main_title2);
        titleView2 = findViewById(R.id.user_others_home_top_main_title2);
        actionLy1 = findViewById(R.id.user_others_home_action_ly1);

        backView = findViewById(R.id.user_others_home_back_ly1);
        moreView = findViewById(R.id.user_others_home_top_main_more_img_rl1);
        nicknameTx1 = (TextView) findViewById(R.id.user_others_home_nickname_tx1);
        nicknameTx2 = (TextView) findViewById(R.id.user_others_home_nickname_tx2);
        headImg1 = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv1);
        headImg2 = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv2);
        manTx1 = (TextView) findViewById(R.id.user_others_home_man_ly1);
        manTx2 = (TextView) findViewById(R.id.user_others_home_man_ly2);
        womanTx1 = (TextView) findViewById(R.id.user_others_home_woman_ly1);
        womanTx2 = (TextView) findViewById(R.id.user_others_home_woman_ly2);
        occupationText1 = (TextView) findViewById(R.id.user_others_home_occupation_text1);
        occupationText2 = (TextView) findViewById(R.id.user_others_home_occupation_text2);
        followsNoTx = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
        fansNoTx = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
        signatureTx = (TextView)findViewById(R.id.user_others_home_signature_tx);
        attendTx = (TextView) findViewById(R.id.user_others_home_attend_img);

        personalPictureWallLy = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
        pictureWallRl = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);

        userIdTx = (TextView)findViewById(R.id.user_others_home_user_id_tx);
        heightWeightTx = (TextView)findViewById(R.id.user_others_home_height_weight_text);
        maritalStatusTx = (TextView)findViewById(R.id.user_others_home_marital_status_text);
        interestTx = (TextView)findViewById(R.id.user_others_home_interest_text);
        occupationTx = (TextView)findViewById(R.id.user_others_home_occupation_text);


        dateRl = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
        dateMoreView = findViewById(R.id.user_others_home_date_more);
        dateTypeIv = (ImageView) findViewById(R.id.user_others_home_date_type_iv);
        dateTypeTx = (TextView)findViewById(R.id.user_others_home_date_type_tx);

        wantGoLy = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
        noWantGoLy = (LinearLayout)findViewById(R.id.user_others_home_no_want_go_ll);
        noDynamicLy = (LinearLayout)findViewById(R.id.user_others_home_no_dynamic_ly);
        wantGoMoreView = findViewById(R.id.user_others_home_want_go_more);
        dynamicMoreView = findViewById(R.id.user_others_home_dynamic_more);

        //followers
        fansLy = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
        followsLy = (LinearLayout)findViewById(R.id.user_others_home_follows_ly);

        picImg1 = (SimpleDraweeView)findViewById(R.id.user_others_home_pic_img1);
        picPlayImg1 = (ImageView)findViewById(R.id.user_others_home_pic_play_img1);
        picImg2 = (SimpleDraweeView)findViewById(R.id.user_others_home_pic_img2);
        picPlayImg2 = (ImageView)findViewById(R.id.user_others_home_pic_play_img2);
        picImg3 = (SimpleDraweeView)findViewById(R.id.user_others_home_pic_img3);
        picPlayImg3 = (ImageView)findViewById(R.id.user_others_home_pic_play_img3);

        heightWeightTx = (TextView) findViewById(R.id.user_others_home_height_weight_text);
        themeTx = (TextView) findViewById(R.id.user_others_home_theme_tx);
        payTypeTx = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
        datetimeTx = (TextView) findViewById(R.id.user_others_home_datetime_tx);
        addressTx = (TextView) findViewById(R.id.user_others_home_address_tx);

        datePtLy = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
        dynamicLy = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);

        chatLy = (LinearLayout)findViewById(R.id.user_others_home_chat_ly);

        voiceCallTx = (TextView) findViewById(R.id.user_others_home_chat_voice_call_ll);
        sayHelloTx = (TextView) findViewById(R.id.user_others_home_chat_say_hello_ly);

        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        dateMoreView.setOnClickListener(this);
        fansLy.setOnClickListener(this);
        followsLy.setOnClickListener(this);
        attendTx.setOnClickListener(this);
        wantGoMoreView.setOnClickListener(this);
        wantGoMoreView.setOnClickListener(this);
        personalPictureWallLy.setOnClickListener(this);
        dateRl.setOnClickListener(this);
        wantGoLy.setOnClickListener(this);
        dynamicMoreView.setOnClickListener(this);
        dynamicLy.setOnClickListener(this);
        chatLy.setOnClickListener(this);
        // These two buttons get a DebouncedClickListener built with this activity and 1000, so
        // their clicks still reach onClick through the wrapper. The other views are bound to
        // onClick directly.
        voiceCallTx.setOnClickListener(new DebouncedClickListener(this, 1000));
        sayHelloTx.setOnClickListener(new DebouncedClickListener(this, 1000));
        headImg1.setOnClickListener(this);
        headImg2.setOnClickListener(this);
        // View.setAlpha exists only from API 11. Below that both titles stay fully opaque and the
        // scroll listener does nothing.
        if (Build.VERSION.SDK_INT >= 11) {
            titleView2.setAlpha(0);
        }
        scrollView.setOnScrollListener(new ListenerScrollView.OnScrollListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScroll(int scrollY) {
                // Crossfades the two title bars over the first 249 dp of scrolling. For a header
                // of 500 px, scrollY 125 gives the first title alpha 0.75 and the second 0.25;
                // from 500 px on, only the second title shows.
                int headerHeight = AppUtils2.dpToPx(OthersHomeActivity.this, 249);
                if (Build.VERSION.SDK_INT >= 11) {
                    if (scrollY >= headerHeight) {
                        titleView1.setAlpha(0);
                        titleView2.setAlpha(1);
                    } else {
                        titleView1.setAlpha(1 - scrollY * 1.0f / headerHeight);
                        titleView2.setAlpha(scrollY * 1.0f / headerHeight);
                    }
                }
            }
        });

    }

    /**
     * Recomputes every figure in the deduction dialog from personalHome's chat price.
     * Long.parseLong needs formatNumber to return plain digits, or it throws
     * NumberFormatException. The subtitle shows deductPrice times 10 next to deductPrice.
     */
    private void refreshDeductDialog() {
        deductPrice = AppUtils2.getMaxAmountLimit(personalHome.getChatPrice());
        fullPrice = Long.parseLong(AppUtils2.formatNumber(Math.floor(personalHome.getChatPrice())));

        deductDialog.subtitleText.setText(AppUtils2.getFormattedString(getContext(),
                new String[]{deductPrice * 10 + "", deductPrice + ""}, R.string.reply_date_deductible_desc));

        // The amount is reset to the full price first. applyDeduction then applies the choice
        // stored in the close image's tag again, so a refresh keeps the user's selection.
        deductAmount = fullPrice;
        deductDialog.extraText.setText(AppUtils2.getFormattedString(getContext(), new String[]{fullPrice + ""},
                R.string.agree_date_novip_num));

        applyDeduction(deductDialog.closeImage.getTag());
    }

    /**
     * The tag must be a String or null, because of the cast. One tag value means no deduction and
     * the other means full deduction: with fullPrice 12 and deductPrice 3, the second gives
     * deductAmount 9 and selectedDeduction 3. Any other tag leaves deductAmount as it was.
     */
    private void applyDeduction(Object checkTag) {
        if (TextUtils.equals((String) checkTag, StringDecryptor.decrypt(""))) {
            deductAmount = fullPrice;
            selectedDeduction = 0;

            deductDialog.closeImage.setImageResource(R.drawable.deduction_box);
            deductDialog.titleText.setText(deductAmount + StringDecryptor.decrypt(""));
        } else  if (TextUtils.equals((String) checkTag, StringDecryptor.decrypt(""))) {
            deductAmount = fullPrice - deductPrice;
            selectedDeduction = deductPrice;

            deductDialog.closeImage.setImageResource(R.drawable.deduction_box_selct);
            deductDialog.titleText.setText(deductAmount + StringDecryptor.decrypt(""));
        }

        deductDialog.titleText.setText(deductAmount + StringDecryptor.decrypt(""));

        // Compares the whole-number form of the current user's getLatitude value with the amount
        // due. When it covers the amount, the warning is hidden and the action button gets one
        // text and tag; otherwise the warning shows and the button gets the other pair.
        if (Long.parseLong(AppUtils2.formatNumber(MyApplication.currentUser.getLatitude())) >= deductAmount) {
            deductDialog.messageText.setVisibility(View.GONE);
            deductDialog.actionButton.setText(StringDecryptor.decrypt(""));
            deductDialog.actionButton.setTag(StringDecryptor.decrypt(""));
        } else {
            deductDialog.messageText.setVisibility(View.VISIBLE);
            deductDialog.actionButton.setText(StringDecryptor.decrypt(""));
            deductDialog.actionButton.setTag(StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onResponse(ApiResponse response, int tag) {
        // dismissDialog runs for every tag, so each loading dialog opened before a request closes
        // when that request answers. status is read once from the JSON, and most cases branch on
        // it being 0.
        super.onResponse(response, tag);
        dismissDialog();
        int status = response.getJson().optInt(StringDecryptor.decrypt(""));
        switch (tag){
            case 110:
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // The call-state response is only parsed and logged; nothing on screen
                    // changes.
                    agora = ResponseParser.parseAgora2(response.getJson());
                    int agoraState = agora.getStatus();
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + agoraState);

                }
                break;
            case 111:

                if(status==0){

                    JSONObject jsonObject = response.getJson();
                    personalHome = ResponseParser.parsePersonalHome(jsonObject);
                    user = personalHome.getUser();

                    // When both the viewer and the viewed user have sex 1, a toast shows and the
                    // activity finishes before anything is bound or saved.
                    if (MyApplication.currentUser.getSex() == 1 && user.getSex() == 1) {

                        showToast2(StringDecryptor.decrypt(""));
                        finish();

                        return;
                    }

                    //保存聊天时用户资料
                    UserInfoDao.save(new UserInfo(userId + "", user.getEmail(), Uri.parse(AppUtils2.filterImageUrl(user.getPassword()))));

                    // Shows the chat bar and the say-hello button. The voice call button shows
                    // only when the call plugin is ready and the membership is active.
                    updateChatButtons(personalHome.getChatTime());

                    gender = user.getSex();
                    // The nested object is optional; when it is there, it replaces chatTime and
                    // chatDuration on personalHome.
                    JSONObject jsonObject2 = jsonObject.optJSONObject(StringDecryptor.decrypt(""));

                    if (jsonObject2 != null) {
                        personalHome.setChatTime(jsonObject2.optInt(StringDecryptor.decrypt("")));
                        personalHome.setChatDuration(jsonObject2.optInt(StringDecryptor.decrypt("")));
                    }

                    // Now that user is set, this bind fills the whole page. On the first pass it
                    // also starts the dynamic and want-go list requests.
                    bindUserInfo();

                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 112:
                if(status==0){
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 113://attend
                if(status==0){

                    // A successful follow sets attendState to 1 and raises the fan count by one
                    // locally, so the page updates without a new profile request.
                    personalHome.setAttendState(1);
                    user.setFavorCount(user.getFavorCount() + 1);
                    bindUserInfo();

                    showToast2(StringDecryptor.decrypt(""));
                    attendTx.setText(StringDecryptor.decrypt(""));

                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 114://attend cancel
                if(status==0){//成功

                    // A successful unfollow reverses the follow: attendState goes to 0 and the fan
                    // count drops by one.
                    personalHome.setAttendState(0);
                    user.setFavorCount(user.getFavorCount() - 1);
                    bindUserInfo();

                    showToast2(StringDecryptor.decrypt(""));
                    attendTx.setText(StringDecryptor.decrypt(""));

                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 115://block
                if(status==0){

                    // The blocked state is kept in personalHome for the next popup, and a boolean
                    // extra is written for finish(), which returns RESULT_OK when either of the
                    // two extras it checks is true.
                    personalHome.setBlockState(1);
                    resultIntent.putExtra(StringDecryptor.decrypt(""), false);

                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }

                break;
            case 116://block cancel
                if(status==0){//成功

                    personalHome.setBlockState(0);
                    resultIntent.putExtra(StringDecryptor.decrypt(""), true);

                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }

                break;
            case 117://report

                if(status==0){
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }

                break;
            case 118:
                if (status == 0) {
                    resultIntent.putExtra(StringDecryptor.decrypt(""), true);
                    // Setting score to 0 makes setSayHelloState take its first branch from now on,
                    // so the say-hello button stays disabled whatever the message history shows.
                    // The greet is then sent over IM with the content parsed from this response.
                    user.setScore(0);
                    sendGreet(ResponseParser.parseGreet(response.getJson()));

                    EventShortcuts.trackEvent45();
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }

                break;
            case 119:
                //结束对话
                JSONObject jsonObject = response.getJson();

                if (jsonObject.optInt(StringDecryptor.decrypt(""))==0) {
                    showToast2(StringDecryptor.decrypt(""));

                    // After the chat is ended, the local chat time, duration and price are set to
                    // zero and the chat buttons are refreshed, so the page no longer shows an
                    // active chat.
                    personalHome.setChatDuration(0L);
                    personalHome.setChatTime(0L);
                    personalHome.setChatPrice(0.0D);
                    updateChatButtons(0L);
                    if (deductDialog!=null  && deductDialog.isShowing()) {
                        deductDialog.dismiss();
                    }

                    // The chat counter is raised only when the maximum chat count is not -1.
                    if (MyApplication.userDataConfig.getMaxChatCount() != -1) {
                        MyApplication.userDataConfig.setChatCount(MyApplication.userDataConfig.getChatCount() + 1);
                    }

                    if (shouldRefresh) {
                        AnalyticsTracker.notifyChatEnded();
                    }

                    MyApplication.updateLocation(jsonObject.optDouble(StringDecryptor.decrypt("")),
                            jsonObject.optDouble(StringDecryptor.decrypt("")));

                    // Sends the closing IM message to the other user, carrying the chat record id
                    // in its extra.
                    onClosed();
                } else {
                    showToast2(jsonObject.optString(StringDecryptor.decrypt("")));
                }

                break;
            case 120:
                //动态列表
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // After the list is stored, the bind clears the dynamic section and shows up
                    // to three items from it in place of the single latest dynamic.
                    dynamicPage = ResponseParser.parseDynamicPage(response.getJson());
                    bindUserInfo();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 121:
                //想去约会列表
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // After the list is stored, the bind clears the want-go section and shows up
                    // to three entries from it.
                    wantGoList = ResponseParser.parseWantGoList(response.getJson());
                    bindUserInfo();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 331:
                dismissDialog();
                JSONObject agoraJson = response.getJson();

                // There are two checks: the outer status must be 0 and an inner field must equal 1
                // before a call starts. Otherwise the server message is shown, or a fixed text
                // when that message is empty.
                if (agoraJson.optInt(StringDecryptor.decrypt(""))==0) {
                    if (agoraJson.optInt(StringDecryptor.decrypt(""))==1) {
                        EventShortcuts.trackEvent26();
                        agora = ResponseParser.parseAgora(response.getJson());

                        // When the caller and callee ids are equal, a toast shows and the method
                        // returns, which also skips the updateLocation call below.
                        if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
                            showToast2(StringDecryptor.decrypt(""));
                            return;
                        }

                        // The user is marked with status 1 before being passed to
                        // ChatSingleCallActivity along with the session, a false flag and 1002.
                        user.setStatus(1);
                        startActivityWithExtras(ChatSingleCallActivity.class,
                                StringDecryptor.decrypt(""), user,
                                StringDecryptor.decrypt(""), agora,
                                StringDecryptor.decrypt(""), false,
                                StringDecryptor.decrypt(""), 1002);
                    } else {
                        EventShortcuts.trackEvent27();
                        String callMessage = agoraJson.optString(StringDecryptor.decrypt(""));
                        showToast2(TextUtils.isEmpty(callMessage) ? StringDecryptor.decrypt("") : callMessage);
                    }
                    // updateLocation runs only when the response holds a non-null value under this
                    // key; its first argument is null here.
                    if (!agoraJson.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, agoraJson.optDouble(StringDecryptor.decrypt("")));
                    }
                } else {
                    showToast2(StringDecryptor.decrypt(""));
                    // When the call request fails, a toast shows and the call state is requested
                    // again with tag 110, whose answer is only logged.
                    RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(),0, 0).execute(getContext(), 110, StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    /**
     * Sends a text message to the viewed user, with the JSON from buildMessageExtra as its extra.
     * Send errors are ignored. On success a preference flag is set and the user's IM cache is
     * updated, with the second argument depending on the cached message type.
     */
    protected void onClosed() {
        TextMessage textMessage = TextMessage.obtain(StringDecryptor.decrypt(""));
        textMessage.setExtra(buildMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                user.getUserId() + "", textMessage, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

                        cacheMap = ImMessageHelper.loadCache(user.getUserId() + "");
                        String msgType = cacheMap == null ? null : (String) cacheMap.get(StringDecryptor.decrypt(""));

                        // When the cached type matches either of two values, the second argument
                        // of saveCacheFields is null; otherwise it is a fixed string. The sex and
                        // the two boolean flags are the same in both calls.
                        if (TextUtils.equals(msgType, StringDecryptor.decrypt("")) || TextUtils.equals(msgType, StringDecryptor.decrypt(""))) {
                            ImMessageHelper.saveCacheFields(user.getUserId() + "", null, null, null,
                                    null, user.getSex() + "", false, true, null);
                        } else {
                            ImMessageHelper.saveCacheFields(user.getUserId() + "",
                                    StringDecryptor.decrypt(""),null, null, null,
                                    user.getSex() + "", false, true, null);
                        }
                    }
                }, null);
    }

    /**
     * Builds the extra with two fields, the second being the chat record id as a string. A
     * JSONException from put is printed and the JSON built so far is still returned.
     */
    private String buildMessageExtra() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), personalHome.getChatRecordId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * The argument is not read. The chat bar and say-hello button are always made visible, and the
     * voice call button shows only when both CallUtil.isPluginReady and
     * MyApplication.hasActiveMembership are true.
     */
    private void updateChatButtons(long sex) {
        chatLy.setVisibility(View.VISIBLE);
        sayHelloTx.setVisibility(View.VISIBLE);
        if (CallUtil.isPluginReady() && MyApplication.hasActiveMembership()) {
            voiceCallTx.setVisibility(View.VISIBLE);
        } else {
            voiceCallTx.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the greet returned by the server as an IM text message carrying its extra. On success
     * it records the greet in the user's IM cache, starts the counter at 1 and then checks the
     * conversation: with at most one recent message the conversation is removed on the UI thread,
     * and the button is set from the result.
     */
    protected void sendGreet(final Greet result) {
        result.getGreetId();
        final Integer type = result.getType();

        TextMessage greetMsg = TextMessage.obtain(result.getContent());
        greetMsg.setExtra(result.getExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                user.getUserId() + "", greetMsg, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                        cacheMap = ImMessageHelper.loadCache(user.getUserId() + "");
                        // With no cache yet, a new map is filled with five entries and saved
                        // whole. With an existing cache, saveCacheFields changes only the fields
                        // given non-null values.
                        if (cacheMap == null) {
                            cacheMap = new ConcurrentHashMap<>();
                            cacheMap.put(StringDecryptor.decrypt(""),
                                    user.getEducation() == null ? StringDecryptor.decrypt("") : user.getEducation() + "");
                            cacheMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            cacheMap.put(StringDecryptor.decrypt(""), type == null ? StringDecryptor.decrypt("") : type + "");
                            cacheMap.put(StringDecryptor.decrypt(""), true);
                            cacheMap.put(StringDecryptor.decrypt(""), user.getSex() == null ? StringDecryptor.decrypt("") : user.getSex() + "");
                            ImMessageHelper.saveCache(user.getUserId() + "", cacheMap);

                        } else {
                            //保存聊天时用户资料
                            ImMessageHelper.saveCacheFields(user.getUserId() + "", null,
                                    type == null ? StringDecryptor.decrypt("") : type + "",
                                    true, user.getEducation() == null ? StringDecryptor.decrypt("") : user.getEducation() + "",
                                    user.getSex() == null ? StringDecryptor.decrypt("") : user.getSex() + "",
                                    null, null, null);
                        }

                        ImMessageHelper.initCounter(user.getUserId() + "", 1);

                        // 最近消息不足两条时移除该会话
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2,
                                new RongIMClient.ResultCallback<List<Message>>() {
                                    @Override
                                    public void onSuccess(List<Message> messages) {
                                        boolean enabled = false;

                                        // Asking for the latest two messages shows whether there
                                        // is more than the greet just sent. With one or none, the
                                        // conversation is removed from the list. Both paths call
                                        // setSayHelloState with sayHello true, so unless score is
                                        // 0 the button goes to its greeted, disabled state.
                                        if (messages != null && messages.size() > 1) {
                                            enabled = true;
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                                            user.getUserId() + "", null);
                                                }
                                            });
                                        }

                                        setSayHelloState(enabled, true);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        setSayHelloState(true, true);
                                    }
                                });
                    }
                }, null);
    }

    /**
     * Sends the user id, sex and current score; the answer arrives as tag 118, which sends the
     * greet over IM.
     */
    protected void sendGreetRequest() {
        showLoadingDialog(null);
        RequestFactory.sayHello(user.getUserId() + "", user.getSex() + "", user.getScore())
                .execute(getContext(), 118, StringDecryptor.decrypt(""));
    }
    /**
     * bind userinfo
     */
    void bindUserInfo() {
        // Returns until the profile has loaded, so calls from onCreate or from a list response
        // that arrives too early change nothing.
        if (personalHome == null || user == null) {
            return;
        }

        headImg1.setImageURI(AppUtils2.filterImageUrl(personalHome.getUser().getPassword()));
        headImg2.setImageURI(AppUtils2.filterImageUrl(personalHome.getUser().getPassword()));
        nicknameTx1.setText(personalHome.getUser().getEmail());
        nicknameTx2.setText(personalHome.getUser().getEmail());
        // Sex 0 shows the woman badges with the age, and any other value shows the man badges;
        // each badge appears twice, once for each title bar.
        if (personalHome.getUser().getSex() == 0) {
            womanTx1.setVisibility(View.VISIBLE);
            womanTx2.setVisibility(View.VISIBLE);
            manTx1.setVisibility(View.GONE);
            manTx2.setVisibility(View.GONE);
            womanTx1.setText(personalHome.getUser().getAge() + "");
            womanTx2.setText(personalHome.getUser().getAge() + "");
        } else {
            womanTx1.setVisibility(View.GONE);
            womanTx2.setVisibility(View.GONE);
            manTx1.setVisibility(View.VISIBLE);
            manTx2.setVisibility(View.VISIBLE);
            manTx1.setText(personalHome.getUser().getAge() + "");
            manTx2.setText(personalHome.getUser().getAge() + "");
        }

        //关注与取消关注
        if (personalHome.getAttendState() != null && personalHome.getAttendState() == 0) {
            attendTx.setText(StringDecryptor.decrypt(""));
        } else if (personalHome.getAttendState() != null && personalHome.getAttendState() == 1) {
            attendTx.setText(StringDecryptor.decrypt(""));
        }

        // Signature, occupation and interest are set only when not empty, so an empty value keeps
        // whatever text the layout already holds.
        if(!TextUtils.isEmpty(personalHome.getUser().getSignature())){
            signatureTx.setText(personalHome.getUser().getSignature());
        }
        userIdTx.setText(userId+"");

        if(user.getMaritalStatus()!=null){
            switch (user.getMaritalStatus()){
                case 1:
                    maritalStatusTx.setText(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    maritalStatusTx.setText(StringDecryptor.decrypt(""));
                    break;
                case 3:
                    maritalStatusTx.setText(StringDecryptor.decrypt(""));
                    break;
                case 4:
                    maritalStatusTx.setText(StringDecryptor.decrypt(""));
                    break;
                case 5:
                    maritalStatusTx.setText(StringDecryptor.decrypt(""));
                    break;
            }
        }

        if (user.getHeight() != null && user.getWeight() != null) {
            heightWeightTx.setText(user.getHeight() + StringDecryptor.decrypt("") + user.getWeight() + StringDecryptor.decrypt(""));
        }

        if (!TextUtils.isEmpty(user.getOccupation())) {
            occupationTx.setText(user.getOccupation());
            occupationText1.setText(user.getOccupation());
            occupationText2.setText(user.getOccupation());
        }

        if (!TextUtils.isEmpty(user.getInterest())) {
            interestTx.setText(user.getInterest());
        }
        Integer dateCount = personalHome.getDateCount();
        // The date section shows only when a date exists and dateCount is above zero; otherwise
        // the placeholder shows instead.
        if (personalHome.getDate() != null && dateCount != null && dateCount > 0) {
            dateRl.setVisibility(View.VISIBLE);
            dateMoreView.setVisibility(View.VISIBLE);
            datePtLy.setVisibility(View.GONE);

            themeTx.setText(personalHome.getDate().getTheme());
            String dateText = DateUtils.formatDateWithWeekday(personalHome.getDate().getDateTime(),
                    StringDecryptor.decrypt(""), null);
            // timeType 1 to 5 add a suffix to the formatted date, 0 formats the date differently,
            // and any other value leaves the previous text.
            if (personalHome.getDate().getTimeType() == 1) {
                datetimeTx.setText(dateText + StringDecryptor.decrypt(""));
            } else if (personalHome.getDate().getTimeType() == 2) {
                datetimeTx.setText(dateText + StringDecryptor.decrypt(""));
            } else if (personalHome.getDate().getTimeType() == 3) {
                datetimeTx.setText(dateText + StringDecryptor.decrypt(""));
            } else if (personalHome.getDate().getTimeType() == 4) {
                datetimeTx.setText(dateText + StringDecryptor.decrypt(""));
            } else if (personalHome.getDate().getTimeType() == 5) {
                datetimeTx.setText(dateText + StringDecryptor.decrypt(""));
            } else if (personalHome.getDate().getTimeType() == 0) {
                datetimeTx.setText(DateUtils.formatDateWithWeekday(personalHome.getDate().getDateTime(),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
            }
            addressTx.setText(personalHome.getDate().getAddress());
            dateTypeTx.setText(personalHome.getDate().getTypeName());

            // A null type counts as 0, and that code picks both the text color and the icon.
            int theme = personalHome.getDate().getType() == null ? 0 : personalHome.getDate().getType();
            dateTypeTx.setTextColor(getResources().getColor(dateTypeColors.get(theme)));
            dateTypeIv.setImageResource(MyApplication.dateTypeIcons.get(theme));

            switch (personalHome.getDate().getPayType()) {
                case 0:
                    payTypeTx.setText(StringDecryptor.decrypt(""));
                    break;
                case 1:
                    payTypeTx.setText(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    payTypeTx.setText(StringDecryptor.decrypt(""));
                    break;
            }

            ScreenInfo screenInfo = MyApplication.deviceInfo;
            // Limits the theme text to the screen width minus 180 dp, so it cannot push the rest
            // of the row off screen.
            themeTx.setMaxWidth(screenInfo.screenWidth - dpToPx(getContext(), 180));
        } else {
            dateRl.setVisibility(View.GONE);
            dateMoreView.setVisibility(View.GONE);
            datePtLy.setVisibility(View.VISIBLE);
        }

        if (personalHome.getLatestDynamic() == null) {
            dynamicLy.setVisibility(View.GONE);
            noDynamicLy.setVisibility(View.VISIBLE);
            dynamicMoreView.setVisibility(View.GONE);
        } else {
            dynamicLy.setVisibility(View.VISIBLE);
            noDynamicLy.setVisibility(View.GONE);
            dynamicMoreView.setVisibility(View.VISIBLE);

            // Once the list has loaded, the section is rebuilt from it. The loop bound shows at
            // most three items: 5 items give indexes 0 to 2, and 2 items give 0 to 1.
            if (dynamicPage != null) {
                dynamicLy.removeAllViews();
                Vector<Dynamic> dynamicList = dynamicPage.getItems();
                if (dynamicList != null && dynamicList.size() != 0) {
                    for (int i = 0; i <= (dynamicList.size() >= 3 ? 2 : dynamicList.size() - 1); i++) {
                        final Dynamic dynamicItem = dynamicList.get(i);
                        View dynamicView = buildDynamicItem(dynamicItem);
                        dynamicLy.addView(dynamicView);
                    }
                }
            } else if (dynamicLy.getChildCount() == 0) {
                final Dynamic dynamicItem = personalHome.getLatestDynamic();
                View dynamicView = buildDynamicItem(dynamicItem);
                dynamicLy.addView(dynamicView);

                requestDynamicList();
            }
        }

        // Works like the dynamic section, except the first entry is the DateTheme from the
        // profile, built with buildDateItem, while the loaded list uses WantGo entries built with
        // buildWantGoItem.
        if (personalHome.getWantGoTheme() != null) {
            wantGoLy.setVisibility(View.VISIBLE);
            wantGoMoreView.setVisibility(View.VISIBLE);
            noWantGoLy.setVisibility(View.GONE);

            if (wantGoList != null) {
                wantGoLy.removeAllViews();
                Vector<WantGo> dateList = wantGoList;
                if (dateList != null && dateList.size() != 0) {
                    for (int i = 0; i <= (dateList.size() >= 3 ? 2 : dateList.size() - 1); i++) {
                        WantGo dateItem = dateList.get(i);
                        View dateView = buildWantGoItem(dateItem);
                        wantGoLy.addView(dateView);
                    }
                }
            } else if (wantGoLy.getChildCount() == 0) {
                DateTheme dateItem = personalHome.getWantGoTheme();
                View dateView = buildDateItem(dateItem);
                wantGoLy.addView(dateView);

                requestWantGoList();
            }
        } else {
            wantGoLy.setVisibility(View.GONE);
            wantGoMoreView.setVisibility(View.GONE);
            noWantGoLy.setVisibility(View.VISIBLE);
        }

        // All three picture slots are hidden first, so a profile with fewer pictures shows no
        // stale slot; then the first three pictures fill them in order and any beyond the third
        // are skipped by the switch.
        picImg1.setVisibility(View.GONE);
        picImg2.setVisibility(View.GONE);
        picImg3.setVisibility(View.GONE);
        picPlayImg1.setVisibility(View.GONE);
        picPlayImg2.setVisibility(View.GONE);
        picPlayImg3.setVisibility(View.GONE);
        if(personalHome.getPictures()!=null && personalHome.getPictures().size()>0){
            for(int index=0;index<personalHome.getPictures().size();index++){
                // The empty picture-wall placeholder is hidden as soon as there is one picture,
                // and it shows again only when the list is null or empty.
                pictureWallRl.setVisibility(View.GONE);
                switch (index){
                    case 0:
                        picImg1.setVisibility(View.VISIBLE);
                        picImg1.setImageURI(Uri.parse(personalHome.getPictures().get(0).getUrl()));
                        // Type 1 marks the picture as a video, which shows the play overlay over
                        // its slot.
                        if(personalHome.getPictures().get(0).getType() == 1){
                            picPlayImg1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        picImg2.setVisibility(View.VISIBLE);
                        picImg2.setImageURI(Uri.parse(personalHome.getPictures().get(1).getUrl()));
                        if(personalHome.getPictures().get(1).getType() == 1){
                            picPlayImg2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        picImg3.setVisibility(View.VISIBLE);
                        picImg3.setImageURI(Uri.parse(personalHome.getPictures().get(2).getUrl()));
                        if(personalHome.getPictures().get(2).getType() == 1){
                            picPlayImg3.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }else{
            pictureWallRl.setVisibility(View.VISIBLE);
            picImg1.setVisibility(View.GONE);
            picImg2.setVisibility(View.GONE);
            picImg3.setVisibility(View.GONE);
        }

        if(user!=null){
            fansNoTx.setText(user.getFavorCount() + "");
            followsNoTx.setText(user.getFollowCount() + "");
        }

        // Every bind queries the IM history again, so the say-hello button follows the latest
        // conversation.
        updateChatState();
    }

    private void updateChatState() {
        // The say-hello button is shown as already used only when the history holds exactly one
        // message, sent by this user, and it is a text message whose extra JSON has a given field
        // equal to a given value. Any other history, or an error, leaves it usable.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        boolean enabled = true;
                        boolean sayHello = false;

                        if (messages != null && messages.size() == 1) {
                            final Message chatMessage = messages.get(0);
                            if (chatMessage.getMessageDirection() == Message.MessageDirection.SEND
                                    && chatMessage.getContent() instanceof TextMessage) {
                                String extraText = ((TextMessage) chatMessage.getContent()).getExtra();

                                try {
                                    // A null extra makes the JSONObject constructor throw
                                    // NullPointerException, which is caught like the parse error,
                                    // so the default state is used.
                                    JSONObject extraJson = new JSONObject(extraText);
                                    sayHello = TextUtils.equals(extraJson.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""));
                                    enabled = !sayHello;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        setSayHelloState(enabled, sayHello);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        setSayHelloState(true, false);
                    }
                });
    }

    /**
     * Only score and the sayHello flag are read, with score first: a score of 0 disables the
     * button even if sayHello is false. The tag set here is what onClick compares to choose
     * between opening a chat and sending a greet.
     */
    private void setSayHelloState(boolean enabled, boolean sayHello) {
        if (user != null && user.getScore() != null && user.getScore() == 0) {
            sayHelloTx.setText(StringDecryptor.decrypt(""));
            sayHelloTx.setEnabled(false);
            sayHelloTx.setTag(StringDecryptor.decrypt(""));
            // The disabled branches remove the button's compound drawables, and the enabled branch
            // does not put them back.
            sayHelloTx.setCompoundDrawables(null, null, null, null);
        } else if (sayHello) {
            sayHelloTx.setText(StringDecryptor.decrypt(""));
            sayHelloTx.setEnabled(false);
            sayHelloTx.setTag(StringDecryptor.decrypt(""));
            sayHelloTx.setCompoundDrawables(null, null, null, null);
        } else {
            sayHelloTx.setText(StringDecryptor.decrypt(""));
            sayHelloTx.setEnabled(true);
            sayHelloTx.setTag(StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_others_home_top_main_more_img_rl1:
                // The popup needs a loaded blockState, because createMorePopup compares it with 0;
                // before the profile arrives only a toast is shown.
                if(personalHome==null || personalHome.getBlockState()==null){
                    showToast2(StringDecryptor.decrypt(""));
                    break;
                }
                PopupWindow popup = createMorePopup();
                popup.showAsDropDown(moreView);
                break;
            case R.id.user_others_home_personal_detail_head_iv1:
            case R.id.user_others_home_personal_detail_head_iv2:
                MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));

                // Opens the image viewer with the original photo and the head image. A third extra
                // is a fixed string when headState is 1 and null otherwise.
                if(personalHome.getUser()!=null){
                    Intent intent = new Intent(getContext(), ImageDetailActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), Uri.parse(AppUtils2.filterImageUrl(personalHome.getUser().getOriginalPhoto())));
                    intent.putExtra(StringDecryptor.decrypt(""), Uri.parse(AppUtils2.filterImageUrl(personalHome.getUser().getPassword())));
                    intent.putExtra(StringDecryptor.decrypt(""),
                            personalHome.getHeadState() == 1 ? StringDecryptor.decrypt("") : null);
                    startActivity(intent);
                }else{
                    showToast2(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.user_others_home_attend_img:
                MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                // attendState 0 sends the follow request (tag 113). State 1 only makes the button
                // not clickable, and an unknown state shows a toast.
                if(personalHome!=null && personalHome.getAttendState()!=null && personalHome.getAttendState()==0){
                    attendTx.setClickable(true);
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLongTargetRequest(userId).execute(getContext(), 113, StringDecryptor.decrypt(""));
                }else if(personalHome!=null && personalHome.getAttendState()!=null && personalHome.getAttendState()==1){
                    attendTx.setClickable(false);
                }else{
                    showToast2(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.user_others_home_personal_picture_wall_ll:
                if(personalHome!=null && personalHome.getPictures()!=null && personalHome.getPictures().size()>0){
                    MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                    // The viewed id is handed to the next screen through PrefsHelper before it
                    // opens, not through Intent extras.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""),userId);
                    startActivity2(VideoAndPhotoActivity.class);
                }
                break;
            case R.id.user_others_home_date_more:
                // getDateCount is compared with 0 directly, so it has to be non-null once a date
                // is present.
                if(personalHome.getDate()!=null && personalHome.getDateCount()>0){
                    MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                    PrefsHelper.putLong(StringDecryptor.decrypt(""),userId);
                    startActivity2(PublishDateActivity.class);
                }
                break;
            case R.id.user_others_home_date_rl:
                if(personalHome!=null && personalHome.getDate()!=null && personalHome.getDateCount()>0){
                    MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                    PrefsHelper.putLong(StringDecryptor.decrypt(""),userId);
                    startActivity2(PublishDateActivity.class);
                }
                break;
            case R.id.user_others_home_want_go_more:
            case R.id.user_others_home_want_go_ll:
                MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                // This screen gets the user id and gender as Intent extras, unlike the picture,
                // date and dynamic screens, which read the id from preferences.
                startActivityWithExtras(WantGoActivity.class,
                        StringDecryptor.decrypt(""), userId,
                        StringDecryptor.decrypt(""), gender);
                break;
            case R.id.user_others_home_dynamic_more:
                MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                PrefsHelper.putLong(StringDecryptor.decrypt(""),personalHome.getUser().getUserId());
                startActivity2(DynamicMyselfActivity.class);

                break;
            case R.id.user_others_home_dynamic_ly:
                MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                PrefsHelper.putLong(StringDecryptor.decrypt(""),userId);
                startActivity2(DynamicMyselfActivity.class);
                break;
            case R.id.user_others_home_back_ly1:
                finish();
                break;
            case R.id.user_others_home_chat_voice_call_ll:
                // Only members can call. With calling enabled, a balance field at or above the
                // call price opens pay dialog type 1, which can start the call; a lower balance
                // opens type 2, which leads to recharge.
                if (MyApplication.hasActiveMembership()) {
                    if (CallUtil.isCallEnabled()) {
                        if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getCallPrice()) {
                            showPayDialog(1, 1);
                        } else {
                            EventShortcuts.trackEvent36();
                            showPayDialog(2, 1);
                        }
                    } else {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                }
                break;
            case R.id.user_others_home_chat_say_hello_ly:
                MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                if (personalHome == null || user == null) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    // The IM display info is saved again before either action, so the chat screen
                    // has the name and portrait even if the earlier save did not happen.
                    UserInfoDao.save(new UserInfo(userId + "", user.getEmail(), Uri.parse(AppUtils2.filterImageUrl(user.getPassword()))));

                    // The button tag decides the action: one value opens a private RongIM chat,
                    // another sends the greet request, and any other tag does nothing.
                    if (StringDecryptor.decrypt("").equals(sayHelloTx.getTag())) {
                        RongIM.getInstance().startPrivateChat(this, userId + "", user.getEmail());
                    } else if (StringDecryptor.decrypt("").equals(sayHelloTx.getTag())) {
                        //打招呼
                        AnalyticsTracker.trackSayHello();
                        sendGreetRequest();
                    }
                }
                break;
        }
    }

    /**
     * type picks the dialog variant and the action of its stay button: 1 requests the voice call
     * with the given mode and type 0, and 2 opens RechargeVoiceActivity with an extra of 1. Exit
     * only closes the dialog.
     */
    private void showPayDialog(int type, final int mode) {
        final PayDialog payDialog = new PayDialog(getContext(), type);
        payDialog.setPromptListener(new PayDialog.PayDialogListener() {
            @Override
            public void onExit() {
                payDialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 1:
                        requestVoiceCall(mode, 0);
                        payDialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
                        payDialog.dismiss();
                        break;
                }

                payDialog.dismiss();
            }
        });

        payDialog.show();
    }

    /**
     * The call request is sent only when CallUtil reports a connection; otherwise the tap ends
     * here without a toast or dialog. The answer arrives as tag 331.
     */
    private void requestVoiceCall(int mode, int type) {
        if (CallUtil.isCallConnected()) {
            showLoadingDialog(StringDecryptor.decrypt(""));
            RequestFactory.buildLongIntIntRequest(user.getUserId(), mode, type).execute(getContext(), 331, StringDecryptor.decrypt(""));
        }
    }

    /**
     * Created with the activity, so finish() can read it even on the early redirects in onCreate,
     * where it is still empty and no result is set.
     */
    Intent resultIntent = new Intent();

    @Override
    public void finish() {
        // RESULT_OK with the collected extras is set only when either checked boolean extra is
        // true; otherwise the caller gets the default result.
        if (resultIntent.getBooleanExtra(StringDecryptor.decrypt(""), false) || resultIntent.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
            setResult(Activity.RESULT_OK, resultIntent);
        }
        super.finish();
    }

    /**
     * 动态
     */
    private View buildDynamicItem(final Dynamic dynamicItem) {
        View dynamicView = LayoutInflater.from(this).inflate(R.layout.yh_user_me_home_dynamic_item, null);
        final SimpleDraweeView pic = (SimpleDraweeView) dynamicView.findViewById(R.id.user_me_home_situatsion_img);
        TextView content = (TextView) dynamicView.findViewById(R.id.user_me_home_situation_content_tx);
        TextView timeTx = (TextView) dynamicView.findViewById(R.id.user_me_home_situation_time_tx);
        ImageView playImg = (ImageView)dynamicView.findViewById(R.id.user_me_home_pic_play_img);

        // mediaType 0 shows the play icon over the thumbnail; null or any other value hides it.
        if(dynamicItem.getMediaType()!=null && dynamicItem.getMediaType()==0){
            playImg.setVisibility(View.VISIBLE);
        }else{
            playImg.setVisibility(View.GONE);
        }
        String url = null;
        // The cover image comes first, then the first picture; with neither, url stays null and is
        // still passed to filterImageUrl.
        if (!TextUtils.isEmpty(dynamicItem.getCoverUrl())) {
            url = dynamicItem.getCoverUrl();
        } else if (dynamicItem.getPictures() != null && dynamicItem.getPictures().size() != 0) {
            url = dynamicItem.getPictures().get(0).getUrl();
        }

        // Decoding is resized to 82 by 82 dp, and setOldController reuses the view's current
        // controller.
        ImageRequest picReq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils2.filterImageUrl(url)))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(
                        AppUtils2.dpToPx(this, 82), AppUtils2.dpToPx(this, 82))).build();
        pic.setController(
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(picReq).setOldController(pic.getController()).build());

        // When replaceText is non-null, every occurrence of a marker string in the content is
        // replaced with it; otherwise the content is shown as it is.
        if (dynamicItem.getReplaceText() != null) {
            content.setText(dynamicItem.getContent().replace(StringDecryptor.decrypt(""), dynamicItem.getReplaceText()));
        } else {
            content.setText(dynamicItem.getContent());
        }
        timeTx.setText(dynamicItem.getTimeText());

        dynamicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OthersHomeActivity.this, DynamicDetailActivity.class);

                // The detail screen gets a one-element ArrayList, which is Serializable, holding
                // only the tapped dynamic.
                List<Dynamic> dynamicList = new ArrayList<>();
                dynamicList.add(dynamicItem);
                intent.putExtra(StringDecryptor.decrypt(""), (Serializable) dynamicList);
                OthersHomeActivity.this.startActivity(intent);
            }
        });

        return dynamicView;
    }

    /**
     * Builds a want-go row from the DateTheme embedded in the profile; a tap opens the theme
     * detail with the theme's id.
     */
    private View buildDateItem(final DateTheme theme) {
        View dateView = LayoutInflater.from(this).inflate(R.layout.user_me_home_want_go_content_item, null);
        SimpleDraweeView pic = (SimpleDraweeView) dateView.findViewById(R.id.user_me_home_want_go_img);
        TextView address = (TextView) dateView.findViewById(R.id.user_me_home_want_go_site);
        TextView area = (TextView) dateView.findViewById(R.id.user_me_home_want_go_area);

        address.setText(theme.getName());
        area.setText(theme.getArea());

        ImageRequest picReq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils2.filterImageUrl(theme.getImageUrl())))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(
                        AppUtils2.dpToPx(this, 82), AppUtils2.dpToPx(this, 82))).build();
        pic.setController(
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(picReq).setOldController(pic.getController()).build());

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), theme.getId() + "");
            }
        });

        return dateView;
    }

    /**
     * Uses the same row layout as buildDateItem, but a tap opens the theme detail with getThemeId
     * instead of an id.
     */
    private View buildWantGoItem(final WantGo wantGo) {
        View wantGoView = LayoutInflater.from(this).inflate(R.layout.user_me_home_want_go_content_item, null);
        SimpleDraweeView wantGoImg = (SimpleDraweeView) wantGoView.findViewById(R.id.user_me_home_want_go_img);
        TextView siteTx = (TextView) wantGoView.findViewById(R.id.user_me_home_want_go_site);
        TextView areaTx = (TextView) wantGoView.findViewById(R.id.user_me_home_want_go_area);

        siteTx.setText(wantGo.getName());
        areaTx.setText(wantGo.getArea());

        ImageRequest picReq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppUtils2.filterImageUrl(wantGo.getImageUrl())))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(
                        AppUtils2.dpToPx(this, 82), AppUtils2.dpToPx(this, 82))).build();
        wantGoImg.setController(
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(picReq).setOldController(wantGoImg.getController()).build());

        wantGoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), wantGo.getThemeId() + "");
            }
        });

        return wantGoView;
    }

    private void requestDynamicList() {
        // Asks for the viewed user's dynamics with a null first argument; the answer arrives as
        // tag 120.
        RequestFactory.buildTextIdRequest(null, personalHome.getUser().getUserId()).execute(this, 120, StringDecryptor.decrypt(""));
    }

    private void requestWantGoList() {
        // Asks for the viewed user's want-go entries with mode 1; the answer arrives as tag 121.
        RequestFactory.buildIdModeAltRequest(personalHome.getUser().getUserId(), 1).execute(this, 121, StringDecryptor.decrypt(""));
    }

    private void initDateTypeColors() {
        dateTypeColors = new HashMap<>();
        dateTypeColors.put(0, R.color.date_type_custom);
        dateTypeColors.put(1, R.color.date_type_dining);
        dateTypeColors.put(2, R.color.date_type_movice);
        dateTypeColors.put(3, R.color.date_type_ktv);
        dateTypeColors.put(4, R.color.date_type_sport);
        dateTypeColors.put(5, R.color.date_type_game);
        dateTypeColors.put(6, R.color.date_type_bar);
        dateTypeColors.put(7, R.color.date_type_travel);
        dateTypeColors.put(8, R.color.date_type_savor);
        dateTypeColors.put(9, R.color.date_type_show);
        dateTypeColors.put(10, R.color.date_type_study);
        dateTypeColors.put(11, R.color.date_type_skill);
        // Code 12 has no entry, so a date of that type gets null from this map.
        dateTypeColors.put(13, R.color.date_type_shopping);
        dateTypeColors.put(14, R.color.date_type_play);
        dateTypeColors.put(15, R.color.date_type_holiday);
        dateTypeColors.put(16, R.color.date_type_beauty_health);
        dateTypeColors.put(17, R.color.date_type_adventure);
    }

    /**
     * Created on the main thread in onCreate, so its messages run on the main looper and can touch
     * views.
     */
    public class HomeHandler extends Handler {

        public HomeHandler() {
            super();
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 33 opens the mall for the viewed user once the profile has loaded. It
                // stores the user in cachedUser and empties purchasedGifts, so that onRestart can
                // merge the gifts bought there into this page.
                case 33:
                    MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
                    if (OthersHomeActivity.this.personalHome == null || OthersHomeActivity.this.user == null) {
                        OthersHomeActivity.this.showToast2(StringDecryptor.decrypt(""));
                    } else {

                        MyApplication.cachedUser = user;
                        MyApplication.purchasedGifts = new Vector<>();
                        startActivity2(MallActivity.class);
                    }
                    break;
            }
        }
    }
}
