/*
 * Shows one user's videos and photos on a single screen: videos sit in a grid inside the list
 * header, and photos form the list body. On create it reads a stored user id and compares it with
 * the signed-in user to decide whether the viewer owns the page. For the owner it shows cached
 * lists first, and in every case it then requests page 0 from the server; each response reaches
 * onResponse under tag 111, 112, 113 or 223. The owner can toggle edit mode, select items and
 * delete them in one request, or publish new items, whose results come back through
 * onActivityResult or onStateUpdated and are put at the front of the lists. Changes to videos,
 * pics or editMode reach the adapters through refreshVideos and refreshPics, which also toggle the
 * empty views.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PicAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.UserHeaderView;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会员照片
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
    private UserHeaderView headerView;
    private PicAdapter picAdapter;
    private VideoAdapter videoAdapter;
    /**
     * Passed to both adapters on every setData call; while true, the add messages 33 and 35 are
     * ignored and the bottom delete bar is visible.
     */
    private Boolean editMode = false;
    private RefreshListView listView;
    private LinearLayout editLayout, backLayout, bottomLayout, deleteLayout;
    private RelativeLayout topLayout;

    /**
     * True only when the stored user id equals the signed-in user's id; it gates the cache, the
     * edit, add and delete listeners, and the result set on leaving.
     */
    private Boolean isSelf = false;
    private TextView editText;
    private Long userId;
    /**
     * Next photo page to request on load-more; set to the server's returned page plus one whenever
     * a response reports more data.
     */
    private int pageIndex;
    /**
     * The working lists; cache reads and parsed responses replace them outright, and the refresh,
     * selection and result methods check them for null before use.
     */
    private List<Video> videos = new ArrayList<>();
    private List<Pic> pics = new ArrayList<>();
    private CacheUtil<List<Video>> videoCache;
    private CacheUtil<List<Pic>> picCache;
    private ConfirmDialog2 confirmDialog;

    /**
     * The two pixel heights the video container switches between, computed once in setupLayout.
     */
    private int minHeight, maxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_videoandphoto);

        // The user whose media is shown comes from preferences, not from the intent; isSelf
        // unboxes the current user's id to compare it.
        userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        if (MyApplication.currentUser.getUserId().longValue() == userId) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        // Clearing the shared dynamic here means onStateUpdated only reacts to one published after
        // this screen opened.
        MyApplication.currentDynamic = null;

        // Order matters: views must exist before setupAdapters adds the header, and adapters must
        // exist before refreshState, because onClosed pushes data into both adapters.
        bindViews();
        setupAdapters();
        setupLayout();

        refreshState();
        initStateViews();


    }

    private void refreshState() {
        // For the owner, cached lists are shown at once through onClosed before the fresh request;
        // other users' pages stay empty until the response arrives.
        if (isSelf) {
            videoCache = new CacheUtil<>();
            picCache = new CacheUtil<>();
            videos = videoCache.read(StringDecryptor.decrypt("") + userId);
            pics = picCache.read(StringDecryptor.decrypt("") + userId);
            onClosed();
        }
        loadFirstPage();
    }

    private void bindViews() {
        topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
        topLayout.setOnClickListener(clickListener);
        backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
        backLayout.setOnClickListener(clickListener);
        editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);
        bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
        deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
        editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);
        listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
    }

    private void setupAdapters() {
        headerView = new UserHeaderView(this);
        // The header, holding the video grid, add buttons and empty views, scrolls as the first
        // row of the photo list.
        listView.addHeaderView(headerView.rootView);

        // Both adapters start with empty lists and get the handler plus the current editMode and
        // isSelf; real data arrives later through setData.
        final List<Video> listVideo = new ArrayList<>();
        videoAdapter = new VideoAdapter(handler, self(), listVideo, editMode, isSelf);
        headerView.videoGridView.setAdapter(videoAdapter);

        final List<Pic> list = new ArrayList<>();
        picAdapter = new PicAdapter(handler, self(), list, editMode, isSelf);
        listView.setAdapter(picAdapter);

        listView.setCanRefresh(true);
        listView.setOnRefreshListener(refreshListener);
        // Load-more stays off until a first-page response reports more data; applyFirstPage then
        // attaches loadListener.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    private void setupLayout() {
        minHeight = MyApplication.deviceInfo.dp2px(169);
        // For example, with screenWidth 1080, dp2px(20) = 60 and dp2px(174) = 522, maxHeight =
        // 1020 / 3 + 522 = 862; the division is integer, so any remainder is dropped.
        maxHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp2px(20)) / 3 + MyApplication.deviceInfo.dp2px(174);

        // Only the owner gets listeners on edit, add and delete; for others the add buttons only
        // get new text and no listener is set here.
        if (isSelf) {
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setOnClickListener(clickListener);
            headerView.addVideoButton.setOnClickListener(clickListener);
            headerView.addPhotoButton.setOnClickListener(clickListener);
            deleteLayout.setOnClickListener(clickListener);
        } else {
            headerView.addVideoButton.setText(StringDecryptor.decrypt(""));
            headerView.addPhotoButton.setText(StringDecryptor.decrypt(""));
        }
    }

    private void loadFirstPage() {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // Tag 111 marks the initial load; pull-to-refresh sends the same page 0 request as 112,
        // and both are handled by applyFirstPage.
        RequestFactory.buildIdIntRequest(userId, 0).execute(self(), 111, StringDecryptor.decrypt(""));
    }

    @Override
    public void onResponse(ApiResponse response, int tag) {
        // The loading dialog is dismissed for every tag before the response is read.
        dismissDialog();
        JSONObject json = response.getJson();
        Logger.log(StringDecryptor.decrypt(""), json.toString());

        if (tag == 111) {
            applyFirstPage(json);
        } else if (tag == 112) {
            applyFirstPage(json);
        } else if (tag == 113) {
            applyNextPage(json);
        } else if (tag == 223) {
            // Tag 223 is the delete result; on a zero status the items still marked selected are
            // removed from the local lists without a reload, then edit mode is left and onClosed
            // refreshes both adapters.
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                showToast2(StringDecryptor.decrypt(""));
                // Selected items are collected first and removed afterwards with removeAll, so the
                // list is not modified while the for-each loop walks it.
                List<Video> selectedVideos = new ArrayList<>();
                for (Video edit :  videos) {
                    if (edit.isSelected()) {
                        selectedVideos.add(edit);
                    }
                }
                videos.removeAll(selectedVideos);

                List<Pic> selectedPics = new ArrayList<>();
                for (Pic pic :  pics) {
                    if (pic.isSelected()) {
                        selectedPics.add(pic);
                    }
                }
                pics.removeAll(selectedPics);
                editText.setText(StringDecryptor.decrypt(""));
                bottomLayout.setVisibility(View.GONE);
                editMode = false;
                onClosed();

            } else {
                showToast2(json.optString(StringDecryptor.decrypt("")));
            }
        }
    }

    private void applyFirstPage(JSONObject json) {
        // Handles both 111 and 112: both lists are replaced by the parsed response and, for the
        // owner, saved to the cache.
        listView.onRefreshComplete();
        if (json.optInt(StringDecryptor.decrypt("")) == 0) {
            videos = ResponseParser.parseVideoList(json);
            pics = ResponseParser.parsePicList(json);

            if (isSelf) {
                CacheUtil.save(StringDecryptor.decrypt("") + userId, videos);
                CacheUtil.save(StringDecryptor.decrypt("") + userId, pics);
            }

            // If the server reports more, pageIndex becomes the returned page plus one, so a
            // returned 0 makes the next onLoad ask for page 1; otherwise load-more is turned off.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageIndex = json.optInt(StringDecryptor.decrypt("")) + 1;
                listView.setOnLoadListener(loadListener);
            } else {
                listView.setCanLoadMore(false);
            }
            onClosed();
        } else {
            showToast2(json.optString(StringDecryptor.decrypt("")));
        }
        // Refresh is re-enabled whatever the status was.
        listView.setCanRefresh(true);
    }

    private void applyNextPage(JSONObject json) {
        // Only the photo list is parsed and appended here; the video list is left as it was.
        listView.onLoadMoreComplete();
        if (json.optInt(StringDecryptor.decrypt("")) == 0) {
            List<Pic> picList = ResponseParser.parsePicList(json);
            pics.addAll(picList);

            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageIndex = json.optInt(StringDecryptor.decrypt("")) + 1;
                listView.setOnLoadListener(loadListener);
            } else {
                listView.setCanLoadMore(false);
            }
            // The adapter is notified directly instead of through refreshPics, so the photo empty
            // view is not re-evaluated on this path.
            picAdapter.notifyDataSetChanged();
        } else {
            showToast2(json.optString(StringDecryptor.decrypt("")));
        }
    }

    @Override
    public void onRequestFailed(int tag) {
        super.onRequestFailed(tag);
        // Both indicators are stopped because the failed tag may belong to either refresh or
        // load-more.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            showError(StringDecryptor.decrypt(""));
            // Any load-more indicator is stopped first, so refresh and load-more are not shown as
            // pending together.
            listView.onLoadMoreComplete();
            if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
                RequestFactory.buildIdIntRequest(
                        userId, 0).execute(self(), 112, StringDecryptor.decrypt(""));
            } else {
                // Without network no request is sent; the refresh indicator is closed 200 ms later
                // through a new Handler and a toast is shown.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);

                showToast2(StringDecryptor.decrypt(""));
            }
        }
    };

    RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {
            showError(StringDecryptor.decrypt(""));
            listView.onRefreshComplete();
            if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
                // Requests pageIndex, the value left by the last response that reported more data,
                // under tag 113.
                RequestFactory.buildIdIntRequest(
                        userId, pageIndex).execute(self(), 113, StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();
                    }
                }, 200);

                showToast2(StringDecryptor.decrypt(""));
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; code 331 is publishing, 551 the photo viewer and 552
        // the video viewer, matching the codes used in handleMessage and this listener.
        if (resultCode == RESULT_OK) {
            Logger.log(StringDecryptor.decrypt(""), requestCode + "");
            switch (requestCode) {
                case 331:
                    Dynamic dynamic = (Dynamic) data.getSerializableExtra(StringDecryptor.decrypt(""));
                    if (dynamic != null) {
                        // Type 1 becomes a Pic and type 2 a Video, each inserted at index 0 so it
                        // shows first; any other type is ignored.
                        switch (dynamic.getType()) {
                            case 1:
                                // 发布的是相册
                                Pic pic = new Pic();
                                pic.setId(dynamic.getId());
                                pic.setTime(dynamic.getTime());
                                pic.setUrl(dynamic.getPicUrl());
                                pics.add(0, pic);
                                refreshPics();
                                break;
                            case 2:
                                // 发布的是视频
                                Video video = new Video();
                                video.setId(dynamic.getId());
                                video.setTime(dynamic.getTime());
                                video.setUrl(dynamic.getVideoUrl());
                                videos.add(0, video);
                                refreshVideos();
                                break;
                        }
                    }
                    break;
                case 551:
                    //图片
                    List<Pic> picLists = (List<Pic>) data.getSerializableExtra(StringDecryptor.decrypt(""));
                    if (picLists != null) {
                        pics.clear();
                        pics.addAll(picLists);
                        refreshPics();
                    }

                    break;
                case 552:
                    //视频
                    String videoId1 = data.getStringExtra(StringDecryptor.decrypt(""));
                    if (videoId1 != null && videos != null) {
                        Long videoId = Long.valueOf(videoId1);
                        for (int j = 0; j < videos.size(); j++) {
                            if(videos.get(j).getId().longValue() == videoId.longValue()) {
                                videos.remove(j);
                                refreshVideos();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pushes both lists and the current editMode to the adapters and updates the empty views; used
     * after cache reads, first-page loads and deletes.
     */
    void onClosed() {
        refreshPics();
        refreshVideos();
    }

    private void refreshPics() {
        if (pics != null && pics.size() != 0) {
            headerView.picEmptyView.setVisibility(View.GONE);
        } else {
            headerView.picEmptyView.setVisibility(View.VISIBLE);
        }
        picAdapter.setData(pics, editMode);
    }

    private void refreshVideos() {
        if (videos != null && videos.size() != 0) {
            headerView.videoEmptyView.setVisibility(View.GONE);
            // More than 2 videos use maxHeight, so 3 videos give maxHeight and 2 give minHeight;
            // the height is written into the container's existing layout params.
            headerView.videoContainer.getLayoutParams().height = videos.size() > 2 ? maxHeight : minHeight;
        } else {
            headerView.videoEmptyView.setVisibility(View.VISIBLE);
            headerView.videoContainer.getLayoutParams().height = minHeight;
        }
        videoAdapter.setData(videos, editMode);
    }

    /**
     * Only clears the selection flags; callers must call setData afterwards for the adapters to
     * redraw.
     */
    private void clearSelection() {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).setSelected(false);
            }
        }
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                pics.get(i).setSelected(false);
            }
        }
    }

    private void showFailedState() {
        // Builds the result for the calling screen: an array of every video URL and one of every
        // photo URL, each added only when its list is non-empty, returned with RESULT_OK.
        Intent failedIntent = new Intent();
        if (videos != null && videos.size() > 0) {
            String[] videoUrl = new String[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                videoUrl[i] = videos.get(i).getUrl();
            }
            failedIntent.putExtra(StringDecryptor.decrypt(""), videoUrl);
        }

        if (pics != null && pics.size() > 0) {
            String[] picUrl = new String[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                picUrl[i] = pics.get(i).getUrl();
            }
            failedIntent.putExtra(StringDecryptor.decrypt(""), picUrl);
        }
        setResult(RESULT_OK, failedIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In edit mode the back key clears selections, leaves edit mode and refreshes both
                // adapters, then returns false without calling super, so the activity stays open.
                if (editMode) {
                    clearSelection();
                    editText.setText(StringDecryptor.decrypt(""));
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;
                    videoAdapter.setData(videos, editMode);
                    picAdapter.setData(pics, editMode);
                    break;
                }
            // Outside edit mode, and for every other key, the owner's result is set before the
            // default handling, so a back press finishes with the URL arrays.
            default:
                if (isSelf && videoAdapter != null && picAdapter != null) {
                    showFailedState();
                }
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 33 adds a photo and 35 a video, both ignored in edit mode; 34 and 36 open
            // the photo or video at position arg1.
            switch (msg.what) {
                case 33:
                    // 添加照片
                    if (!editMode) {
                        Intent photoIntent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
                        photoIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // Extra 1 asks for a photo post and 2 for a video post, the same type
                        // values checked when code 331 returns.
                        photoIntent.putExtra(StringDecryptor.decrypt(""), 1);
                        startActivityForResult(photoIntent, 331);
                    }
                    break;
                case 34:
                    // 点击相册
                    Intent photoIntent = new Intent(self(), PhotoDetailActivity.class);
                    // The photo viewer gets the current pics list itself, the tapped position and
                    // isSelf, and returns the edited list under code 551.
                    photoIntent.putExtra(StringDecryptor.decrypt(""), (Serializable) pics);
                    photoIntent.putExtra(StringDecryptor.decrypt(""), msg.arg1);
                    photoIntent.putExtra(StringDecryptor.decrypt(""), isSelf);

                    startActivityForResult(photoIntent, 551);
                    break;
                case 35:
                    // 添加视频
                    if (!editMode) {
                        // Video publishing needs API level 14 or higher; older devices get a
                        // version dialog instead.
                        if (Build.VERSION.SDK_INT >= 14) {
                            Intent videoIntent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
                            videoIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            videoIntent.putExtra(StringDecryptor.decrypt(""), 2);
                            startActivityForResult(videoIntent, 331);
                        } else {
                            showVersionDialog();
                        }
                    }

                    break;
                case 36:
                    // 点击视频
                    List<Dynamic> list = new ArrayList<Dynamic>();
                    for (int j = 0; j < videos.size(); j++) {
                        Dynamic dynamic = new Dynamic();//拼装成线上模式的数据格式
                        dynamic.setContent(videos.get(j).getContent());
                        dynamic.setId(videos.get(j).getId());
                        dynamic.setType(0);
                        dynamic.setStatus(0);
                        dynamic.setThumbUrl(videos.get(j).getThumbUrl());
                        dynamic.setVideoUrl(videos.get(j).getUrl());

                        list.add(dynamic);
                    }
                    Intent intent3 = new Intent(self(), DynamicVideoPicDetailActivity.class);
                    intent3.putExtra(StringDecryptor.decrypt(""), (Serializable) list);
                    intent3.putExtra(StringDecryptor.decrypt(""), msg.arg1);
                    startActivityForResult(intent3, 552);
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_videoandphoto_top_rl:
                    // Tapping the top bar scrolls the list back to its first row, the header.
                    listView.smoothScrollToPosition(0);
                    break;
                case R.id.user_videoandphoto_back_ly:
                    // The back button sets the same owner result as the back key before finishing.
                    if (isSelf && videoAdapter != null && picAdapter != null) {
                        showFailedState();
                    }
                    finish();
                    break;
                case R.id.user_videoandphoto_edit_ly:
                    // Edit mode is entered only when at least one photo or video exists; in the
                    // empty case break skips the setData calls below, and leaving edit mode always
                    // clears selections first.
                    if (!editMode) {
                        if ((pics == null || pics.size() == 0) && (videos == null || videos.size() == 0)) {
                            // 没有内容，不弹出编辑状态
                            break;
                        } else {
                            editText.setText(StringDecryptor.decrypt(""));
                            bottomLayout.setVisibility(View.VISIBLE);
                            editMode = true;
                        }
                    } else {
                        clearSelection();
                        editText.setText(StringDecryptor.decrypt(""));
                        bottomLayout.setVisibility(View.GONE);
                        editMode = false;
                    }
                    videoAdapter.setData(videos, editMode);
                    picAdapter.setData(pics, editMode);
                    break;
                case R.id.user_videoandphoto_delete_ly:
                    // Ids of the selected items are gathered as strings; with nothing selected a
                    // toast is shown and no dialog opens.
                    final List<String> picIds = new ArrayList<>();
                    final List<String> videoIds = new ArrayList<>();
                    for (int j = 0; j < videos.size(); j++) {
                        if (videos.get(j).isSelected()) {
                            videoIds.add( "" + videos.get(j).getId());
                        }
                    }
                    for (int j = 0; j < pics.size(); j++) {
                        if (pics.get(j).isSelected()) {
                            picIds.add("" + pics.get(j).getId());
                        }
                    }
                    if (picIds.size() == 0 && videoIds.size() == 0) {
                        showToast2(StringDecryptor.decrypt(""));
                        return;
                    }
                    confirmDialog = new ConfirmDialog2(self(),
                            R.style.Dialog);
                    confirmDialog.setMessage(StringDecryptor.decrypt(""));
                    // The request goes out only on confirm, under tag 223, with the id lists
                    // captured at the moment the delete bar was tapped.
                    confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            showLoadingDialog(StringDecryptor.decrypt(""));
                            RequestFactory.buildListsRequest(videoIds, picIds).execute(self(), 223, StringDecryptor.decrypt(""));
                        }
                    });
                    confirmDialog.show();
                    break;
                // The add buttons route through the handler so they share the edit-mode check of
                // messages 33 and 35.
                case R.id.user_videoandphoto_addvideo_btn:
                    handler.sendEmptyMessage(35);
                    break;
                case R.id.user_videoandphoto_addphoto_btn:
                    handler.sendEmptyMessage(33);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        if (MyApplication.currentDynamic != null) {
            // Here type 0 means a video and 1 means photos, unlike the 1 and 2 values read in
            // onActivityResult.
            if (MyApplication.currentDynamic.getType().intValue() == 0) {
                // 发布的是视频
                Video video = new Video();
                video.setId(MyApplication.currentDynamic.getId());
                video.setTime(MyApplication.currentDynamic.getTime());
                video.setUrl(MyApplication.currentDynamic.getVideoUrl());
                video.setState(MyApplication.currentDynamic.getState());
                if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
                    video.setFlag(1);
                }
                if (videos == null) {
                    videos = new ArrayList<>();
                }
                videos.add(0, video);
                refreshVideos();
            } else if (MyApplication.currentDynamic.getType().intValue() == 1) {

                if (MyApplication.currentDynamic.getPictures() != null) {
                    // Each picture is inserted at index 0 in turn, so pictures A, B and C of one
                    // post end up at the top as C, B, A.
                    for (MultiPictureBean p : MyApplication.currentDynamic.getPictures()) {
                        Pic pic = new Pic();
                        pic.setId(p.getId());
                        pic.setUrl(p.getUrl());
                        pic.setWidth(p.getWidth());
                        pic.setHeight(p.getHeight());
                        pic.setState(MyApplication.currentDynamic.getState());
                        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
                            pic.setFlag(1);
                        }
                        if (pics == null) {
                            pics = new ArrayList<>();
                        }
                        pics.add(0, pic);
                    }
                    // The photo view is refreshed once after all pictures are added; a photo post
                    // without pictures changes nothing but still clears currentDynamic.
                    refreshPics();
                }
            }
            MyApplication.currentDynamic = null;
        }
    }


}
