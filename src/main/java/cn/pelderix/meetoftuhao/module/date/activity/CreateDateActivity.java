/*
 * Lets a signed-in user fill in and publish a date: its type, day, time slot, place, who pays,
 * whether a car is involved, a theme and an optional picture. onCreate sends users with no session
 * to login, and users with no binding and no invitation code to the invitation screen; otherwise
 * it restores a remembered place from preferences and builds the form. Choosing a type sends
 * request 51, whose reply fills the place list, and a place picked in the address dialog reaches
 * the handler as message 111. Publishing validates the form, then either uploads the cropped
 * picture (request 333, whose reply fires create request 112) or sends 112 directly, unless the
 * quota is spent. A successful 112 reply clears the remembered place, counts the new date and
 * opens the detail screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.PlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.AddressDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeDialog;
import cn.pelderix.meetoftuhao.module.date.view.TypeDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadImageDialog;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.image2.BitmapUtils;
import frame.d.request.ApiResponse;
import frame.cache.AssetReader;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateDateActivity extends BaseActivity implements
        PlaceAdapter.OnStateListener {
    private EditText themeEdit;
    private TextView dateTypeTv;
    private Button dateBtn;
    private Button timeBtn;
    private ImageView timeImg;
    private Button issueBtn;
    private Button addressBtn;
    private TextView payTypeTv;
    private TextView byCarTv;
    private TextView addressTv;
    private ImageView backImg;
    private RadioGroup payTypeGroup;
    private RadioButton myRadio;
    private LinearLayout topLayout;
    private RadioButton youRadio;
    private RadioButton aaRadio;
    private SimpleDraweeView picImg;
    private RelativeLayout uploadPicLayout;
    private RelativeLayout picDisplayLayout;
    WindowManager windowManager;
    private LinearLayout descLayout;
    private SolveHLvScrollView contentScroll;
    private LinearLayout backLayout;

    private HashMap<String, String> extraMap = new HashMap<String, String>();

    private String emptyText = "";

    /**
     * Date type chosen for the form: taken from the intent extra (default -1), the type dialog or
     * the saved preference string; sent as createDate.dateType and with request 51.
     */
    private int dateTypeIndex;
    /**
     * Chosen time slot; -1 means none. fillDateInfo maps -1, 0, 1 and 2 to timeType 1, 3, 4 and 5.
     */
    private int timeIndex = -1;
    /**
     * Position in dateList of the chosen day. initViews sets it to 0, and 0 makes fillDateInfo
     * ignore the time slot and use timeType 2.
     */
    private int dateIndex = -1;
    private TypeDialog dateTypeDialog;
    private DateDialog dateDialog;
    private TimeDialog timeDialog;
    private PayTypeDialog payTypeDialog;
    private AddressDialog placeDialog;
    private int payType = 2;// 0 my, 1 you, 2 AA
    private int byCar = 0;//0 no 1 yes
    /**
     * The three formatters are shared: dateFormat builds the dateList labels, today and the date
     * part of the request, and parseFormat turns the date and time button texts into a Date in
     * getMinutesUntilDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat parseFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private CreateDate createDate = new CreateDate();
    /**
     * Built in initViews with 15 entries: a fixed label, today's date plus a suffix, then the 13
     * following days.
     */
    private ArrayList<String> dateList = null;
    /**
     * Replaced by the parsed reply of request 51; AddressDialog receives whichever list this field
     * holds when it is opened, and the handler's place comes from it by index.
     */
    private List<RecommendPlace> placeList = new ArrayList<RecommendPlace>();
    /**
     * Today's date text, shown on the date button when the second entry of dateList is picked.
     */
    private String today;
    private String placeName, placeId;
    private String longitude, latitude;
    private String sourceExtra = StringDecryptor.decrypt("");

    private PlaceAdapter placeAdapter;
    /**
     * Last positions chosen in the date and time dialogs, passed back in so a reopened dialog
     * starts on the earlier choice.
     */
    private int savedDateIndex = 0;
    private int savedTimeIndex = 0;

    /**
     * Message 111 comes from the address dialog, with arg1 holding the list index and obj holding
     * the place, or null for typed text. With a place, an id of 0 becomes a null placeId, the
     * field shows the place name while placeName keeps its address, and the map button is enabled
     * only when both coordinates exist. Without a place, the typed text stays, the id and
     * coordinates are cleared and the upload area is shown again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 111:
                    RecommendPlace recommendPlace = (RecommendPlace) msg.obj;
                    int index = msg.arg1;

                    if (recommendPlace != null) {
                        placeId = recommendPlace.getId() == 0 ? null : recommendPlace.getId() + "";
                        addressTv.setText(recommendPlace.getName());

                        longitude = recommendPlace.getLongitude() == null ? null : recommendPlace.getLongitude() + "";
                        latitude = recommendPlace.getLatitude() == null ? null : recommendPlace.getLatitude() + "";
                        placeName = recommendPlace.getAddress();
                        addressTv.setInputType(InputType.TYPE_NULL);
                        addressBtn.setEnabled(hasPlaceAndPosition(longitude, latitude));
                        showPicView(true);
                        picImg.setImageURI(Uri.parse(AppUtils2.filterImageUrl(recommendPlace.getPicUrl())));
                        picImg.setTag(StringDecryptor.decrypt(""));
                    } else {
                        addressTv.setText(placeName);
                        latitude = null;
                        longitude = null;
                        placeId = null;
                        picImg.setTag(StringDecryptor.decrypt(""));
                        showPicView(false);
                    }
                    placeAdapter.notifyDataSetChanged();
                    picImg.requestLayout();
                    // Posted so the scroll runs after the new picture size is laid out. The target
                    // is the description block's screen y minus the scroll view's height, clamped
                    // at 0: y 1500 and height 1200 scroll to 300, while y 900 gives -300 and
                    // scrolls to 0.
                    contentScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            descLayout.getLocationOnScreen(location);
                            int offset = location[1] - contentScroll.getMeasuredHeight();
                            offset = offset < 0 ? 0 : offset;
                            contentScroll.smoothScrollTo(0, offset);
                        }
                    });
                    break;
                case 112:
                    RecommendPlace selectedPlace = (RecommendPlace) msg.obj;
                    int itemPosition = msg.arg1;
                    break;
            }
        }
    };

    /**
     * Both flags are written only by onStateChanged, which PlaceAdapter calls.
     */
    private boolean isSomeFlag;
    private boolean hasExtraFlag;
    /**
     * Emptied at the start of each requestPermissionsIfNeeded call, so it holds only that call's
     * missing permissions.
     */
    private List<String> permissionsToRequest = new ArrayList<>();

    /**
     * Returns true only when both permissions are already granted. Otherwise it prompts under code
     * 6, and onRequestPermissionsResult opens the map when the first answer is a grant.
     */
    protected boolean onClosed() {
        return requestPermissionsIfNeeded(new String[]{
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")}, 6);
    }

    /**
     * Returns true when the permission is already held. Otherwise it shows the system prompt and
     * returns false, and the answer arrives later in onRequestPermissionsResult under requestCode.
     */
    public boolean requestPermission(String permission, int requestCode) {
        boolean result = false;
        int permissionStatus = ContextCompat.checkSelfPermission(this, permission);
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        } else {
            result = true;
        }
        return result;
    }

    /**
     * If any permission is missing, the whole input array is requested, so the grant results line
     * up with the caller's order.
     */
    public boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        boolean result = false;
        permissionsToRequest.clear();
        for (String permission : permissions) {
            int permissionStatus = ContextCompat.checkSelfPermission(this, permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMap();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // finish() right after each redirect stops the form from being built for a user who cannot
        // publish.
        if (MyApplication.currentUser == null) {
            ActivityJumper.toLogin(self(), CreateDateActivity.class);
            finish();
        } else if (MyApplication.currentUser.getBindStatus() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
            startActivity2(BindInvitationCodeActivity.class);
            finish();
        } else {
            // Two cache entries are removed on each fresh open, before any new draft can be stored
            // under the quota branch of the publish button.
            CacheUtil.remove(StringDecryptor.decrypt(""));
            CacheUtil.remove(StringDecryptor.decrypt(""));

            // These preference reads must come before initViews, which decides from placeName and
            // placeId whether a remembered place locks the form, and parses savedDateTypeIndex in
            // that case.
            placeName = PrefsHelper.getString(StringDecryptor.decrypt(""), null);
            placeId = PrefsHelper.getString(StringDecryptor.decrypt(""), null);
            latitude = PrefsHelper.getString(StringDecryptor.decrypt(""), null);
            longitude = PrefsHelper.getString(StringDecryptor.decrypt(""), null);
            savedPicUrl = PrefsHelper.getString(StringDecryptor.decrypt(""), null);
            savedDateTypeIndex = PrefsHelper.getString(StringDecryptor.decrypt(""), null);

            setContentView(R.layout.meet_date_createdate);
            // Both intent extras are read before initViews, because initViews uses sourceExtra to
            // decide whether to show the type dialog and passes dateTypeIndex to request 51.
            sourceExtra = getIntent().getStringExtra(StringDecryptor.decrypt(""));
            dateTypeIndex = getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
            initViews();
            // The adapter is created after the views because it gets the handler whose message 111
            // writes into them.
            setupPlaceAdapter(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the intent carries a particular marker value, the screen opens the detail screen
        // and closes. The extra is cleared first so a later resume of the same intent does not
        // repeat the jump.
        String extra = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (TextUtils.equals(extra, StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            startActivity2(DetailTestActivitiy.class);
            getIntent().putExtra(StringDecryptor.decrypt(""), (Serializable) null);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new extras visible to the check in onResume.
        setIntent(intent);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Sends request 51 with the type index; its reply in onResponse replaces placeList. When
     * offline nothing is sent and no loading dialog is shown.
     */
    private void requestDateList(int index) {
        if (NetworkUtil.isNetworkAvailable(self())) {
            showLoadingDialog(StringDecryptor.decrypt(""));
            RequestFactory.buildTextIndexRequest(MyApplication.getSavedStringFour(), index).execute(self(), 51, StringDecryptor.decrypt(""));
        }
    }

    /**
     * True only when both coordinate strings are non-null and non-empty.
     */
    protected boolean hasPlaceAndPosition(String longitude, String latitude) {
        return !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化按钮
     */

    void initViews() {
        // Binds views and listeners, builds the day list and opens the type dialog when the form
        // has no preset type. It runs once from onCreate, after the remembered place fields are
        // restored.
        descLayout = findViewById(R.id.meet_date_createdate_desc_ll);
        picDisplayLayout = findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);
        picImg = findViewById(R.id.createdate_pic_img);
        picImg.setOnClickListener(clickListener);
        picImg.setTag(StringDecryptor.decrypt(""));
        topLayout = findViewById(R.id.createdate_top_ly);
        contentScroll = findViewById(R.id.createdate_content_sv);
        backLayout = findViewById(R.id.createdate_back_ll);
        backLayout.setOnClickListener(clickListener);
        backImg = findViewById(R.id.createdate_back_img);
        backImg.setOnClickListener(clickListener);
        windowManager = getWindowManager();

        dateBtn = (Button) findViewById(R.id.createdate_date_btn);
        dateBtn.setBackgroundResource(R.drawable.et_date_free_replydate_bg);
        dateBtn.setOnClickListener(clickListener);
        timeBtn = (Button) findViewById(R.id.createdate_time_btn);
        timeBtn.setOnClickListener(clickListener);
        timeImg = (ImageView) findViewById(R.id.createdate_time_img);
        issueBtn = (Button) findViewById(R.id.createdate_issue_btn);
        issueBtn.setOnClickListener(clickListener);
        addressBtn = (Button) findViewById(R.id.createdate_address_btn);
        addressBtn.setOnClickListener(clickListener);
        payTypeTv = (TextView) findViewById(R.id.createdate_paytype_tv);
        payTypeTv.setOnClickListener(clickListener);
        byCarTv = (TextView) findViewById(R.id.createdate_bycar_tx);
        byCarTv.setOnClickListener(clickListener);
        addressTv = (TextView) findViewById(R.id.createdate_address_tv);
        addressTv.setOnClickListener(clickListener);
        // A remembered place counts only when both its name and id are present; the address text
        // is then made non-editable. The map button is disabled when coordinates were also
        // restored and enabled when they are missing.
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)) {
            hasPlaceSelected = true;
            addressTv.setText(placeName);
            addressTv.setInputType(InputType.TYPE_NULL);
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                addressBtn.setEnabled(false);
            } else {
                addressBtn.setEnabled(true);
            }
        }
        dateTypeTv = (TextView) findViewById(R.id.createdate_datetype_tv);
        dateTypeTv.setOnClickListener(clickListener);
        payTypeGroup = (RadioGroup) findViewById(R.id.createdate_paytype_rg);
        aaRadio = (RadioButton) findViewById(R.id.createdate_paytype_aa_rb);
        myRadio = (RadioButton) findViewById(R.id.createdate_paytype_my_rb);
        youRadio = (RadioButton) findViewById(R.id.createdate_paytype_you_rb);

        // AA is checked by default to match the initial payType of 2.
        aaRadio.setChecked(true);
        payTypeGroup.setOnCheckedChangeListener(payTypeListener);
        themeEdit = (EditText) findViewById(R.id.createdate_theme_et);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String todayText = StringDecryptor.decrypt("");
        dateBtn.setText(todayText);
        dateIndex = 0;
        dateList = new ArrayList<>();
        dateList.add(todayText);
        dateList.add(dateFormat.format(calendar.getTime()) + StringDecryptor.decrypt(""));
        today = dateFormat.format(calendar.getTime());
        // Each pass adds one day through the lenient Calendar, so the last day of a month rolls
        // into the first of the next.
        for (int i = 0; i < 13; i++) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            dateList.add(dateFormat.format(calendar.getTime()));
        }
        timeBtn.setText(StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        extraMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // With no remembered place and no source extra, the type dialog opens at once. With a
        // remembered place, the saved index string is parsed and used to look up the label in
        // thirdStringTable, and the type field is locked.
        if (!hasPlaceSelected) {
            if (TextUtils.isEmpty(sourceExtra)) {
                dateTypeDialog = new TypeDialog(this, R.style.Dialog);
                dateTypeDialog.setListener(new TypeDialog.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(String typeName, Integer index) {
                        dateTypeIndex = index;
                        if (!"".equals(typeName)) {
                            dateTypeTv.setText(typeName);
                            dateTypeTv.setEnabled(true);
                            requestDateList(dateTypeIndex);
                        }
                    }
                });
                dateTypeDialog.show();
            }
        } else {
            dateTypeIndex = Integer.parseInt(savedDateTypeIndex);
            dateTypeTv.setText(MyApplication.thirdStringTable[dateTypeIndex]);
            dateTypeTv.setInputType(InputType.TYPE_NULL);
            dateTypeTv.setEnabled(false);
            dateTypeTv.setOnClickListener(null);
        }
        // A source extra overrides the label and triggers request 51 with the intent's type index,
        // which is -1 when that extra is absent.
        if (!TextUtils.isEmpty(sourceExtra)) {
            dateTypeTv.setText(sourceExtra);
            dateTypeTv.setEnabled(true);
            requestDateList(dateTypeIndex);
        }

        // The restored picture's container height keeps a 312:720 ratio to the screen width; a
        // 1080 px wide screen gives 468 px.
        if (!TextUtils.isEmpty(savedPicUrl)) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth * 312 / 720;
            picImg.setImageURI(Uri.parse(AppUtils2.filterImageUrl(savedPicUrl)));
            picImg.setTag(StringDecryptor.decrypt(""));
            picImg.setClickable(true);
            picImg.setVisibility(View.VISIBLE);
        }
        // Built once and reused for every tap on the pay type text; a selection overwrites payType
        // with the dialog's index.
        payTypeDialog = new PayTypeDialog(this, R.style.Dialog);
        payTypeDialog.setListener(new PayTypeDialog.OnPayTypeListener() {
            @Override
            public void onPayTypeSelected(String text, int index) {
                payTypeDialog.dismiss();
                payTypeTv.setText(text);
                payType = index;
            }
        });
    }


    /**
     * Pass false once to create the adapter; later calls with true only hand it the new list,
     * which needs the adapter to exist already.
     */
    private void setupPlaceAdapter(boolean notify) {
        if (!notify) {
            placeAdapter = new PlaceAdapter(this, handler, placeList);
        } else {
            placeAdapter.setData(placeList);
        }
    }

    /**
     * Shows either the upload prompt or the picture at full screen width and 375 dp high, never
     * both.
     */
    private void showPicView(boolean show) {
        if (show) {
            uploadPicLayout.setVisibility(View.GONE);
            picImg.setVisibility(View.VISIBLE);
            picImg.getLayoutParams().height = AppUtils2.dpToPx(currentActivity, 375);
            picImg.getLayoutParams().width = MyApplication.deviceInfo.screenWidth;
        } else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picImg.setVisibility(View.GONE);
        }
    }

    /**
     * With a place name and both coordinates, shows that point on DateMapActivity;
     * Double.parseDouble throws if either string is not numeric. Otherwise MapActivity is opened
     * for a pick, whose reply comes back as request 3333.
     */
    private void openMap() {
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            Intent intent = new Intent(this, DateMapActivity.class);
            intent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(longitude));
            intent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(latitude));
            intent.putExtra(StringDecryptor.decrypt(""), placeName);
            intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, MapActivity.class), 3333);
        }
    }


    /**
     * Keeps payType in step with the radio group using the same codes as the field comment: AA 2,
     * my 0, you 1.
     */
    RadioGroup.OnCheckedChangeListener payTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()) {
            case R.id.createdate_paytype_aa_rb:
                payType = 2;
                break;
            case R.id.createdate_paytype_my_rb:
                payType = 0;
                break;
            case R.id.createdate_paytype_you_rb:
                payType = 1;
                break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Both the upload area and the shown picture open the same chooser. The camera path
            // needs permission code 3 and may resume in onRequestPermissionsResult; the gallery
            // path opens at once.
            case R.id.yh_createdate_upload_pic_rl:
            case R.id.createdate_pic_img:
                final HeadImageDialog dialog = new HeadImageDialog(CreateDateActivity.this, R.style.Dialog);
                dialog.show();
                dialog.setListener(new HeadImageDialog.SelectorListener() {
                    @Override
                    public void onSelected(String type) {
                        if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            boolean hasPermission = requestPermission(StringDecryptor.decrypt(""), 3);
                            if (hasPermission) {
                                openCamera();
                            }
                        } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            openPhotoSelector();
                        }
                    }
                });
                break;
            case R.id.createdate_back_ll:
                finish();
                break;
            case R.id.createdate_datetype_tv:
                // The dialog is created here only when initViews did not create it, so the same
                // instance and its listener are reused afterward.
                if (dateTypeDialog == null) {
                    dateTypeDialog = new TypeDialog(CreateDateActivity.this, R.style.Dialog);
                    dateTypeDialog.setListener(new TypeDialog.OnTypeSelectedListener() {
                        @Override
                        public void onTypeSelected(String typeName, Integer index) {
                            dateTypeIndex = index;
                            if (!"".equals(typeName)) {
                                dateTypeTv.setText(typeName);
                                dateTypeTv.setEnabled(true);
                                requestDateList(dateTypeIndex);
                            }
                        }
                    });
                }
                dateTypeDialog.show();
                break;
            case R.id.createdate_paytype_tv:
                payTypeDialog.show();
                break;
            case R.id.createdate_date_btn:
                // Index 0 hides the time controls, since fillDateInfo ignores the slot for it.
                // Index 1 shows them and replaces the label with the plain today date, so the text
                // can be parsed together with the time.
                dateDialog = new DateDialog(CreateDateActivity.this, R.style.Dialog, dateList, savedDateIndex);
                dateDialog.show();
                dateDialog.setListener(new DateDialog.OnDateSelectedListener() {
                    @Override
                    public void onSelected(String date, Integer index) {
                        dateIndex = index;
                        dateBtn.setText(date);
                        savedDateIndex = index;

                        if (index == 0) {
                            timeBtn.setVisibility(View.GONE);
                            timeImg.setVisibility(View.GONE);
                        } else if (index == 1) {
                            timeBtn.setVisibility(View.VISIBLE);
                            timeImg.setVisibility(View.VISIBLE);
                            dateBtn.setText(today);
                        } else {
                            timeBtn.setVisibility(View.VISIBLE);
                            timeImg.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.createdate_time_btn:
                // An index of -1 puts back the fixed "no time" label, while savedTimeIndex keeps
                // the dialog position either way.
                timeDialog = new TimeDialog(CreateDateActivity.this, R.style.Dialog, savedTimeIndex);
                timeDialog.show();
                timeDialog.setListener(new TimeDialog.OnTimeSelectedListener() {
                    @Override
                    public void onSelected(String time, Integer index, int selected) {
                        timeIndex = index;
                        savedTimeIndex = selected;
                        if (index == -1) {
                            timeBtn.setText(StringDecryptor.decrypt(""));
                        } else {
                            timeBtn.setText(time);
                        }
                    }
                });
                break;
            case R.id.createdate_address_tv:
                // A fresh dialog each time sees the current placeList. A negative index means free
                // text, sent as a null place so the handler clears the id and coordinates.
                placeDialog = new AddressDialog(CreateDateActivity.this, R.style.Dialog, placeList);
                placeDialog.setListener(new AddressDialog.OnIssueListener() {
                    @Override
                    public void onIssue(String address, int placeIndex) {
                        placeDialog.dismiss();
                        placeName = address;
                        RecommendPlace place = placeIndex >= 0 ? placeList.get(placeIndex) : null;
                        handler.obtainMessage(111, placeIndex, 0, place).sendToTarget();
                    }
                });
                placeDialog.show();
                break;
            case R.id.createdate_address_btn:
                // The map opens here only when the permissions are already held; otherwise
                // onRequestPermissionsResult opens it after the grant.
                if (onClosed()) {
                    openMap();
                }
                break;
            case R.id.createdate_bycar_tx:
                // Toggles byCar between 0 and 1 and swaps the text color and check icon to match.
                if (byCar == 1) {
                    byCarTv.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    byCarTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issuedynamic_btn_choose_nor2), null, null, null);
                    byCar = 0;
                } else {
                    byCarTv.setTextColor(getResources().getColor(R.color.meet_text_color));
                    byCarTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issuedynamic_btn_choose_pre2), null, null, null);
                    byCar = 1;
                }
                break;
            case R.id.createdate_issue_btn:

                // After validation, the tag check decides whether a local picture must be uploaded
                // first. If the tag is not the marker, or no file was picked, no upload is made.
                // The quota allows publishing when the limit is -1 or above the count: limit 3
                // with count 2 passes, while count 3 stores the draft and routes to payment.
                if (validateInput()) {
                    showLoading(StringDecryptor.decrypt(""));
                    if (!StringDecryptor.decrypt("").equals(picImg.getTag()) || imageFile == null) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userDataConfig.getDateLimit() + StringDecryptor.decrypt("") + MyApplication.userDataConfig.getDateCount());
                        if (MyApplication.userDataConfig.getDateLimit() == -1 || MyApplication.userDataConfig.getDateLimit() > MyApplication.userDataConfig.getDateCount()) {
                            fillDateInfo();
                            RequestFactory.createDate(createDate).execute(self(), 112, StringDecryptor.decrypt(""));
                        } else {
                            hideLoadingDialog();
                            fillDateInfo();
                            CacheUtil.put(StringDecryptor.decrypt(""), createDate);
                            AnalyticsTracker.onCreateDateLimited();
                            goToVipOrCharge();
                        }
                    } else {
                        if (MyApplication.userDataConfig.getDateLimit() == -1 || MyApplication.userDataConfig.getDateLimit() > MyApplication.userDataConfig.getDateCount()) {
                            try {
                                // The upload reply, request 333, fills uploadedPicUrl and then
                                // sends the create request.
                                RequestFactory.buildFileOnlyRequest(imageFile).execute(self(), 333, StringDecryptor.decrypt(""));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideLoadingDialog();
                            fillDateInfo();
                            // The picked file and the filled draft are cached so the payment
                            // screen can use them.
                            CacheUtil.put(StringDecryptor.decrypt(""), imageFile);
                            CacheUtil.put(StringDecryptor.decrypt(""), createDate);
                            AnalyticsTracker.onCreateDateLimited();
                            goToVipOrCharge();
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Users who fail isUserValid go to the VIP screen, tagged with this class; others go to the
     * paid create screen.
     */
    protected void goToVipOrCharge() {
        if (!MyApplication.isUserValid()) {
            startActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), CreateDateActivity.class);
        } else {
            startActivity2(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Set by initViews when a remembered place was restored and cleared after a successful
     * publish.
     */
    private boolean hasPlaceSelected = false;

    /**
     * Copies the current form into the shared createDate object. It is called right before every
     * create request and before caching a draft, so later edits are picked up.
     */
    public void fillDateInfo() {
        // A missing id becomes 0; a non-numeric saved id would make Long.parseLong throw.
        createDate.placeId = TextUtils.isEmpty(placeId) ? 0 : Long.parseLong(placeId);
        createDate.dateType = dateTypeIndex;
        createDate.theme = themeEdit.getText().toString();
        String timeSuffix = "";
        if (timeIndex == -1) {
            timeSuffix = StringDecryptor.decrypt("");
            createDate.timeType = 1;
        } else if (timeIndex == 0) {
            timeSuffix = StringDecryptor.decrypt("");
            createDate.timeType = 3;
        } else if (timeIndex == 1) {
            timeSuffix = StringDecryptor.decrypt("");
            createDate.timeType = 4;
        } else if (timeIndex == 2) {
            timeSuffix = StringDecryptor.decrypt("");
            createDate.timeType = 5;
        }
        // The first day entry ignores the slot: timeType becomes 2 and the date is seven days from
        // now plus a fixed suffix, with the lenient Calendar carrying overflow into the next
        // month.
        if (dateIndex == 0) {
            createDate.timeType = 2;
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DATE);
            calendar.set(Calendar.DATE, today + 7);
            createDate.dateTime = dateFormat.format(calendar.getTime()) + StringDecryptor.decrypt("");
        } else {
            createDate.dateTime = dateBtn.getText().toString() + timeSuffix;
        }

        createDate.address = addressTv.getText().toString();
        // Coordinates from a recommended place win; otherwise the ones picked on MapActivity
        // (request 3333) are used, and these may be null.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            createDate.longitude = longitude;
            createDate.latitude = latitude;
        } else {
            createDate.longitude = fallbackLongitude;
            createDate.latitude = fallbackLatitude;
        }

        createDate.typeName = dateTypeTv.getText().toString();
        createDate.payMode = payType;
        createDate.byCar = byCar;
        // Tokens come from the reply to request 111 and the picture URL from request 333; each
        // stays null until its reply arrives.
        createDate.tokenD = resultTokenD;
        createDate.tokenA = resultTokenA;
        createDate.imageUrl = uploadedPicUrl;
    }

    /**
     * 校验约会表单
     */
    Boolean validateInput() {
        // Checks run in order and only the first failure shows a toast: missing type, a time in
        // the past, more than 43200 minutes (30 days) ahead, missing address, then an empty theme.
        Boolean result = false;
        if (dateTypeTv.getText().toString().equals("")) {
            showToast2(StringDecryptor.decrypt(""));
        } else if (getMinutesUntilDate() < 0) {
            showToast2(StringDecryptor.decrypt(""));
        } else if (getMinutesUntilDate() > 60 * 24 * 30) {
            showToast2(StringDecryptor.decrypt(""));
        } else if (addressTv.getText().toString().equals("")) {
            showToast2(StringDecryptor.decrypt(""));
        } else {
            if (normalizeText(themeEdit.getText().toString().trim()).equals("")) {
                showToast2(StringDecryptor.decrypt(""));
            } else {
                result = true;
            }
        }
        return result;
    }

    long getMinutesUntilDate() {
        // Parses the day and time texts joined by a space, and compares them with now, formatted
        // and reparsed so both sides have the same precision. Division truncates toward zero, so
        // 30 seconds in the past gives 0. A parse failure also leaves 0, which passes both range
        // checks.
        long minutes = 0;
        try {
            Date date = parseFormat.parse(dateBtn.getText().toString() + " " + timeBtn.getText().toString());
            Date dateNow = parseFormat.parse(parseFormat.format(new Date()).toString());
            minutes = (date.getTime() - dateNow.getTime()) / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return minutes;
    }

    /**
     * photoUri is set by openCamera and read when the camera returns. imageFile is set by the
     * camera or gallery results and later uploaded; imagePath is the cropped image shown on
     * screen.
     */
    private Uri photoUri;
    private File imageFile;
    private String imagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                imageFile = new File(AssetReader.getPath(self(), photoUri));
                Intent intent = new Intent(this, SelectImgActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), imageFile.getPath());
                startActivityForResult(intent, 4);
                break;
            case 3:
                String path = data.getStringExtra(StringDecryptor.decrypt(""));
                try {
                    imageFile = new File(path);
                    Logger.log(StringDecryptor.decrypt(""), "" + Uri.decode(imageFile.getPath()));
                    intent = new Intent(this, SelectImgActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), Uri.decode(imageFile.getPath()));
                    // 跳转到裁剪页,裁剪成功后返回
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    showToast2(StringDecryptor.decrypt(""));
                }

                break;
            case 4:
                imagePath = data.getStringExtra(StringDecryptor.decrypt(""));
                Logger.log(StringDecryptor.decrypt(""), "" + imagePath);
                // The cropped image is shown only when a source file was picked, so the publish
                // check finds both the file and the new tag.
                if (imageFile != null) {
                    // 显示图像
                    Bitmap bm = BitmapUtils.decode(imagePath);
                    picImg.setVisibility(View.VISIBLE);
                    picImg.setImageBitmap(bm);
                    picImg.setTag(StringDecryptor.decrypt(""));
                    showPicView(true);
                }
                break;
            case 3333:

                // These become the fallback coordinates in fillDateInfo, and the address text
                // shows the picked location.
                fallbackLatitude = data.getExtras().getString(StringDecryptor.decrypt(""));
                fallbackLongitude = data.getExtras().getString(StringDecryptor.decrypt(""));
                addressTv.setText(data.getExtras().getString(StringDecryptor.decrypt("")));
                break;
            case 2:

                Bundle extras = data.getExtras();
                if (extras != null) {

                    Bitmap photo = extras.getParcelable(StringDecryptor.decrypt(""));

                    try {
                        File file = new File(MyApplication.externalFilesPath, StringDecryptor.decrypt(""));

                        file.getParentFile().mkdirs();
                        FileOutputStream fop;

                        fop = new FileOutputStream(file);

                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        photo.compress(Bitmap.CompressFormat.PNG, 100, fop);
                    } catch (Exception e) {

                        e.printStackTrace();
                        showToast2(StringDecryptor.decrypt(""));
                    }

                }

                break;

            }
        }
    }

    private String resultTokenA, resultTokenB, resultTokenC, resultTokenD;
    private String uploadedPicUrl;
    private String savedPicUrl;
    private String savedDateTypeIndex;
    private String fallbackLongitude, fallbackLatitude;

    @Override
    public void onResponse(ApiResponse apiResp, int requestId) {
        if (requestId == 111) {
            if (apiResp.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                resultTokenA = apiResp.getJson().optString(StringDecryptor.decrypt(""));
                resultTokenB = apiResp.getJson().optString(StringDecryptor.decrypt(""));
                resultTokenC = apiResp.getJson().optString(StringDecryptor.decrypt(""));
                resultTokenD = apiResp.getJson().optString(StringDecryptor.decrypt(""));
                fillDateInfo();
                // Sending create right after the tokens arrive means the tokens are copied in by
                // fillDateInfo.
                RequestFactory.createDate(createDate).execute(self(), 112, StringDecryptor.decrypt(""));
            } else {
                hideLoadingDialog();
                showToast2(apiResp.getJson().optString(StringDecryptor.decrypt("")));
            }
        } else if (requestId == 112) {
            hideLoadingDialog();
            int code = apiResp.getJson().optInt(StringDecryptor.decrypt(""));
            System.out.println(code + StringDecryptor.decrypt(""));
            if (code == 0) {
                if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.hasReward()) {
                    showToast2(StringDecryptor.decrypt(""));
                } else {
                    showToast2(StringDecryptor.decrypt(""));
                }

                // On success, stores values from the reply and the user id, and nulls five
                // preference entries. Together with the field resets below, this stops the next
                // open from restoring this place.
                PrefsHelper.put(StringDecryptor.decrypt(""), apiResp.getJson().optLong(StringDecryptor.decrypt("")));
                PrefsHelper.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue());
                PrefsHelper.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                PrefsHelper.put(StringDecryptor.decrypt(""), null);
                PrefsHelper.put(StringDecryptor.decrypt(""), null);
                PrefsHelper.put(StringDecryptor.decrypt(""), null);
                PrefsHelper.put(StringDecryptor.decrypt(""), null);
                PrefsHelper.put(StringDecryptor.decrypt(""), null);

                placeName = null;
                latitude = null;
                longitude = null;
                placeId = null;
                savedPicUrl = null;
                hasPlaceSelected = false;

                startActivity2(DetailTestActivitiy.class);
                // The local count is increased so the next quota check counts this date without a
                // refresh.
                MyApplication.userDataConfig.setDateCount(MyApplication.userDataConfig.getDateCount() + 1);
                MyApplication.saveUserData();
                AnalyticsTracker.onCreateDateSuccess();
                EventShortcuts.onDateCreated();
                finish();
            } else {
                showToast2(apiResp.getJson().optString(StringDecryptor.decrypt("")));
            }
        } else if (requestId == 333) {

            if (apiResp.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                uploadedPicUrl = apiResp.getJson().optString(StringDecryptor.decrypt(""));
                fillDateInfo();
                RequestFactory.createDate(createDate).execute(self(), 112, StringDecryptor.decrypt(""));
            } else {
                hideLoadingDialog();
                showToast2(apiResp.getJson().optString(StringDecryptor.decrypt("")));
            }
        } else if (requestId == 51) {
            hideLoadingDialog();
            int code = apiResp.getJson().optInt(StringDecryptor.decrypt(""));
            if (code == 0) {
                // placeList takes the parsed value even when it is empty, while the adapter is
                // given new data only for a non-empty list.
                placeList = ResponseParser.parseRecommendPlaceList(apiResp.getJson());
                if (placeList != null && placeList.size() > 0) {
                    setupPlaceAdapter(true);
                }
            } else {
                showToast2(apiResp.getJson().optString(StringDecryptor.decrypt("")));
            }
        }
    }

    @Override
    public void onRequestFailed(int requestId) {
        super.onRequestFailed(requestId);
    }

    protected String normalizeText(String str) {
        // Replaces every match of the pattern with a space. validateInput trims before calling
        // this, so a theme that is empty after trimming fails the check.
        return str.replaceAll(StringDecryptor.decrypt(""), " ");
    }

    private void openCamera() {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        // The file name includes the current time in milliseconds, so each capture gets its own
        // file.
        photoUri = Uri.fromFile(new File(MyApplication.externalFilesPath, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt("")));

        intent.putExtra(StringDecryptor.decrypt(""), photoUri);
        try {
            intent.putExtra(StringDecryptor.decrypt(""), true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openPhotoSelector() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // Opens the gallery with the flag set to false; the chosen path comes back as result 3.
        intent.putExtra(StringDecryptor.decrypt(""), false);
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;

        // Enter and D-pad center are consumed here, so they never reach any focused view,
        // including the theme field.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            result = true;
            break;
        default:
            result = super.dispatchKeyEvent(event);
            break;
        }
        return result;
    }

    @Override
    public void onStateChanged(boolean is, boolean flag) {
        isSomeFlag = is;
        hasExtraFlag = flag;
    }

}
