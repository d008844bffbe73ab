/*
 * Shows the signed-in user's own profile home screen and keeps it in step with the server and with
 * screens opened from it. onCreate seeds personalHome with the cached current user, renders it
 * through onClosed, and sends request 111 for the full profile. onResponse merges that reply into
 * MyApplication.currentUser, saves it and renders again. When a latest dynamic exists but no
 * dynamic page is loaded, onClosed sends request 112, whose reply fills dynamicPageList and
 * triggers another render. Clicks open editors and lists, and the picture-wall result (request
 * code 1) rebuilds the picture list before re-rendering.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import frame.base.bean.PageList;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Every network reply, activity result and restart ends in onClosed, which redraws the whole
 * screen from personalHome and dynamicPageList, so those two fields are the single source of what
 * is shown.
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] EMPTY_INT_ARRAY = {};
    private static final String[] TEXT_TABLE = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
     private Intent imgdetail;
     /**
      * Public and created empty so onClosed can run before the first reply; onResponse later
      * replaces the whole object with the parsed one.
      */
     public PersonalHome personalHome = new PersonalHome();
     /**
      * Maps a date's type index to a colour resource; filled by initDateTypeColorMap before the
      * first onClosed reads it.
      */
     private HashMap<Integer, Integer> dateTypeColorMap;
     private View backIv;
     private TextView editTv;
     private SimpleDraweeView infoIv;
     private SimpleDraweeView infoIv2;
     private TextView nicknameTv;
     private SimpleDraweeView pic1Iv;
     private LinearLayout pictureWallLY;
     private SimpleDraweeView pic2Iv;
     private SimpleDraweeView pic3Iv;
     private RelativeLayout pictureWall_pRL;
     private LinearLayout datePeiPTly;
     private TextView dateTimeTx;
     private TextView dateAddressTv;
     private TextView dateTypeTx;
     private ImageView dateTypeIv;
     private RelativeLayout dateRL;
     private LinearLayout situationLY;
     private LinearLayout nocosituaeutionLY;
     private TextView followTv;
     private TextView visitorTv;
     private TextView vipTv;
     private TextView payTypeTv;
     private TextView moreDateTv;
     private TextView moreDynamicTv;
     private TextView personalueTv;
     private RelativeLayout dateContentLy;
    private TextView userIdTx;
    private ImageView playIcon1;
    private ImageView playIcon2;
    private ImageView playIcon3;
    private TextView maritalStatusText;
    private TextView heightWeightText;
    private TextView occupationText;
    private TextView hometownText;
    private TextView interestText;
    private TextView oftenText;
    /**
     * Stays null until a request-112 reply arrives; onClosed uses null here to decide between
     * showing the single latest dynamic plus fetching more, and listing up to three loaded ones.
     */
    private PageList<Dynamic> dynamicPageList;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.yh_user_me_home);

        // Clears two shared MyApplication caches each time this screen is created, before the
        // login check.
        MyApplication.cachedUser=null;

        MyApplication.userList=new Vector<>();

        // Without a current user, the login screen is opened with this class as the target and the
        // activity finishes, so nothing below runs.
        if(MyApplication.currentUser==null) {
            ActivityJumper.toLogin(self(), MeHomeActivity.class);
            finish();
        }else {
            handler = new MessageHandler();

            // Seeding with the cached user lets the first onClosed show known data at once, before
            // request 111 answers.
            personalHome.setUser(MyApplication.currentUser);

            // Order matters: the colour map and the view fields must exist before onClosed
            // dereferences them.
            initDateTypeColorMap();
            initView();
            initListeners();
            onClosed();

            userIdTx.setText(""+MyApplication.getCurrentUserId());

            // This dialog is dismissed only in the request-111 branch of onResponse.
            showLoadingDialog(null);

            // Request code 111 routes the reply to the first case of onResponse; the last argument
            // joins a StringDecryptor key with the user id.
            RequestFactory.buildIdOnlyRequest(MyApplication.getCurrentUserId()).send(self(), 111, StringDecryptor.decrypt("")+ MyApplication.getCurrentUserId());
        }
    }

    /**
     * Binds every view field once; initListeners and onClosed assume all of these are set.
     */
    private void initView() {
         backIv = findViewById(R.id.user_me_home_back_ly);
         nicknameTv = (TextView) findViewById(R.id.user_me_home_nickname_tx);
         editTv = (TextView) findViewById(R.id.user_me_home_edit_img);
         infoIv = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
         infoIv2 = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv2);
         pic1Iv = (SimpleDraweeView) findViewById(R.id.user_me_home_pic_img1);
         playIcon1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
        pic2Iv = (SimpleDraweeView) findViewById(R.id.user_me_home_pic_img2);
        playIcon2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
        pic3Iv = (SimpleDraweeView) findViewById(R.id.user_me_home_pic_img3);
        playIcon3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
        pictureWallLY = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
        pictureWall_pRL = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);
        dateTimeTx = (TextView) findViewById(R.id.user_me_home_date_time_tx);
        dateAddressTv = (TextView) findViewById(R.id.user_me_home_address_tx);
        dateTypeTx = (TextView) findViewById(R.id.user_me_home_date_type_tx);
        dateTypeIv = (ImageView) findViewById(R.id.user_me_home_date_type_iv);
        datePeiPTly = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
        dateContentLy = (RelativeLayout) findViewById(R.id.user_me_home_date_content_pt_ly);
        dateRL = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);
        situationLY = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);
        nocosituaeutionLY = (LinearLayout) findViewById(R.id.user_me_home_no_dynamic_ly);
        followTv = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
         visitorTv = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
         vipTv = (TextView) findViewById(R.id.user_me_home_man_basics_tx);
        payTypeTv = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
         moreDateTv = (TextView) findViewById(R.id.user_me_home_date_more);
        moreDynamicTv = (TextView) findViewById(R.id.user_me_home_dynamic_more);
        personalueTv = (TextView) findViewById(R.id.user_me_home_personal_signature_tv);
        userIdTx = (TextView) findViewById(R.id.user_me_home_user_id_tx);
        maritalStatusText = (TextView)findViewById(R.id.user_me_home_maritalStatus_text);
        heightWeightText = (TextView)findViewById(R.id.user_me_home_height_weight_text);
        occupationText = (TextView)findViewById(R.id.user_me_home_occupation_text);
        hometownText = (TextView)findViewById(R.id.user_me_home_hometown_text);
        interestText = (TextView)findViewById(R.id.user_me_home_interest_text);
        oftenText = (TextView)findViewById(R.id.user_me_home_often_text);
    }

    /**
     * Only infoIv gets a listener; infoIv2 shows the same image but does nothing when clicked.
     */
    private void initListeners() {
         infoIv.setOnClickListener(this);
         backIv.setOnClickListener(this);
         editTv.setOnClickListener(this);
         pictureWallLY.setOnClickListener(this);
         dateRL.setOnClickListener(this);
         situationLY.setOnClickListener(this);
         pictureWall_pRL.setOnClickListener(this);
         moreDateTv.setOnClickListener(this);
         moreDynamicTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, matching the views registered in initListeners.
        switch (v.getId()) {

            case R.id.user_me_home_back_ly:
                finish();
                break;
            case R.id.user_me_home_edit_img:

                startActivity2(PersonalDetailsEditorActivity.class);

                break;
            // The wall and its empty-state placeholder both open the same picker.
            case R.id.personal_me_home_picture_wall_ll:
            case R.id.user_me_home_picture_wall_pt_rl:
                // The user id is written to preferences under a StringDecryptor key first, and the
                // picker is started for request code 1, whose result onActivityResult turns into
                // personalHome's pics.
                PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
                break;
            case R.id.user_me_home_date_rl:
                if (personalHome != null) {
                    // A null or zero date count opens CreateDateActivity instead; for example
                    // getDateCount() of 0 skips the publish list.
                    if (personalHome.getDateCount() != null && personalHome.getDateCount() > 0) {
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                        startActivity2(PublishDateActivity.class);
                    }else {

                        Intent intent = new Intent(self(),
                                CreateDateActivity.class);
                        // CreateDateActivity receives a text extra and an int extra of 0, both
                        // under StringDecryptor keys.
                        intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        intent.putExtra(StringDecryptor.decrypt(""), 0);
                        self().startActivity(intent);
                    }

                }
                break;

            case R.id.user_me_home_date_more:
                PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());

                startActivity2(PublishDateActivity.class);
                break;
            case R.id.user_me_home_dynamic_more:
                // Reads the id from currentUser.getUserId() rather than getCurrentUserId(), then
                // opens the user's own dynamics list.
                PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getUserId());
                startActivity2(DynamicMyselfActivity.class);
                break;
            case R.id.user_me_home_personal_detail_head_iv:
                MobclickAgent.onEvent(self(), StringDecryptor.decrypt(""));
                // Sends two image Uris to ImageDetailActivity; the third extra carries a
                // StringDecryptor string only when getHeadStatus() is 1 and is null otherwise.
                imgdetail = new Intent(self(), ImageDetailActivity.class);
                imgdetail.putExtra(StringDecryptor.decrypt(""), Uri.parse(AppUtils2.filterImageUrl(personalHome.getUser().getHeadUrl())));
                imgdetail.putExtra(StringDecryptor.decrypt(""), Uri.parse(AppUtils2.filterImageUrl(personalHome.getUser().getPassword())));
                imgdetail.putExtra(StringDecryptor.decrypt(""),
                        (personalHome.getHeadStatus() == 1 ? StringDecryptor.decrypt("") : null));
                startActivity(imgdetail);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onRestart() {
        // No refetch happens here; the user is re-read from MyApplication.currentUser so edits
        // made on other screens appear, then the screen redraws.
        super.onRestart();
        if(personalHome!=null) {

            personalHome.setUser(MyApplication.currentUser);
        }
        onClosed();

    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        switch (requestCode) {
            case 111:
                // Closes the dialog opened in onCreate before the status is checked, so failure
                // also removes it.
                dismissDialog();

                // An int status field of 0 under a StringDecryptor key means success; any other
                // value shows the server's message as a toast.
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    JSONObject object = response.getJson();

                    // Replaces the whole object, so pics set earlier by onActivityResult are
                    // overwritten by the parsed ones.
                    personalHome = ResponseParser.parsePersonalHome(object);

                    if (personalHome != null && personalHome.getUser() != null) {
                        // keep the locally known account and location data on the refreshed user
                        personalHome.getUser().setAccount(MyApplication.currentUser.getAccount());
                        personalHome.getUser().setLatitude(MyApplication.currentUser.getLatitude());
                        personalHome.getUser().setLongitude(MyApplication.currentUser.getLongitude());
                        personalHome.getUser().setPhone(MyApplication.currentUser.getPhone());
                        personalHome.getUser().setCity(MyApplication.currentUser.getCity());
                        personalHome.getUser().setNickname(MyApplication.currentUser.getNickname());
                        Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+ MyApplication.currentUser.getCity());

                        // The merged user becomes the app-wide current user and is persisted, so
                        // other screens and later onRestart calls see the refreshed profile.
                        MyApplication.currentUser=personalHome.getUser();
                        MyApplication.saveUserData();

                        // Total and date counts come from a nested page object; when it is absent
                        // they keep whatever the parser set.
                        JSONObject pageObj = object.optJSONObject(StringDecryptor.decrypt(""));
                        if (pageObj!=null) {

                            personalHome.setTotalCount(pageObj.optInt(StringDecryptor.decrypt("")));
                            personalHome.setDateCount(pageObj.optInt(StringDecryptor.decrypt("")));
                        }

                    }
                    // Runs even when parsing returned null; onClosed checks personalHome for null
                    // itself.
                    onClosed();

                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }

                break;
            case 112:
                // This reply does not touch the loading dialog, since requestDynamics opens none.
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {

                    // Setting this non-null switches onClosed to its list branch on the render
                    // just below.
                    dynamicPageList = ResponseParser.parseDynamicPage2(response.getJson());

                    onClosed();
                } else {
                    showToast2(response.getString(StringDecryptor.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the six detail lines from the user, writing a StringDecryptor fallback text wherever a
     * value is missing.
     */
    private void bindUserInfo(User user){

        // 婚姻状况
        if (user.getMaritalStatus() != null) {

            maritalStatusText.setVisibility(View.VISIBLE);
            // Codes 1 to 5 each get their own label and any other code gets the default one;
            // visibility is set only when the status is non-null.
            switch (user.getMaritalStatus()) {
                case 1:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 3:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 4:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 5:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                default:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;

            }

        } else {
            maritalStatusText.setText(StringDecryptor.decrypt(""));
        }

        // Both balance and coins must be non-null; the line is built as prefix, balance,
        // separator, coins, suffix, else a fallback text is shown.
        if(user.getBalance()!=null && user.getCoins()!=null){
            StringBuilder builder=new StringBuilder();
            builder.append(StringDecryptor.decrypt("")).append(user.getBalance()).append(StringDecryptor.decrypt("")).append(user.getCoins()).append(StringDecryptor.decrypt(""));
            heightWeightText.setText(builder.toString());

        }else {
            heightWeightText.setText(StringDecryptor.decrypt(""));
        }

        if(!TextUtils.isEmpty(user.getIntro())){

            occupationText.setText(user.getIntro());
        }else {
            occupationText.setText(StringDecryptor.decrypt(""));
        }

        // Hobby and job are shown joined only when both are non-empty; one empty value shows the
        // fallback instead.
        if(!TextUtils.isEmpty(user.getHobby()) && !TextUtils.isEmpty(user.getJob())){

            StringBuilder hobbyAndJob=new StringBuilder();
            hobbyAndJob.append(user.getHobby()).append(StringDecryptor.decrypt("")).append(user.getJob());

            hometownText.setText(hobbyAndJob.toString());
        }else {
            hometownText.setText(StringDecryptor.decrypt(""));
        }

        if(!TextUtils.isEmpty(user.getCompany())){
            interestText.setText(user.getCompany());
        }else {
            interestText.setText(StringDecryptor.decrypt(""));
        }

        if(!TextUtils.isEmpty(user.getSchool())){
            oftenText.setText(user.getSchool());
        }else {
            oftenText.setText(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Full redraw of the screen from personalHome; called after creation, restart, both replies
     * and activity results, so each step below resets what it shows rather than appending, apart
     * from the guarded dynamic list.
     */
    void onClosed() {
        if (personalHome != null) {

            User user=personalHome.getUser();

            bindUserInfo(user);

            infoIv.setImageURI(Uri.parse(AppUtils2.filterImageUrl(personalHome.getUser().getPassword())));
            infoIv2.setImageURI(Uri.parse(AppUtils2.filterImageUrl(personalHome.getUser().getPassword())));
            nicknameTv.setText(personalHome.getUser().getEmail());
            // Sex 0 picks the woman icon, any other value the man icon, drawn to the left of
            // vipTv.
            Drawable drawable2 = personalHome.getUser().getSex() == 0
                    ? getResources().getDrawable(R.drawable.mydata_icon_woman)
                    : getResources().getDrawable(R.drawable.mydata_icon_man);
            vipTv.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            StringBuilder sb = new StringBuilder("");

            sb.append(personalHome.getUser().getVipFlag() + StringDecryptor.decrypt(""));

            String maritaltatus;
            if (MyApplication.currentUser.getMaritalStatus() != null) {

                switch (MyApplication.currentUser.getMaritalStatus()) {
                    case 1:
                        maritaltatus = StringDecryptor.decrypt("");
                        break;
                    case 2:
                        maritaltatus = StringDecryptor.decrypt("");
                        break;
                    case 3:
                        maritaltatus = StringDecryptor.decrypt("");
                        break;
                    case 4:
                        maritaltatus = StringDecryptor.decrypt("");
                        break;
                    case 5:
                        maritaltatus = StringDecryptor.decrypt("");
                        break;
                    default:
                        maritaltatus = StringDecryptor.decrypt("");
                        break;

                }

            } else {
                maritaltatus = StringDecryptor.decrypt("");
            }

            sb.append(StringDecryptor.decrypt("") + maritaltatus + StringDecryptor.decrypt("")
                    + personalHome.getUser().getIntro());
            // The signature text is only set for a non-empty address, so an empty one leaves
            // whatever text was there before.
            if (!TextUtils.isEmpty(personalHome
                    .getUser().getAddress())) {
                personalueTv.setText(personalHome
                        .getUser().getAddress());
            }

            // visitorTv shows the favor count and followTv the fans count, each turned into text
            // by concatenating with an empty string.
            visitorTv.setText("" + personalHome.getUser().getFavorCount());
            followTv.setText(""
                    + personalHome.getUser().getFansCount());

            Integer completeDateCount = personalHome.getDateCount();

            // The latest-date card shows only when a latest date exists and the date count is
            // above zero; otherwise the empty-date layout shows and the "more" link hides.
            if (personalHome.getLatestDate() != null
                    && completeDateCount != null && completeDateCount > 0) {
                datePeiPTly.setVisibility(View.GONE);
                dateContentLy.setVisibility(View.VISIBLE);
                moreDateTv.setVisibility(View.VISIBLE);

                String timeStr = DateUtils.formatDate(
                        personalHome.getLatestDate().getDateTime(),StringDecryptor.decrypt(""), null);

                // Time types 1 to 5 append a suffix to the formatted time, type 0 uses a second
                // format with a third argument, and any other type leaves dateTimeTx unchanged.
                if (personalHome.getLatestDate().getTimeType() == 1) {
                    dateTimeTx.setText(timeStr+StringDecryptor.decrypt(""));
                } else if (personalHome.getLatestDate().getTimeType() == 2) {
                    dateTimeTx.setText(timeStr+StringDecryptor.decrypt(""));
                } else if (personalHome.getLatestDate().getTimeType() == 3) {
                    dateTimeTx.setText(timeStr
                            + StringDecryptor.decrypt(""));
                } else if (personalHome.getLatestDate().getTimeType() == 4) {
                    dateTimeTx.setText(timeStr+StringDecryptor.decrypt(""));
                } else if (personalHome.getLatestDate().getTimeType() == 5) {
                    dateTimeTx.setText(timeStr+StringDecryptor.decrypt(""));
                } else if (personalHome.getLatestDate().getTimeType() == 0) {
                    dateTimeTx.setText(DateUtils.formatDate(personalHome
                            .getLatestDate().getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
                }

                dateAddressTv.setText(
                        personalHome.getLatestDate().getAddress());
                dateTypeTx.setText(
                        personalHome.getLatestDate().getTypeName());
                // A null type index falls back to key 0; the same key selects the text colour and
                // the icon in MyApplication.dateTypeIcons.
                Integer markIndexKey = (personalHome.getLatestDate().getTypeIndex()==null?0:personalHome.getLatestDate().getTypeIndex());
                dateTypeTx.setTextColor(getResources()
                        .getColor(dateTypeColorMap.get(markIndexKey)));
                dateTypeIv.setImageResource(MyApplication.dateTypeIcons.get(markIndexKey));

                // Pay types 0, 1 and 2 set a label; other values keep the label from the previous
                // render.
                switch (
                        personalHome.getLatestDate().getPayType()) {

                    case 0:
                        payTypeTv.setText(StringDecryptor.decrypt(""));
                        break;
                    case 1:
                        payTypeTv.setText(StringDecryptor.decrypt(""));
                        break;
                    case 2:
                        payTypeTv.setText(StringDecryptor.decrypt(""));

                        break;

                    default:
                        break;
                }

            } else {
                datePeiPTly.setVisibility(View.VISIBLE);
                dateContentLy.setVisibility(View.GONE);
                moreDateTv.setVisibility(View.GONE);
            }

            // With no latest dynamic the empty layout shows; otherwise the list shows and its
            // contents depend on whether a dynamic page has been loaded.
            if (personalHome.getLatestDynamic() == null) {
                situationLY.setVisibility(View.GONE);
                nocosituaeutionLY.setVisibility(View.VISIBLE);
                moreDynamicTv.setVisibility(View.GONE);

            } else {
                situationLY.setVisibility(View.VISIBLE);
                nocosituaeutionLY.setVisibility(View.GONE);
                moreDynamicTv.setVisibility(View.VISIBLE);

                if(dynamicPageList!=null){

                    // Clearing first stops repeated onClosed calls from stacking duplicate rows.
                    situationLY.removeAllViews();

                    Vector<Dynamic> dynamicList = dynamicPageList.getItems();
                    if (dynamicList != null && dynamicList.size() !=0) {
                        // show at most the first three dynamics
                        for (int i = 0; i <= (dynamicList.size() >= 3 ? 2
                                : dynamicList.size() - 1); i++) {
                            final View situationViewChild = createDynamicView( dynamicList.get(i));

                            situationLY.addView(situationViewChild);
                        }
                    }


                }else{

                    // The child-count check makes this run once: the first render adds the latest
                    // dynamic and requests the page, and later renders before the reply arrives
                    // add nothing and send no second request.
                    if(situationLY.getChildCount()==0){
                        View situationViewChild = createDynamicView( personalHome.getLatestDynamic());

                        situationLY.addView(situationViewChild);
                        requestDynamics();

                    }
                }

            }

            // All three thumbnails and play icons are hidden first so a shorter list than last
            // time leaves no stale images.
            pic1Iv.setVisibility(View.GONE);
            pic2Iv.setVisibility(View.GONE);
            pic3Iv.setVisibility(View.GONE);

            playIcon1.setVisibility(View.GONE);
            playIcon2.setVisibility(View.GONE);
            playIcon3.setVisibility(View.GONE);

            if (personalHome.getPics() != null
                    && personalHome.getPics().size() > 0) {
                pictureWall_pRL.setVisibility(View.GONE);

                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    // Index 0 and 1 also reveal the next slot with a placeholder URI, which the
                    // next index overwrites when it exists; with one picture, pic2 shows the
                    // placeholder, and with two, pic3 does.
                    switch (i) {
                        case 0:
                            pic1Iv.setVisibility(View.VISIBLE);
                            pic2Iv.setVisibility(View.VISIBLE);
                            pic1Iv.setImageURI(Uri.parse(AppUtils2
                                    .filterImageUrl(personalHome.getPics().get(0)
                                            .getUrl())));
                            pic2Iv.setImageURI(Uri.parse(StringDecryptor.decrypt("")));

                            // Type 1 marks a video, which shows the play icon over that thumbnail.
                            if (personalHome.getPics().get(0).getType() == 1) {

                                playIcon1.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            pic2Iv.setVisibility(View.VISIBLE);
                            pic3Iv.setVisibility(View.VISIBLE);

                            pic2Iv.setImageURI(Uri.parse(AppUtils2
                                    .filterImageUrl(personalHome.getPics().get(1)
                                            .getUrl())));
                            if (personalHome.getPics().get(1).getType() == 1) {

                                playIcon2.setVisibility(View.VISIBLE);
                            }

                            pic3Iv.setImageURI(Uri.parse(StringDecryptor.decrypt("")));

                            break;

                        case 2:
                            pic3Iv.setVisibility(View.VISIBLE);
                            pic3Iv.setImageURI(Uri.parse(AppUtils2
                                    .filterImageUrl(personalHome.getPics().get(2)
                                            .getUrl())));
                            if (personalHome.getPics().get(2).getType() == 1) {

                                playIcon3.setVisibility(View.VISIBLE);
                            }
                            break;

                        // Items past index 2 are not shown, though the loop still walks the whole
                        // list.
                        default:
                            break;
                    }
                }
            } else {
                // With no pictures the add-picture placeholder shows in place of the thumbnails.
                pictureWall_pRL.setVisibility(View.VISIBLE);

                pic1Iv.setVisibility(View.GONE);
                pic2Iv.setVisibility(View.GONE);
                pic3Iv.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Inflates one dynamic row, fills it from the given dynamic and makes it open that dynamic's
     * detail when tapped.
     */
    private View createDynamicView(final Dynamic dynamic){
        View situationViewChild = LayoutInflater.from(this).inflate(
                R.layout.yh_user_me_home_dynamic_item, null);

        SimpleDraweeView iamge = (SimpleDraweeView) situationViewChild
                .findViewById(R.id.user_me_home_situatsion_img);
        TextView tv1 = (TextView) situationViewChild
                .findViewById(R.id.user_me_home_situation_content_tx);
        TextView tv2 = (TextView) situationViewChild
                .findViewById(R.id.user_me_home_situation_time_tx);

        ImageView vedioIcon = (ImageView) situationViewChild
                .findViewById(R.id.user_me_home_pic_play_img);

        // Media type 0 shows the play icon; null or any other value hides it.
        if (dynamic.getMediaType() != null && dynamic.getMediaType() == 0) {
            vedioIcon.setVisibility(View.VISIBLE);
        } else {
            vedioIcon.setVisibility(View.GONE);
        }

        // Uses the thumbnail URL when non-empty, otherwise the first picture's URL, otherwise
        // null.
        String url = TextUtils.isEmpty(dynamic.getThumbUrl()) ? (dynamic.getPictures() != null && dynamic.getPictures().size() != 0)? dynamic
                .getPictures().get(0).getUrl() : null : dynamic.getThumbUrl();

        // Decodes the image resized to 82dp square with progressive rendering, and passing the old
        // controller lets Fresco reuse the view's existing one.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(AppUtils2.filterImageUrl(url))).setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(AppUtils2.dpToPx(this, 82.0F),AppUtils2.dpToPx(this, 82.0F))).build();
        iamge.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(iamge.getController()).build());

        // When a topic name is present, a StringDecryptor token in the content is replaced with
        // that name.
        if (dynamic.getTopicName() != null) {
            tv1.setText(dynamic.getContent().replace(
                    StringDecryptor.decrypt(""),
                    dynamic.getTopicName()));

        } else {
            tv1.setText(dynamic.getContent());
        }
        tv2.setText(dynamic.getTimeText());

        situationViewChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MeHomeActivity.this,
                        DynamicDetailActivity.class);
                Dynamic dynamicList = dynamic;
                List<Dynamic> list = new ArrayList<Dynamic>();

                list.add(dynamicList);
                // DynamicDetailActivity receives a one-item ArrayList, which is Serializable,
                // under a StringDecryptor key.
                intent.putExtra(StringDecryptor.decrypt(""), (Serializable) list);

                startActivity(intent);
            }
        });

        return situationViewChild;
    }

    private void requestDynamics(){
        // Request code 112 routes the reply to the second case of onResponse, which stores the
        // page and redraws.
        RequestFactory.buildTextIdRequest(null, personalHome.getUser().getUserId()).send(this, 112, StringDecryptor.decrypt(""));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String[] imagesString = null;
                    String[] videosString = null;


                    List<Pic> videAndPhotoList = new ArrayList<Pic>();
                    // Any exception here, including data being null, is swallowed and leaves both
                    // arrays null, so the list stays empty and onClosed shows the placeholder.
                    try {
                        imagesString = data.getExtras().getStringArray(
                                StringDecryptor.decrypt(""));
                        videosString = data.getExtras().getStringArray(
                                StringDecryptor.decrypt(""));
                    } catch (Exception e) {

                    }

                    // Every returned image is added as type 0, with no limit.
                    if (imagesString != null && imagesString.length > 0) {

                        for (int i = 0; i < imagesString.length; i++) {

                            Pic vedioAndPictrueBean = new Pic();

                            vedioAndPictrueBean.setType(0);
                            vedioAndPictrueBean.setUrl(imagesString[i]);
                            videAndPhotoList.add(vedioAndPictrueBean);
                        }

                    }


                    if (videosString != null && videosString.length > 0) {

                        for (int i = 0; i < videosString.length; i++) {

                            Pic vedioAndPictrueBean = new Pic();

                            vedioAndPictrueBean.setType(1);
                            vedioAndPictrueBean.setUrl(videosString[i]);


                            // Videos are added as type 1 only while the list holds fewer than
                            // three items; for example 2 images and 3 videos give 2 images and 1
                            // video, and 3 images give no videos.
                            if (videAndPhotoList.size() < 3) {
                                videAndPhotoList.add(vedioAndPictrueBean);
                            } else {
                                break;
                            }
                        }
                    }


                    // Replaces the pictures locally without any request, then redraws the wall.
                    personalHome.setPics(videAndPhotoList);
                    onClosed();

                    break;
                case 2:
                    // Reads a string array and an int under StringDecryptor keys; the extras are
                    // used only when the array and personalHome are both non-null.
                    String[] information = data.getExtras().getStringArray(
                            StringDecryptor.decrypt(""));
                    int occupationserial = data.getExtras().getInt(
                            StringDecryptor.decrypt(""));
                    if (information != null && personalHome != null) {
                        personalHome.setInformation(information);
                        personalHome.setOccupationSerial(occupationserial);

                        onClosed();
                    }

                    break;
            }
        }

    }

    /**
     * Keys 0 to 11 and 13 to 17 map to colour resources; onClosed looks a key up here with the
     * latest date's type index, or 0 when that index is null.
     */
    private void initDateTypeColorMap() {

        dateTypeColorMap = new HashMap<Integer, Integer>();
        dateTypeColorMap.put(0, R.color.date_type_custom);
        dateTypeColorMap.put(1, R.color.date_type_dining);
        dateTypeColorMap.put(2, R.color.date_type_movice);
        dateTypeColorMap.put(3, R.color.date_type_ktv);
        dateTypeColorMap.put(4, R.color.date_type_sport);
        dateTypeColorMap.put(5, R.color.date_type_game);
        dateTypeColorMap.put(6, R.color.date_type_bar);
        dateTypeColorMap.put(7, R.color.date_type_travel);
        dateTypeColorMap.put(8, R.color.date_type_savor);
        dateTypeColorMap.put(9, R.color.date_type_show);
        dateTypeColorMap.put(10, R.color.date_type_study);
        dateTypeColorMap.put(11, R.color.date_type_skill);
        dateTypeColorMap.put(13, R.color.date_type_shopping);
        dateTypeColorMap.put(14, R.color.date_type_play);
        dateTypeColorMap.put(15, R.color.date_type_holiday);
        dateTypeColorMap.put(16, R.color.date_type_beauty_health);
        dateTypeColorMap.put(17, R.color.date_type_adventure);

    }

    public Handler handler;

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    }

}
