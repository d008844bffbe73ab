/*
 * Shows a date theme's detail page for the theme id passed in the intent. onCreate builds the
 * views, the list with its header and the click wiring. loadData then draws any cached detail and
 * sends request 211 for fresh data, whose callbacks parse, cache and bind it. Want-to-go toggles
 * from the bottom button, the header view and onResume all go through handler messages 10 or 111,
 * which send request 201. Its response adjusts the header count and detail's wanted flag.
 * PrefsHelper keys carry values to the activities started from here, and returnResult reports the
 * wanted flag back to the caller.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.LongContentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeaderView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 约会专题详情
 */
public class DateThemeDetailActivity extends BaseActivity{

    private LinearLayout backLayout;
    private RelativeLayout topClickLayout;
    private TextView titleText;

    private DetailListView listView;
    private RelativeLayout mapButton,createDateButton;
    private String themeId;
    private DateThemeHeaderView headerView;
    private LongContentAdapter adapter;
    private float downX,downY,moveX,moveY;
    /**
     * Instance used only for reading in loadData. Writes in onError go through the static
     * CacheUtil.put.
     */
    private CacheUtil<DateThemeDetail> dataCache;
    private DateThemeDetail detail;
    private int buttonWidth,imageHeight;
    /**
     * Position of this theme in the launching list, or -1 when the intent carries none. It is
     * written to prefs after a successful want or unwant.
     */
    private int listPosition;
    /**
     * Want flag of the request in flight: 1 or 0. It is set before request 201 is sent and read
     * again in its response.
     */
    private Integer wantStatus;

    private LinearLayout bottomLayout,wantGoLayout;
    private ImageView wantGoImage;
    //底部按钮区域显示状态，1:显示；2:隐藏
    private int bottomState = 1;


