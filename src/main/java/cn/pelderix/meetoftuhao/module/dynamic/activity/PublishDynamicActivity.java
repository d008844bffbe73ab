/*
 * Lets the user compose a dynamic post from text plus either several photos or one recorded video,
 * then packs it into a PublishStateBean, hands it to PublishQueue and closes. onCreate sends users
 * with no invite code to the binding screen; otherwise it binds views, builds the photo grid
 * adapter and dialogs, and reads the page type from the intent to set up a normal, share,
 * preset-text or queued-edit mode. Photo picking, camera capture and video recording return
 * through onActivityResult, which updates selectedPaths or the video fields and contentType. The
 * grid adapter and detail dialog call back through the shared Handler by message codes 114, 115
 * and 1177. Runtime permission checks gate the camera and recording, and
 * onRequestPermissionsResult resumes the action chosen by its request code.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadImageDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import frame.image2.BitmapUtils;
import frame.listener.DebouncedClickListener;
import frame.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发表动态页面
 */
public class PublishDynamicActivity extends DynamicShowStateActivity {
    private LinearLayout backLayout;// 返回按钮布局
    private TextView titleText;// 标题
    private RelativeLayout addLayout;// 添加发布图片布局
    private ImageView addImage;// 添加发布图片按钮
    private ImageView videoImage;// 视频预览图
    private ImageView playImage;// 视频播放按钮
    private EditText contentEdit;// 文字内容
    private RelativeLayout picLayout;// 图片显示布局
    private GridView picGrid;// 已选图片列表
    private RelativeLayout syncLayout;// 是否同步到个人动态布局
    private TextView syncText;// 是否同步到个人动态文字
    private ToggleButton syncToggle;// 是否同步到个人动态
    private LinearLayout publishLayout;// 发布按钮
    private TextView publishText;// 发布按钮文字
    private ImageView syncImage;// 同步状态图片
    private PublishGridAdapter picAdapter;// 适配器
    private PhotoDetailDialog picDialog;// 图片详情对话框
    private HeadImageDialog selectorDialog;
    private String initialContent;// 文字内容

    /**
     * Filled by extractTags with each tag-wrapped fragment found in the post text, and passed as
     * the bean's tags on publish.
     */
    private List<String> imagePaths = new ArrayList<>();// 从内容中提取的片段
    /**
     * The same list object is given to PublishGridAdapter, so changing it here and then calling
     * notifyDataSetChanged is how the grid is updated. It is a LinkedList so that removeLastPic
     * can use removeLast.
     */
    private LinkedList<String> selectedPaths = new LinkedList<>();// 本地图片
    /**
     * Rebuilt from selectedPaths on every publish click of a photo post.
     */
    private List<PublishImgFileBean> publishImages = new ArrayList<PublishImgFileBean>();
    /**
     * Edge length of one grid cell: (screen width - 78dp) / 3. For example, a width of 1080 with
     * dp2px(78) = 234 gives (1080 - 234) / 3 = 282.
     */
    private int picHeight;
    /**
     * Passed to the adapter and the photo picker. Handler message 1177 will not open the selector
     * once selectedPaths has reached this size.
     */
    private int maxPicCount = 6;
    /**
     * Target file for the camera capture in takePhoto. Its path is appended to selectedPaths when
     * request 1 returns OK.
     */
    private File videoFile;
    /**
     * Kept in step with the sync icon by setSyncState. It is set to null for text-only posts just
     * before publishing.
     */
    private Integer syncState = 0;// 是否同步到个人动态 1：同步 0 ：不同步。
    private String pageType;// 页面类型
    private Integer contentType = -1;// 动态类型 -1:未知 0:文字 1:图片 2:视频
    /**
     * One bean per activity instance. The publish click fills it and enqueues it, then the page
     * finishes.
     */
    private PublishStateBean publishState = new PublishStateBean();
    /**
     * Read from the intent, with -1 when absent. It is replaced by the edited entry's source type
     * when that is positive. A value of 1 limits the selector to photo options; a value of 2 makes
     * the add button go straight to recording.
     */
    private int sourceType;// 动态来源类型
    /**
     * 以下变量是 进行编辑操作时的临时数据
     */
    private PublishStateBean editingState;// 正在编辑的动态临时缓存数据
    private boolean isEditing = false;
    /**
     * Set when the edited entry has a positive source type. It makes the text-only publish check
     * behave as it does in share mode.
     */
    private boolean hasShareLink = false;
    /**** 视频 *****/
    private String cachedVideoPath;
    /**
     * Null when the recorder returned no duration. In that case getDouble yields the -1000.0
     * fallback, which is then turned into null.
     */
    private Double videoDuration;
    private String videoThumbPath;
    // 是否同步到个人动态
    private boolean isSynced = false;