    /**
     * Messages arrive from the header view, from the want-go click and from onResume. They run on
     * the main thread, so the cases can touch views and fields directly.
     */
    private Handler handler = new Handler(){


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 10:
                    wantStatus = (Integer) msg.obj;
                    // The request parameter is the opposite of the stored flag: wantStatus 1 sends
                    // 0, 0 sends 1, and any other value keeps the default 1.
                    int status = 1;
                    if(wantStatus == 1) {
                        status = 0;
                    } else if(wantStatus == 0){
                        status = 1;
                    }
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildWantGoRequest(Long.parseLong(themeId), status)
                            .execute(self(), 201, StringDecryptor.decrypt(""));
                    break;

                case 11:
                    // Viewing a profile needs a login. Your own id opens MeHomeActivity. Any other
                    // user's id is stored in prefs before OthersHomeActivity starts.
                    User uid = (User) msg.obj;
                    if (MyApplication.currentUser == null) {
                        ActivityJumper.jumpToLogin(self(), DateThemeDetailActivity.class,StringDecryptor.decrypt(""), true);

                    } else {
                        if(uid.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                            startActivity2(MeHomeActivity.class);
                        } else {
                            PrefsHelper.put(StringDecryptor.decrypt(""), uid.getUserId().longValue());
                            startActivity2(OthersHomeActivity.class);
                        }
                    }
                    break;

                case 12:
                    PrefsHelper.put(StringDecryptor.decrypt(""), DateThemeDetailActivity.this.themeId);
                    startActivity2(InterestListActivity.class);
                    break;

                // Sends the same extras in the same order as the map button in clickListener. The
                // keys must match the ones DateMapActivity reads.
                case 16:
                    Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), detail.getLongitude());
                    intent.putExtra(StringDecryptor.decrypt(""), detail.getLatitude());
                    intent.putExtra(StringDecryptor.decrypt(""), detail.getAddress());
                    intent.putExtra(StringDecryptor.decrypt(""), detail.getTitle());
                    intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    startActivity(intent);
                    break;

                // Marks the theme wanted without touching the button icon. It sets the same state
                // as message 10 with 1: wantStatus 1 and request parameter 0.
                case 111://专题点赞
                	wantStatus = 1;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildWantGoRequest(Long.parseLong(themeId), 0)
                            .execute(self(), 201, StringDecryptor.decrypt(""));

                    break;
            }
        };
    };

    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                default:
                    break;
            }
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == backLayout.getId()) {
                // returnResult must run before finish so the wanted flag is set as the result
                // before the activity closes.
                returnResult();
                DateThemeDetailActivity.this.finish();

            } else if(id == topClickLayout.getId()) {
                listView.smoothScrollToPosition(0);

            } else if(id == mapButton.getId()) {
                Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), detail.getLongitude());
                intent.putExtra(StringDecryptor.decrypt(""), detail.getLatitude());
                intent.putExtra(StringDecryptor.decrypt(""), detail.getAddress());
                intent.putExtra(StringDecryptor.decrypt(""), detail.getTitle());
                intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                startActivity(intent);

            } else if(id == createDateButton.getId()) {
                // Only after detail has loaded, its fields are copied into prefs as strings for
                // CreateDateActivity. Latitude and longitude stay null when missing, but "" + null
                // on the image url or date info stores the text "null".
                if(detail != null) {
                    PrefsHelper.put(StringDecryptor.decrypt(""), "" + DateThemeDetailActivity.this.themeId);
                    PrefsHelper.put(StringDecryptor.decrypt(""), DateThemeDetailActivity.this.detail.getTitle());
                    PrefsHelper.put(StringDecryptor.decrypt(""), DateThemeDetailActivity.this.detail.getLatitude() == null ? null : "" + DateThemeDetailActivity.this.detail.getLatitude());
                    PrefsHelper.put(StringDecryptor.decrypt(""), DateThemeDetailActivity.this.detail.getLongitude() == null ? null : "" + DateThemeDetailActivity.this.detail.getLongitude());
                    PrefsHelper.put(StringDecryptor.decrypt(""), "" + DateThemeDetailActivity.this.detail.getImageUrl());
                    PrefsHelper.put(StringDecryptor.decrypt(""), "" + DateThemeDetailActivity.this.detail.getDateInfo());
                    // This per-user flag makes onResume, on return from CreateDateActivity, mark
                    // the theme wanted if it still is not. A successful unwant in onResponse sets
                    // it back to false.
                    if(MyApplication.currentUser != null && !DateThemeDetailActivity.this.detail.isWanted()) {
                        PrefsHelper.put(StringDecryptor.decrypt("")
                                + MyApplication.getCurrentUserId(), true);
                    }
                    DateThemeDetailActivity.this.startActivity2(CreateDateActivity.class);
                }

            } else if(id == wantGoLayout.getId()) {

                if(MyApplication.currentUser == null) {
                    ActivityJumper.jumpToLogin(DateThemeDetailActivity.this, DateThemeDetailActivity.class,StringDecryptor.decrypt(""), true);
                } else {
                    // The image tag records which icon is showing, with the same icon and tag
                    // pairs that updateWantGoIcon sets. The icon flips at once, before the server
                    // replies, and message 10 carries the new flag.
                    String tag = StringDecryptor.decrypt("");
                    if(tag.equals(wantGoImage.getTag())){
                        wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_pre);
                        wantGoImage.setTag(StringDecryptor.decrypt(""));
                        handler.obtainMessage(10, 1).sendToTarget();
                    } else {
                        wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_nor);
                        wantGoImage.setTag(StringDecryptor.decrypt(""));
                        handler.obtainMessage(10, 0).sendToTarget();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A -1 default marks a launch that did not come from a list position.
        listPosition = getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
        themeId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if(themeId == null) {
            // A relaunch without the extra relies on the id saved by onSaveInstanceState.
            themeId = savedInstanceState.getString(StringDecryptor.decrypt(""));
        }
        setContentView(R.layout.yh_date_theme_detail_list);
        // buttonWidth is computed before initViews, which applies it to the map button.
        buttonWidth = MyApplication.deviceInfo.dpToPx(89);
        // The cover keeps a 720:312 ratio. A 1080 px wide screen gives 1080 * 312 / 720 = 468 px
        // in integer math.
        imageHeight = MyApplication.deviceInfo.screenWidth * 312 / 720;
        initViews();
        initList();
        bindClicks();
        loadData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(StringDecryptor.decrypt(""), themeId);
    }


    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
        topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
        titleText = (TextView) findViewById(R.id.yh_theme_detail_top_tx);

        mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
        mapButton.getLayoutParams().width = buttonWidth;

        listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
        createDateButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);

        bottomLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_bottom_ll);
        wantGoLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_wantgo_ll);
        wantGoImage = (ImageView) findViewById(R.id.yh_theme_detail_wantgo_img);
    }


    private void initList() {
        // The header gets the handler so its taps can post the messages handled above.
        headerView = new DateThemeHeaderView(this,handler);
        listView.addHeaderView(headerView.rootView);
        List<LongContentSection> themeSections = new ArrayList<>();
        // The adapter starts with an empty list. loadData and the 211 response fill it through
        // setSections.
        adapter = new LongContentAdapter(this, themeSections);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(false);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnLoadListener(null);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down point and the latest move point are kept. On release, a downward
                // drag of more than 25 px calls onClosed, for example from y 100 to y 140.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (moveY - downY > 0
                            && Math.abs(moveY - downY) >  25) {
                        onClosed();
                    } else if (moveY - downY < 0
                            && Math.abs(moveY - downY) >  25) {
                    }
                    break;
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the bottom-bar flag in
        // bindDetail, read the new extras.
        this.setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void onClosed() {
        // The create-date button comes back only when bottomState is 2 and the button is GONE.
        // bottomState is then reset to 1.
        if (bottomState == 2) {
            if (createDateButton != null
                    && createDateButton.getVisibility() == View.GONE) {
                bottomState = 1;
                createDateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void bindClicks() {
        backLayout.setOnClickListener(clickListener);
        topClickLayout.setOnClickListener(clickListener);

        mapButton.setOnClickListener(clickListener);
        createDateButton.setOnClickListener(clickListener);
        wantGoLayout.setOnClickListener(clickListener);
    }


    private void loadData(){
        dataCache = new CacheUtil<>();
        // A cached detail is drawn at once. The network request below is sent either way.
        detail = dataCache.get(StringDecryptor.decrypt("") + themeId);
        if (detail != null) {
            bindDetail();
            adapter.setSections(detail.getSections());

        }
        requestDetail();
    }

    private void updateWantGoIcon() {
        if (detail.isWanted()) {
            wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_pre);
            wantGoImage.setTag(StringDecryptor.decrypt(""));
        } else {
            wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_nor);
            wantGoImage.setTag(StringDecryptor.decrypt(""));
        }
    }


    private void requestDetail(){
        showLoadingDialog(StringDecryptor.decrypt(""));
        // themeId must be numeric, or Long.parseLong throws a NumberFormatException.
        RequestFactory.buildLongQueryRequest(Long.parseLong(themeId))
                .execute(this, 211, StringDecryptor.decrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. It sends the auto-want message only while the
        // per-user flag is set and the loaded detail is still not wanted.
        if(MyApplication.currentUser != null && PrefsHelper.getBoolean(StringDecryptor.decrypt("")+MyApplication.getCurrentUserId(), false)) {
            if(detail != null && !detail.isWanted()) {
                handler.obtainMessage(111).sendToTarget();
            }
        }
    }

    @Override
    public void onError(ApiResponse apiResponse, int reqID) {

        switch (reqID) {
            case 211:
                JSONObject json = apiResponse.getJson();
                int collisionsCode = json.optInt(StringDecryptor.decrypt(""));
                // On result code 0 the detail is parsed into the field and the cache, and its
                // title, first section text (or null when there are no sections) and image url go
                // into prefs.
                if(collisionsCode == 0) {

                    detail =  ResponseParser.parseDateThemeDetail(json);
                    CacheUtil.put(StringDecryptor.decrypt("") + themeId, detail);
                    List<LongContentSection> list = detail.getSections();
                    PrefsHelper.put(StringDecryptor.decrypt(""), detail.getTitle());
                    PrefsHelper.put(StringDecryptor.decrypt(""), list.size() == 0 ? null : list.get(0).getContent());
                    PrefsHelper.put(StringDecryptor.decrypt(""), detail.getImageUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int reqID) {

        JSONObject json = apiResponse.getJson();
        switch (reqID) {
            case 201:
                // The loading dialog from message 10 or 111 closes here, whatever the result code.
                dismissDialog();
                int collisionsCode = json.optInt(StringDecryptor.decrypt(""));
                if(collisionsCode == 0){
                    // On success the header's count moves by one in the direction of wantStatus,
                    // and detail's flag follows it. An unwant also clears the per-user auto-want
                    // flag.
                    headerView.updateWantUser(wantStatus, MyApplication.currentUser, 0);
                    if(1 == wantStatus) {
                        headerView.wantCount++;
                        if(detail != null) {
                            detail.setWanted(true);
                        }
                    } else if (wantStatus == 0){
                        headerView.wantCount--;
                        if(detail != null) {
                            detail.setWanted(false);
                        }
                        PrefsHelper.put(StringDecryptor.decrypt("")+MyApplication.getCurrentUserId(), false);
                    }
                    headerView.setWantCount(headerView.wantCount);
                    headerView.setWantState(wantStatus);

                    // When launched from a list position, an unwant stores that position and a
                    // want stores -1, under the same key.
                    if (wantStatus == 0 && listPosition != -1) {
                        PrefsHelper.put(StringDecryptor.decrypt(""), listPosition);
                    } else if(wantStatus == 1 && listPosition != -1) {
                        PrefsHelper.put(StringDecryptor.decrypt(""), -1);
                    }
                    break;

                } else{
                    // On failure the server's message is shown, and the icon keeps the state it
                    // was switched to on click.
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                break;

            case 211:

                collisionsCode = json.optInt(StringDecryptor.decrypt(""));
                if(collisionsCode == 0) {
                    // detail here is the object set from the cache or by onError, and the 211
                    // branch rebinds it and the sections.
                    Logger.log(StringDecryptor.decrypt(""), "" + detail.getExtraInfo());
                    bindDetail();
                    adapter.setSections(detail.getSections());

                } else {
                    showToast2(json.optString(StringDecryptor.decrypt("")));
                }
                dismissDialog();
                break;
        }
    }

    @Override
    public void onRequestFailed(int reqID) {
        super.onRequestFailed(reqID);
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the key is handed on, so it is in place if the key closes the
        // activity.
        this.returnResult();
        return super.handleKeyDown(keyCode, event);
    }

    private void bindDetail(){
        titleText.setText(detail.getTitle());

        if(detail != null) {
            headerView.bindDetail(detail);
        }

        // The map button shows only for a non-null, non-NaN latitude with a non-zero, non-NaN
        // longitude. For example, latitude 39.9 with longitude 0 hides it.
        if (detail.getLatitude() != null && !detail.getLatitude().isNaN() && detail.getLongitude().doubleValue() != 0 && !detail.getLongitude().isNaN()) {
            mapButton.setVisibility(View.VISIBLE);
        } else {
            mapButton.setVisibility(View.GONE);
        }

        // The bottom bar shows unless the intent explicitly passes false.
        if(getIntent().getBooleanExtra(StringDecryptor.decrypt(""), true)) {
            bottomLayout.setVisibility(View.VISIBLE);
            createDateButton.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            createDateButton.setVisibility(View.GONE);
        }

        headerView.coverImage.getLayoutParams().height = imageHeight;
        headerView.coverImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(detail.getImageUrl())));
        List<User> list = detail.getWantedUsers();
        long totalCount = detail.getWantedCount();

        // bindDetail can run twice (cached data, then the network reply), so old avatars are
        // removed before showWantUsers adds the list again.
        if(headerView.userContainer.getChildCount() > 0) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            headerView.userContainer.removeAllViews();
        }
        headerView.showWantUsers(detail.getTitle(), list, detail.isWanted(), totalCount);

        updateWantGoIcon();

    }

    protected void returnResult() {
        // No result is set until detail has loaded, so the caller then gets the default result
        // without the wanted flag.
        if(detail != null) {
            Intent data = new Intent();
            data.putExtra(StringDecryptor.decrypt(""), detail.isWanted());
            setResult(Activity.RESULT_OK, data);
        }
    }

}