    /**
     * Rebuilt on each permission check with only the permissions not yet granted.
     */
    private List<String> deniedPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // A user with invite status 0 and no invite code goes to the binding screen and this page
        // finishes before any layout is set. The other setup methods never run in that case.
        if (MyApplication.currentUser.getInviteStatus() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInviteCode())) {
            startActivity2(BindInvitationCodeActivity.class);
            finish();
        } else {
            MyApplication.selectedDynamic = null;
            setContentView(R.layout.meet_dynamic_publish);
            pageType = getIntent().getStringExtra(StringDecryptor.decrypt(""));
            sourceType = getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
            // The grid cell size is computed once here and reused by refreshPics for every height
            // change.
            picHeight = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dp2px(78)) / 3;
            // The order matters. Views must be bound first because every later step uses the view
            // fields. The adapter must exist before refreshState, because the edit mode calls
            // refreshPics, which relies on picAdapter.
            onClosed();
            showFailedState();
            refreshState();
            initStateViews();
        }
    }

    /**
     * Looks up every view and attaches the shared listeners. It must run before anything that
     * touches a view field.
     */
    private void onClosed() {
        backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
        titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
        addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
        addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
        videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
        playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
        contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
        contentEdit.addTextChangedListener(textWatcher);
        picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
        picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
        syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
        syncLayout.setOnClickListener(clickListener);
        syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
        syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
        publishLayout = (LinearLayout) findViewById(R.id.dynamic_publish_publish_btn1);
        // Publishing stays disabled until updatePublishButton sees some text, photo or video.
        publishLayout.setEnabled(false);
        syncImage = (ImageView) findViewById(R.id.dynamic_publish_synchronize_img);
        publishText = (TextView) findViewById(R.id.dynamic_publish_btn_tv);
        backLayout.setOnClickListener(clickListener);
        // The debounce windows (300 ms for adding, 500 ms for publishing) keep a quick double tap
        // from opening two pickers or enqueuing the post twice.
        addLayout.setOnClickListener(new DebouncedClickListener(clickListener, 300));
        publishLayout.setOnClickListener(new DebouncedClickListener(clickListener, 500));
        setSyncState(isSynced);
    }

    /**
     * 设置同步到个人动态选择后的界面显示状态
     *
     * @param isPicked
     *            true：同步到个人动态 ;false:不要同步到个人动态
     */
    private void setSyncState(boolean isPicked) {
        if (isPicked) {
            // syncState is the value copied into the bean on publish, so the payload follows
            // whatever the icon shows.
            syncState = 1;
            syncImage.setBackgroundResource(R.drawable.issuedynamic_btn_choose_pre2);
        } else {
            syncState = 0;
            syncImage.setBackgroundResource(R.drawable.issuedynamic_btn_choose_nor2);
        }
    }

    private void showFailedState() {
        // The handler is handed over so the grid can post the 114, 115 and 1177 messages back to
        // this activity.
        picAdapter = new PublishGridAdapter(PublishDynamicActivity.this, handler, selectedPaths, maxPicCount);
        picGrid.setAdapter(picAdapter);
    }

    private void refreshState() {
        playImage.setVisibility(View.GONE);
        picDialog = new PhotoDetailDialog(this, handler, true);
        selectorDialog = new HeadImageDialog(this, R.style.Dialog);
        // Each choice is matched against a decrypted label. Camera and recording first pass a
        // permission check whose code (3 or 2) tells onRequestPermissionsResult which action to
        // resume if the user grants access.
        selectorDialog.setListener(new HeadImageDialog.SelectorListener() {

            @Override
            public void onSelected(String str) {
                if (TextUtils.equals(str, StringDecryptor.decrypt(""))) {
                    if (checkPermissions(3)) {
                        takePhoto();
                    }
                } else if (TextUtils.equals(str, StringDecryptor.decrypt(""))) {
                    // 选择照片
                    choosePhotos();
                } else if (TextUtils.equals(str, StringDecryptor.decrypt(""))) {
                    // 录制视频
                    if (checkPermissions(2)) {
                        recordVideo();
                    }
                }
            }
        });
        // Share mode hides the sync row, sets share-specific title and label text, and leaves the
        // sync icon unchecked.
        if (pageType != null && pageType.equals(StringDecryptor.decrypt(""))) {
            syncLayout.setVisibility(View.GONE);
            titleText.setText(StringDecryptor.decrypt(""));
            syncText.setText(StringDecryptor.decrypt(""));
            syncState = 1;
            setSyncState(false);
            syncToggle.setChecked(false);
            // For source type 2 the add button's listener is replaced, so a tap records a video
            // directly instead of opening the selector.
            if (sourceType == 2) {
                addLayout.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (checkPermissions(2)) {
                            recordVideo();
                        }
                    }
                }, 300));
            }
        } else if (pageType != null && pageType.equals(StringDecryptor.decrypt(""))) {
            // Preset-text mode. The intent must carry this text, because length() is called on it
            // to put the cursor at the end. setText also fires the text watcher, which enables
            // publishing.
            initialContent = getIntent().getStringExtra(StringDecryptor.decrypt(""));
            contentEdit.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            contentEdit.setText(initialContent);
            contentEdit.setSelection(initialContent.length());
        } else if (pageType != null && pageType.equals(StringDecryptor.decrypt(""))) {
            // Edit mode takes an index into PublishQueue.pending, defaulting to 0. An index
            // outside the queue leaves the page as a blank new post with isEditing false.
            int position = getIntent().getIntExtra(StringDecryptor.decrypt(""),0);
            if (PublishQueue.pending != null && PublishQueue.pending.size() > position) {
                isEditing = true;
                editingState = PublishQueue.pending.get(position);
                if (!TextUtils.isEmpty(editingState.getContent())) {
                    contentEdit.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                    contentEdit.setText(editingState.getContent());
                    contentEdit.setSelection(editingState.getContent().length());
                }
                // A missing sync state on the queued entry counts as not synced.
                isSynced = editingState.getSyncState() != null && editingState.getSyncState() == 1;
                setSyncState(isSynced);
                syncToggle.setChecked(isSynced);
                // The stored image paths are copied into selectedPaths, and refreshPics sizes the
                // grid. contentType becomes 1 only when at least one file is stored.
                if (editingState.getContentType() == 1) {
                    if (editingState.getImageFiles() != null && !editingState.getImageFiles().isEmpty()) {
                        contentType = 1;
                        for (int index = 0; index < editingState.getImageFiles().size(); index++) {
                            selectedPaths.add(editingState.getImageFiles().get(index).getPath());
                        }
                        refreshPics();
                    }
                } else if (editingState.getContentType() == 2) {
                    // The video fields are restored so that publishing an unchanged video can
                    // carry over the previous upload data. The play overlay replaces the add icon.
                    contentType = 2;
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    cachedVideoPath = editingState.getVideoPath();
                    videoDuration = editingState.getVideoDuration();
                    videoThumbPath = editingState.getVideoThumb();
                    VideoThumbLoader thumbLoader = new VideoThumbLoader(cachedVideoPath, cachedVideoPath);
                    thumbLoader.load(videoImage, -1);
                }
                // A positive source type repeats the share-mode setup, and hasShareLink makes the
                // publish check enforce share rules.
                if (editingState.getSourceType() > 0) {
                    hasShareLink = true;
                    sourceType = editingState.getSourceType();
                    syncLayout.setVisibility(View.GONE);
                    titleText.setText(StringDecryptor.decrypt(""));
                    syncText.setText(StringDecryptor.decrypt(""));
                    syncState = 1;
                    setSyncState(false);
                    syncToggle.setChecked(false);
                    if (sourceType == 2) {
                        addLayout.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (checkPermissions(2)) {
                                    recordVideo();
                                }
                            }
                        }, 300));
                    }
                }
            }
        }
    }

    /**
     * 录视频
     */
    private void recordVideo() {
        // Recording needs API 14 or higher; older devices get the version dialog instead. The
        // result comes back as request 111.
        if (Build.VERSION.SDK_INT >= 14) {
            startActivityForResult(new Intent(this, RecordVideoActivity.class), 111);
        } else {
            showVersionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in edit mode, the inherited hideState runs on every resume, including the first one
        // after onCreate.
        if (isEditing)
            hideState();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Builds the camera intent and a file name from the current time in milliseconds under the
        // app's external files path. An existing file with that name is deleted and recreated
        // empty.
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        videoFile = new File(MyApplication.externalFilesPath, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
        // The parent folder is created first so the camera has somewhere to write.
        videoFile.getParentFile().mkdirs();
        // 如果存在 删除
        if (videoFile.exists()) {
            videoFile.delete();
            try {
                videoFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // uri为调用相机时存放图片路径
        Uri uri = Uri.fromFile(videoFile);
        intent.putExtra(StringDecryptor.decrypt(""), uri);
        try {
            intent.putExtra(StringDecryptor.decrypt(""), true);
            // The result arrives as request 1. If no app can handle the intent, the exception is
            // only printed and nothing else happens.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择照片
     */
    private void choosePhotos() {
        // The photo picker gets the limit and the current selection so it can start with those
        // photos marked. Its result (request 3) replaces the selection as a whole.
        Intent intent = new Intent(PublishDynamicActivity.this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecryptor.decrypt(""), true);
        intent.putExtra(StringDecryptor.decrypt(""), maxPicCount);
        intent.putStringArrayListExtra(StringDecryptor.decrypt(""), new ArrayList<String>(selectedPaths));
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancel, leaves the page state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    ArrayList<String> selectedPhotoPaths = data.getStringArrayListExtra(StringDecryptor.decrypt(""));
                    // A null or empty pick keeps the previous selection instead of clearing it.
                    if (selectedPhotoPaths != null && !selectedPhotoPaths.isEmpty()) {
                        contentType = 1;
                        selectedPaths.clear();
                        selectedPaths.addAll(selectedPhotoPaths);
                        refreshPics();
                    }
                    break;
                case 1:
                    if (videoFile != null) {
                        contentType = 1;
                        // The camera photo is appended to the existing selection rather than
                        // replacing it.
                        selectedPaths.add(videoFile.getPath());
                        refreshPics();
                    }
                    break;
                case 111:
                    contentType = 2;
                    addLayout.setVisibility(View.VISIBLE);
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    // The extras bundle is assumed to be present whenever recording returns OK.
                    cachedVideoPath = data.getExtras().getString(StringDecryptor.decrypt(""));
                    videoDuration = data.getExtras().getDouble(StringDecryptor.decrypt(""), -1000.0);
                    videoThumbPath = data.getExtras().getString(StringDecryptor.decrypt(""));
                    if (videoDuration == -1000.0)
                        videoDuration = null;
                    VideoThumbLoader thumbLoader = new VideoThumbLoader(cachedVideoPath, cachedVideoPath);
                    thumbLoader.load(videoImage, -1);
                    // Only the publish button is refreshed here; refreshPics is not called for
                    // video.
                    updatePublishButton();
                    break;
            }
        }
    }

    /**
     * Removes photos from the end, recursing until at most 9 remain. For example, 12 photos go to
     * 11, then 10, then 9 and stop. It is only called when more than 9 are present, so removeLast
     * never runs on an empty list.
     */
    private void removeLastPic() {
        selectedPaths.removeLast();
        if (selectedPaths.size() > 9)
            removeLastPic();
    }

    private void updatePublishButton() {
        // Publishing is enabled when there is any text, photo or video path. Text is measured
        // before trimming, so spaces alone enable it.
        if (contentEdit.getText().toString().length() == 0 && selectedPaths.size() == 0 && TextUtils.isEmpty(cachedVideoPath)) {
            publishText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            publishLayout.setEnabled(false);
        } else {
            publishText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            publishLayout.setEnabled(true);
        }
    }

    private void refreshPics() {
        // The button is updated first so that it also reflects a selection that has just been
        // emptied.
        updatePublishButton();
        if (selectedPaths.size() > 0) {
            // When the video preview is showing, it is cleared because photos replace the video.
            if (!addImage.isShown() || playImage.isShown()) {
                playImage.setVisibility(View.GONE);
                videoImage.setImageBitmap(null);
            }
            picLayout.setVisibility(View.VISIBLE);
            // The grid height grows by rows of cells. With picHeight 282 and 12dp = 36px, one or
            // two photos give 282, three to six give 282 * 2 + 36 = 600, and seven or more give
            // 282 * 3 + 72 = 918.
            if (selectedPaths.size() < 3) {
                picGrid.getLayoutParams().height = picHeight;
            } else if (selectedPaths.size() >= 3 && selectedPaths.size() <= 6) {
                picGrid.getLayoutParams().height = picHeight * 2 + MyApplication.deviceInfo.dp2px(12);
            } else if (selectedPaths.size() > 6) {
                picGrid.getLayoutParams().height = picHeight * 3 + MyApplication.deviceInfo.dp2px(24);

                if (selectedPaths.size() > 9) {
                    removeLastPic();
                }
            }
            // The null branch is a fallback; normally the adapter from showFailedState already
            // exists and only needs a refresh.
            if (picAdapter == null) {
                picAdapter = new PublishGridAdapter(this, handler, selectedPaths, maxPicCount);
                picGrid.setAdapter(picAdapter);
            } else {
                picAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty selection turns the post back into text, and the adapter is refreshed to
            // draw the empty grid.
            contentType = 0;
            picAdapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages come from the grid adapter and the detail dialog, and arg1 carries the
            // tapped cell's index.
            switch (msg.what) {
                case 114:// 图片详情
                    int picIndex = msg.arg1;
                    // The detail dialog gets a fresh bean list built from the current paths,
                    // opened at the tapped index.
                    List<MultiPictureBean> launchImages = new ArrayList<MultiPictureBean>();
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        MultiPictureBean img = new MultiPictureBean();
                        img.setPath(selectedPaths.get(i));
                        launchImages.add(img);
                    }
                    picDialog.setPictures(picIndex, launchImages);
                    picDialog.show();
                    break;
                case 115:// 删除已选中的图片
                    int removeIndex = msg.arg1;
                    // This is remove(int), so the photo at that index is dropped, not a matching
                    // string.
                    selectedPaths.remove(removeIndex);
                    refreshPics();
                    break;
                case 1177:// 打开添加图片或视频的选择对话框
                    if (selectedPaths.size() >= maxPicCount) {
                        showToast2(StringDecryptor.decrypt("") + (maxPicCount - 1) + StringDecryptor.decrypt(""));
                    } else {
                        if (selectorDialog != null && !selectorDialog.isShowing()) {
                            // Once photos are chosen, or for source type 1, only photo options are
                            // offered, so photos and video are never mixed.
                            if (contentType == 1 || sourceType == 1) {
                                selectorDialog.showPhotoOptions();
                            } else {
                                selectorDialog.showAllOptions();
                            }
                            selectorDialog.show();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Only afterTextChanged does any work: it re-evaluates the publish button after each edit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updatePublishButton();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dynamic_publish_back_ly:
                    // Back hides the keyboard and finishes without saving anything to the queue.
                    InputMethodManager imm = getSystemService(InputMethodManager.class);
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    finish();
                    break;
                case R.id.dynamic_publish_sync_rl:
                    if (isSynced) {
                        isSynced = false;
                        setSyncState(isSynced);
                    } else {
                        isSynced = true;
                        setSyncState(isSynced);
                    }
                    break;
                case R.id.dynamic_publish_publish_btn1:
                    // The raw text is trimmed and rewritten by processContent before it is stored.
                    String content = contentEdit.getText().toString();
                    content = processContent(content);
                    if (contentType == 2) {
                        publishState.setVideoPath(cachedVideoPath);
                        publishState.setVideoDuration(videoDuration);
                        publishState.setVideoThumb(videoThumbPath);
                        // 编辑的是视频动态，且视频没有变化，则使用原来的视频信息
                        if (isEditing && cachedVideoPath.equals(editingState.getVideoPath())) {
                            publishState.setUploadedVideoUrl(editingState.getUploadedVideoUrl());
                            publishState.setUploadedThumbUrl(editingState.getUploadedThumbUrl());
                            publishState.setVideoWidth(editingState.getVideoWidth());
                            publishState.setVideoHeight(editingState.getVideoHeight());
                        }
                    } else if (contentType == 1) {
                        publishImages.clear();
                        for (int index = 0; index < selectedPaths.size(); index++) {
                            // Each selected path that matches an image already in the edited entry
                            // reuses that bean unchanged. The list keeps the order of
                            // selectedPaths.
                            if (isEditing && editingState.getImageFiles() != null) {
                                boolean isOldImage = false;
                                for (PublishImgFileBean editingImg : editingState.getImageFiles()) {
                                    if (selectedPaths.get(index).equals(editingImg.getPath())) {
                                        publishImages.add(editingImg);
                                        isOldImage = true;
                                        break;
                                    }
                                }
                                if (isOldImage)
                                    continue;
                            }
                            PublishImgFileBean img = new PublishImgFileBean();
                            img.setPath(selectedPaths.get(index));
                            // A new image gets its size from decoded bounds. If the bounds cannot
                            // be read, width and height stay unset.
                            BitmapFactory.Options sImgOptions = BitmapUtils.decodeOptions(selectedPaths.get(index));
                            if (sImgOptions != null) {
                                img.setWidth(sImgOptions.outWidth);
                                img.setHeight(sImgOptions.outHeight);
                            }
                            publishImages.add(img);
                        }
                        publishState.setImageFiles(publishImages);
                    } else {
                        // In share mode, or when editing a shared entry, a text-only post with
                        // source type 1 or 2 only shows a toast. The break leaves the page open
                        // without enqueuing anything.
                        if ((pageType != null && pageType.equals(StringDecryptor.decrypt(""))) || hasShareLink) {
                            if (sourceType == 1) {
                                showToast2(StringDecryptor.decrypt(""));
                                break;
                            } else if (sourceType == 2) {
                                showToast2(StringDecryptor.decrypt(""));
                                break;
                            }
                        }
                        contentType = 0;
                        syncState = null;
                    }
                    // The fragments collected into imagePaths become the bean's tags. The stored
                    // content is the processed text, with those fragments still in it.
                    extractTags(content, StringDecryptor.decrypt(""));
                    publishState.setTags(imagePaths);
                    publishState.setContentType(contentType);
                    publishState.setContent(content);
                    publishState.setSyncState(syncState);
                    publishState.setSourceType(sourceType);
                    // In edit mode the old queue entry is removed before the new bean is enqueued,
                    // so the edit replaces the entry instead of adding a second one.
                    if (isEditing)
                        PublishQueue.pending.remove(editingState);// 删除老动态
                    PublishQueue.enqueue(publishState);
                    (getSystemService(InputMethodManager.class)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    finish();
                    break;
            }
        }
    };

    protected String processContent(String content) {
        // 去除首尾空白，并把匹配的内容替换成两个换行
        String dest = content.trim().replaceAll(StringDecryptor.decrypt(""), "\n\n");
        return dest;
    }

    // 递归提取成对标记之间的内容，并从文本中移除
    private String extractTags(String content, String tag) {
        // Takes the text between the first pair of tags and records it with the tags around it.
        // Every copy of that exact fragment is removed, and the method recurses while a tag
        // remains. For example, with a tag written T, "aTxTbTyT" records "TxT", leaves "abTyT",
        // then records "TyT" and leaves "ab". It stops when the text between tags is empty or a
        // closing tag is missing.
        String img = substringBetween(content, tag, tag);
        if (img != null && !img.equals("")) {
            imagePaths.add(tag + img + tag);
            content = content.replace(tag + img + tag, "");
            if (content.contains(tag)) {
                content = extractTags(content, tag);
            }
        }
        return content;
    }

    /**
     * Returns the text after the first open marker, up to the next close marker after it, and
     * never returns null. It gives "" when the open marker is missing or empty, or when no close
     * marker follows. For example, "aTxTb" with T as both markers gives startIndex 1, end 3, and
     * substring(2, 3) = "x".
     */
    private String substringBetween(String str, String open, String close) {
        int start = open.length();
        int end = -1;

        int startIndex = str.indexOf(open);

        if (start >= 0 && startIndex >= 0) {
            // With a null or empty close marker, close_length is 0 and end stays -1, so everything
            // after the open marker is returned.
            int close_length = (close == null || close.length() == 0) ? 0 : (end = str.indexOf(close, startIndex + start));
            if (close_length < 0)
                return "";
            if (start > 0) {
                return end > 0 ? str.substring(startIndex + start, end) : str.substring(startIndex + start);
            }
        }
        return "";
    }

    // 校验所需权限
    protected boolean checkPermissions(int code) {
        // Both permissions are checked together. The code is passed through as the request code so
        // the callback knows which action to resume.
        return checkAndRequestPermissions(new String[] { StringDecryptor.decrypt(""), StringDecryptor.decrypt("") }, code);
    }

    /**
     * 检测权限是否授权，未授权的进行授权处理。
     *
     * @param permissions
     *            需要检测的权限数组
     * @return 检测结果 true 全部已被授权, false 含有未授权的权限
     */
    public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
        // Returns true at once when everything is already granted. Otherwise it requests the whole
        // array, not just the denied entries, and returns false, so the caller waits for
        // onRequestPermissionsResult.
        boolean result = false;

        deniedPermissions.clear();
        for (String permission : permissions) {
            // 未授权的权限放入待授权列表
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            // 请求授权
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            // 全部已授权，授权检测结果设置为true
            result = true;
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 检查回调授权结果
        boolean result = grantResults.length > 0;

        for (int grantResult : grantResults) {
            // 0 is PERMISSION_GRANTED. The first non-granted entry stops the loop with result
            // false.
            result = grantResult == 0;

            if (result == false) {
                // 有未授权的权限，结束循环
                break;
            }
        }

        // Only a full grant resumes the action: code 3 takes a photo and code 2 records a video. A
        // refusal does nothing further.
        if (result) {
            if (requestCode == 3) {
                takePhoto();
            } else if (requestCode == 2) {
                recordVideo();
            }
        }
    }

}
