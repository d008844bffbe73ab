/*
 * Shows one post (a Dynamic) with its header, its media and a paged comment list, and handles
 * liking, commenting, replying, deleting comments, greeting the author and the more menu. The post
 * comes from the constructor or the saved state and is drawn once from that copy. Request 211 then
 * replaces it with the server copy, and refreshDynamicView rebinds every view and builds the
 * CommentAdapter. Each user action changes the local Dynamic first, refreshes the views, stores a
 * trimmed copy in MyApplication.dynamicCache and then sends a request, whose answer returns
 * through onResponse keyed by request id. Numbered messages to the private handler, which is also
 * given to CommentAdapter and ImMessageHelper, open the input, start replies and deletions, and
 * finish the greet flow; onPause clears that handler.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicDetailHeader;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nineoldandroids.animation.ObjectAnimator;

import frame.analytics.EventShortcuts;
import frame.base.FrameFragment;
import frame.image2.BitmapUtils;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Lint is silenced because the fragment has a constructor with arguments. When the system
 * recreates it through the no-argument constructor, dynamic is null and onCreateView reads it back
 * from the saved state.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment
extends FrameFragment {
    private RelativeLayout topBar;
    private SimpleDraweeView headImage;
    private TextView nameText;
    private ImageView sexImage;
    private TextView loveStateText;
    private TextView sexText;
    private TextView temperamentText;
    private LinearLayout sayHelloButton;
    private ImageView sayHelloImage;
    private TextView sayHelloText;
    /**
     * Read only by topBarFadeRunnable, which compares the absolute value of scrollY with this
     * threshold to choose between fading the top bar in or out.
     */
    private int topBarThreshold;
    private int scrollY;
    private PhotoDetailDialog pictureDialog;
    private PictureAdapter pictureAdapter;
    /**
     * Set from a boolean Intent extra in onAttach. When true, the 211 response keeps the server's
     * pictures and marks the one that matches the first passed-in picture as selected; when false,
     * a non-empty passed-in picture list replaces the server's list.
     */
    private boolean hasPictureExtra;
    private ScreenInfo screenInfo;
    private int pictureSize;
    /**
     * User from a serializable Intent extra. When present, prepareReplyToSharedUser opens the
     * input as a reply to this user once the 211 response has been handled.
     */
    private User sharedUser;
    /**
     * IM cache map for the greeted author, loaded or built in handler case 1 and written back
     * through ImMessageHelper.
     */
    private ConcurrentHashMap<String, Object> chatInfoMap;
    /**
     * Parsed from the 118 response; handler case 1 reads its count and does nothing while this is
     * still null.
     */
    private Greet greet;
    /**
     * The tag picks the send path. The marker string set for a plain comment sends request 111;
     * any other tag, such as the user id set for a reply, sends request 112 addressed to
     * replyComment's author.
     */
    public EditText commentEdit;
    /**
     * Comment being answered, set by handler case 511 or by prepareReplyToSharedUser. The reply
     * branch of the send button reads its user id and nickname, so it must be set before the tag
     * is changed away from the marker.
     */
    DynamicComment replyComment;
    /**
     * Comment picked by handler case 512. The confirm listener removes this object from the
     * comment list through List.remove, which matches by equals.
     */
    DynamicComment deleteComment;
    LinearLayout backLayout;
    LinearLayout topBackLayout;
    LinearLayout moreLayout;
    public Button sendButton;
    /**
     * Passed to headerView.setVideo for video posts and set from outside through setPosition.
     */
    private int position;
    private String pageTag;
    private View rootView;
    private DetailListView listView;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingBar;
    private DynamicDetailHeader headerView;
    private Dynamic dynamic;
    /**
     * True from the delayed show in showKeyboard until hideInput or the global layout listener
     * sees the keyboard closed. The edit text's click opens the input only while this is false.
     */
    private boolean inputVisible;
    /**
     * List position and pixel offset of the reply target, taken from message 511's arg1 and arg2
     * and used by scrollToReply.
     */
    private int replyPosition;
    private int replyOffset;
    /**
     * Host activity's handler, given to the constructor or, when that is null, taken from
     * DynamicDetailActivity in onAttach. It receives message 1 after a successful greet.
     */
    private Handler parentHandler;
    /**
     * Index in dynamic.getComments() of the first real comment. It is 0 for most posts and the
     * section count plus one for long-text posts, whose section rows and one extra row come first.
     * New comments are inserted here, the 111 and 112 responses fill the id here, and cacheDynamic
     * starts its copy here.
     */
    private int commentStartIndex;
    private RelativeLayout coverLayout;
    private CommentAdapter commentAdapter;
    private ConfirmDialog deleteDialog;
    /**
     * When true, a successful comment or reply scrolls the list so that position 1, the first row
     * after the header, sits 50 dp below the top.
     */
    private boolean scrollToNewest = true;
    /**
     * Holds 200, the same value that is passed as a literal request code when OthersHomeActivity
     * is started for a result.
     */
    private final int othersRequestCode = 200;

    /**
     * Used by the system on recreation. Both arguments are null, so dynamic comes from the saved
     * state and parentHandler from the activity in onAttach.
     */
    public DynamicDetailFragment() {
        this(null, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The extras are read again on every attach. The casts expect the host to be a
        // DynamicDetailActivity and the second extra to hold a User.
        this.hasPictureExtra = activity.getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        this.sharedUser = (User)activity.getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        if (this.parentHandler == null) {
            this.parentHandler = ((DynamicDetailActivity) activity).handler;
        }
    }

    /**
     * pictureSize is a quarter of the screen width left after 78 dp, plus 2 dp. If dp2px gives 234
     * for 78 and 6 for 2 on a 1080 px screen, (1080 - 234) / 4 is 211 by integer division, and
     * adding 6 gives 217 px per thumbnail.
     */
    public DynamicDetailFragment(Dynamic dynamic, Handler parentHandler) {
        this.dynamic = dynamic;
        this.parentHandler = parentHandler;
        this.screenInfo = MyApplication.deviceInfo;
        this.pictureSize = (this.screenInfo.screenWidth - this.screenInfo.dp2px(78)) / 4 + this.screenInfo.dp2px(2);
    }

    /**
     * Saves the current post so that a recreated fragment, built with a null dynamic, can restore
     * it in onCreateView. For this to work, Dynamic must stay Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(StringDecryptor.decrypt(""), this.dynamic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a recreated fragment arrives here with a null dynamic, and it then depends on the
        // bundle written by onSaveInstanceState.
        if (this.dynamic == null) {
            this.dynamic = (Dynamic)savedInstanceState.getSerializable(StringDecryptor.decrypt(""));
        }
        DetailButtomScrollView.menuWidthDp = 0;
        this.rootView = inflater.inflate(R.layout.meet_dynamic_detail_list, container, false);
        this.topBackLayout = (LinearLayout) this.rootView.findViewById(R.id.dynamic_detail_back_ly);
        this.topBackLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                DynamicDetailFragment.this.getActivity().finish();
            }
        });
        this.backLayout = (LinearLayout) this.rootView.findViewById(R.id.dynamic_detail_back11_ly);
        this.backLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                DynamicDetailFragment.this.getActivity().finish();
            }
        });
        this.moreLayout = (LinearLayout) this.rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
        this.moreLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (DynamicDetailFragment.this.dynamic.getUser() != null) {
                    PopupWindow popupWindow = DynamicDetailFragment.this.createMorePopup(DynamicDetailFragment.this.dynamic.getUser().getId());
                    popupWindow.showAsDropDown(DynamicDetailFragment.this.moreLayout);
                }
            }
        });
        this.listView = (DetailListView)this.rootView.findViewById(R.id.listview);
        this.sendButton = (Button)this.rootView.findViewById(R.id.dynamic_detail_send_btn);
        this.commentEdit = (EditText)this.rootView.findViewById(R.id.dynamic_detail_editText);
        // The field starts in plain-comment mode and is not focusable, so a tap reaches the click
        // listener instead of opening the keyboard. Messages 510 and 511 make it focusable.
        this.commentEdit.setTag(StringDecryptor.decrypt(""));
        this.commentEdit.setFocusable(false);
        this.commentEdit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""), "" + DynamicDetailFragment.this.inputVisible);
                // A tap while the input is already open does nothing more. Otherwise message 510
                // prepares the field for a plain comment and shows the keyboard.
                if (!DynamicDetailFragment.this.inputVisible) {
                    DynamicDetailFragment.this.handler.obtainMessage(510).sendToTarget();
                }
            }
        });
        this.loadingLayout = (RelativeLayout)this.rootView.findViewById(R.id.unclick_rl);
        this.loadingText = (TextView)this.rootView.findViewById(R.id.unclick_tx);
        this.loadingBar = (ProgressBar)this.rootView.findViewById(R.id.unclick_pb);
        // Setting even a null listener makes the overlay clickable, so it swallows taps aimed at
        // the list beneath it. It is hidden here and shown again just before request 211 is sent.
        this.loadingLayout.setOnClickListener(null);
        this.loadingLayout.setVisibility(View.GONE);
        this.coverLayout = (RelativeLayout)this.rootView.findViewById(R.id.dynamic_detail_cover_rl);
        // The cover is shown each time the input opens, and tapping it closes the keyboard through
        // hideInput.
        this.coverLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + DynamicDetailFragment.this.inputVisible);
                DynamicDetailFragment.this.hideInput();
            }
        });
        this.headerView = new DynamicDetailHeader(this.getActivity());
        // The header is added while the adapter is still unset, because older ListView versions
        // accept header views only before setAdapter. The real CommentAdapter is set later in
        // refreshDynamicView.
        this.listView.addHeaderView(this.headerView.headerView);
        this.listView.setAdapter(null);
        this.setupListView();
        this.findTopViews();
        this.setupSayHiButton();
        this.pictureDialog = new PhotoDetailDialog(this.getActivity(), null, false);
        // Without a post or an author, the media areas stay hidden and only the 211 response fills
        // the header.
        if (this.dynamic == null || this.dynamic.getUser() == null) {
            this.headerView.longTextPicLayout.setVisibility(View.GONE);
            this.headerView.imgLayout.setVisibility(View.GONE);
            this.headerView.imgListView.setVisibility(View.GONE);
        } else {
            this.bindDynamicHeader();
        }
        this.headerView.commentBtnLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Users without an active membership may open the comment input only on their own
                // post. Everyone else gets a toast whose text depends on
                // userDataConfig.isEnabled().
                if (!MyApplication.hasActiveMembership() && (DynamicDetailFragment.this.dynamic == null || DynamicDetailFragment.this.dynamic.getUser() == null || DynamicDetailFragment.this.dynamic.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue())) {
                    String msg = MyApplication.userDataConfig.isEnabled() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
                    DynamicDetailFragment.this.showToast(msg);
                } else {
                    DynamicDetailFragment.this.handler.obtainMessage(510).sendToTarget();
                }
            }
        });
        this.headerView.viewCountText.setText("" + this.dynamic.getViewCount());
        final View layoutView = this.rootView.findViewById(R.id.rl);
        layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // The listener runs on every layout pass but measures only while the input is
                // open. With a 1920 px root and an 1850 px visible frame, the difference is 70, so
                // the cover hides and inputVisible clears. With the keyboard up and an 1100 px
                // frame, the difference is 820 and nothing changes.
                if (DynamicDetailFragment.this.inputVisible) {
                    Rect r = new Rect();
                    layoutView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = layoutView.getRootView().getHeight();
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    // keyboard is considered closed once the visible frame almost fills the root view
                    if (heightDifference < 100) {
                        DynamicDetailFragment.this.coverLayout.setVisibility(View.GONE);
                        DynamicDetailFragment.this.inputVisible = false;
                    }
                }
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The text is trimmed, then passed through cleanContent, before the empty check
                // and the membership check. The post id is then sent either with a null reply id
                // or with replyComment's user id.
                String comment = DynamicDetailFragment.this.cleanContent(DynamicDetailFragment.this.commentEdit.getText().toString().trim());
                if (comment.equals("")) {
                    DynamicDetailFragment.this.showToast(StringDecryptor.decrypt(""));
                } else if (!MyApplication.hasActiveMembership()) {
                    String msg = MyApplication.userDataConfig.isEnabled() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
                    DynamicDetailFragment.this.showToast(msg);
                } else if (DynamicDetailFragment.this.commentEdit.getTag().equals(StringDecryptor.decrypt(""))) {
                    // The comment is sent first and then added locally as if the server had
                    // accepted it. A new row from the current user goes in at commentStartIndex,
                    // so it shows first among the real comments, and the count rises by one. The
                    // 111 response later fills in the row's id.
                    RequestFactory.sendComment(DynamicDetailFragment.this.dynamic.getId(), comment, (String) null).send(DynamicDetailFragment.this.self(), 111);
                    DynamicComment newComment = new DynamicComment();
                    newComment.setType(StringDecryptor.decrypt(""));
                    newComment.setContent(comment);
                    newComment.setNickname(MyApplication.currentUser.getNickname());
                    newComment.setUserId("" + MyApplication.currentUser.getId());
                    newComment.setAvatar(MyApplication.currentUser.getAvatar());
                    newComment.setTimeText(StringDecryptor.decrypt(""));
                    DynamicDetailFragment.this.dynamic.getComments().add(DynamicDetailFragment.this.commentStartIndex, newComment);
                    DynamicDetailFragment.this.dynamic.setCommentCount(DynamicDetailFragment.this.dynamic.getCommentCount() + 1);
                    DynamicDetailFragment.this.commentAdapter.notifyDataSetChanged();
                    DynamicDetailFragment.this.headerView.setCommentNum(DynamicDetailFragment.this.dynamic.getCommentCount());
                    DynamicDetailFragment.this.hideInput();
                    DynamicDetailFragment.this.commentEdit.setText("");
                    DynamicDetailFragment.this.cacheDynamic();
                } else {
                    // Same local update as a plain comment, but with request 112. The reply
                    // target's id and nickname are copied onto the new row so the adapter can show
                    // whom it answers.
                    RequestFactory.sendComment(DynamicDetailFragment.this.dynamic.getId(), comment, DynamicDetailFragment.this.replyComment.getUserId()).send(DynamicDetailFragment.this.self(), 112);
                    DynamicComment newComment = new DynamicComment();
                    newComment.setType(StringDecryptor.decrypt(""));
                    newComment.setContent(comment);
                    newComment.setNickname(MyApplication.currentUser.getNickname());
                    newComment.setUserId("" + MyApplication.currentUser.getId());
                    newComment.setAvatar(MyApplication.currentUser.getAvatar());
                    newComment.setReplyUserId(DynamicDetailFragment.this.replyComment.getUserId());
                    newComment.setReplyNickname(DynamicDetailFragment.this.replyComment.getNickname());
                    newComment.setTimeText(StringDecryptor.decrypt(""));
                    DynamicDetailFragment.this.dynamic.getComments().add(DynamicDetailFragment.this.commentStartIndex, newComment);
                    DynamicDetailFragment.this.dynamic.setCommentCount(DynamicDetailFragment.this.dynamic.getCommentCount() + 1);
                    DynamicDetailFragment.this.headerView.setCommentNum(DynamicDetailFragment.this.dynamic.getCommentCount());
                    DynamicDetailFragment.this.commentAdapter.notifyDataSetChanged();
                    DynamicDetailFragment.this.hideInput();
                    DynamicDetailFragment.this.commentEdit.setText("");
                    DynamicDetailFragment.this.cacheDynamic();
                }
            }
        });
        this.headerView.zanLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                int i;
                // The like state changes locally first. Unliking lowers the count and removes
                // entries with the current user's id from zanUsers. Liking raises the count and
                // puts a minimal User with id, nickname and avatar at the front of the list.
                if (DynamicDetailFragment.this.dynamic.isZan()) {
                    DynamicDetailFragment.this.dynamic.setZan(false);
                    DynamicDetailFragment.this.dynamic.setZanCount(DynamicDetailFragment.this.dynamic.getZanCount() - 1);
                    i = 0;
                    while (i < DynamicDetailFragment.this.dynamic.getZanUsers().size()) {
                        if (DynamicDetailFragment.this.dynamic.getZanUsers().get(i).getId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                            DynamicDetailFragment.this.dynamic.getZanUsers().remove(i);
                        }
                        ++i;
                    }
                } else {
                    DynamicDetailFragment.this.dynamic.setZan(true);
                    DynamicDetailFragment.this.dynamic.setZanCount(DynamicDetailFragment.this.dynamic.getZanCount() + 1);
                    User user = new User();
                    user.setId(MyApplication.getCurrentUserId());
                    user.setNickname(MyApplication.currentUser.getNickname());
                    user.setAvatar(MyApplication.currentUser.getAvatar());
                    DynamicDetailFragment.this.dynamic.getZanUsers().add(0, user);
                }
                // The header gets the new list and count. For long-text posts (type -2) the
                // comment adapter is also notified, and the list is laid out again so row heights
                // follow the change.
                DynamicDetailFragment.this.headerView.setZanNum(DynamicDetailFragment.this.dynamic.getZanUsers(), DynamicDetailFragment.this.dynamic.getZanCount(), DynamicDetailFragment.this.dynamic.getId());
                if (DynamicDetailFragment.this.dynamic.getType() == -2) {
                    DynamicDetailFragment.this.commentAdapter.notifyDataSetChanged();
                }
                DynamicDetailFragment.this.listView.requestLayout();
                if (DynamicDetailFragment.this.dynamic.isZan()) {
                    DynamicDetailFragment.this.headerView.zanBtn.setImageResource(R.drawable.yh_dynamic_item_zan2);
                } else {
                    DynamicDetailFragment.this.headerView.zanBtn.setImageResource(R.drawable.yh_dynamic_item_zan1);
                }
                DynamicDetailFragment.this.cacheDynamic();
                // The request goes out 100 ms later and reads isZan at that moment: it sends 0
                // when the post is now liked and 1 when it is not. onPause clears this handler, so
                // a request still waiting at that point is not sent.
                DynamicDetailFragment.this.handler.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        if (DynamicDetailFragment.this.dynamic.isZan()) {
                            RequestFactory.zanDynamic(DynamicDetailFragment.this.dynamic.getId(), 0).send(DynamicDetailFragment.this.self(), 113);
                        } else {
                            RequestFactory.zanDynamic(DynamicDetailFragment.this.dynamic.getId(), 1).send(DynamicDetailFragment.this.self(), 113);
                        }
                    }
                }, 100L);
            }
        });
        // The overlay covers the list until the first response arrives. The full request asks for
        // the post with no last id and passes the post's source and source type.
        this.loadingLayout.setVisibility(View.VISIBLE);
        RequestFactory.getDynamicDetail(this.dynamic.getId(), null, Boolean.valueOf(true), this.dynamic.getSource(), Integer.valueOf(this.dynamic.getSourceType())).send(this.self(), 211);
        return this.rootView;
    }

    private void findTopViews() {
        this.topBar = (RelativeLayout) this.rootView.findViewById(R.id.dynamic_detail_top_ry);
        this.headImage = (SimpleDraweeView) this.rootView.findViewById(R.id.dynamic_datail_head_img);
        this.nameText = (TextView) this.rootView.findViewById(R.id.dynamic_detail_name_tx);
        this.sexImage = (ImageView) this.rootView.findViewById(R.id.dynamic_detail_sex_img);
        this.loveStateText = (TextView) this.rootView.findViewById(R.id.dynamic_detail_love_state_tx);
        this.sexText = (TextView) this.rootView.findViewById(R.id.dynamic_detail_sex_tx);
        this.temperamentText = (TextView) this.rootView.findViewById(R.id.dynamic_detail_temperament_tx);
        this.sayHelloButton = (LinearLayout) this.rootView.findViewById(R.id.dynamic_detail_sayhello_btn);
        this.sayHelloImage = (ImageView) this.rootView.findViewById(R.id.dynamic_detail_sayhello_img);
        this.sayHelloText = (TextView) this.rootView.findViewById(R.id.dynamic_detail_sayhello_tv);
    }

    /**
     * The header's greet button is hidden when the post or author is missing and when the author
     * is the current user. Otherwise a tap sends a greet only while greetState is non-null and
     * non-zero, since 0 is the state that disableSayHi shows.
     */
    private void setupSayHiButton() {
        if (this.dynamic == null || this.dynamic.getUser() == null || this.dynamic.getUser().getId().longValue() == MyApplication.currentUser.getId().longValue()) {
            this.headerView.sayHelloLayout.setVisibility(View.GONE);
        } else {
            this.headerView.sayHelloLayout.setVisibility(View.VISIBLE);
            this.headerView.sayHelloLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    if (DynamicDetailFragment.this.dynamic.getUser().getGreetState() != null && DynamicDetailFragment.this.dynamic.getUser().getGreetState().intValue() != 0) {
                        AnalyticsTracker.trackSayHi();
                        DynamicDetailFragment.this.sayHi();
                    }
                }
            });
        }
    }

    /**
     * Shows a progress dialog and sends request 118 with the author's id, sex and greetState. The
     * sex and state are unboxed, so both must be non-null; the 118 response dismisses the dialog.
     */
    protected void sayHi() {
        if (this.dynamic.getUser() != null) {
            this.showProgressDialog(StringDecryptor.decrypt(""));
            RequestFactory.buildTextTextIntRequest("" + this.dynamic.getUser().getId().longValue(), "" + this.dynamic.getUser().getSex().intValue(), this.dynamic.getUser().getGreetState().intValue()).send(this.self(), 118, StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On each load-more, the list asks for the comments after dynamic.getLastId() as request 212,
     * or ends its loading state at once when hasMore is false. Pull-to-refresh is turned off, and
     * scrollListener is attached through the list's external listener field.
     */
    private void setupListView() {
        this.listView.setOnLoadListener(new DetailListView.OnLoadListener(){

            @Override
            public void onLoad() {
                if (DynamicDetailFragment.this.dynamic.hasMore()) {
                    RequestFactory.getDynamicDetail(DynamicDetailFragment.this.dynamic.getId(), DynamicDetailFragment.this.dynamic.getLastId(), Boolean.valueOf(false), null, null).send(DynamicDetailFragment.this.self(), 212);
                } else {
                    DynamicDetailFragment.this.listView.finishLoadMore();
                }
            }
        });
        this.listView.setCanLoadMore(true);
        this.listView.setCanRefresh(false);
        this.listView.setOnRefreshListener(null);
        this.listView.mExternalScrollListener = this.scrollListener;
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // The positions passed in are ignored; the listener measures the header's avatar area
        // instead. A visible rect whose bottom is below 0 means that area lies above the list's
        // top edge, so the top bar takes over. While the header has no parent, the bar stays
        // visible.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // show the top bar once the header's avatar area has scrolled out of sight
            if (DynamicDetailFragment.this.headerView.headerView.getParent() != null) {
                if (DynamicDetailFragment.this.headerView.headImgLayout != null) {
                    Rect rect = new Rect();
                    DynamicDetailFragment.this.headerView.headImgLayout.getLocalVisibleRect(rect);
                    if (rect.bottom < 0) {
                        DynamicDetailFragment.this.topBar.setVisibility(View.VISIBLE);
                    } else {
                        DynamicDetailFragment.this.topBar.setVisibility(View.GONE);
                    }
                }
            } else {
                DynamicDetailFragment.this.topBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Fades the top bar in over 1000 ms when the absolute scrollY is above topBarThreshold, and
     * otherwise starts a 1500 ms fade-out on it. The animated property name comes from
     * StringDecryptor.
     */
    Runnable topBarFadeRunnable = new Runnable(){

        @Override
        public void run() {
            if (Math.abs(DynamicDetailFragment.this.scrollY) > DynamicDetailFragment.this.topBarThreshold) {
                DynamicDetailFragment.this.topBar.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(DynamicDetailFragment.this.topBar, StringDecryptor.decrypt(""), new float[]{0.0F, 1.0F});
                animator.setDuration(1000L);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(DynamicDetailFragment.this.topBar, StringDecryptor.decrypt(""), new float[]{1.0F, 0.0F});
                animator.setDuration(1500L);
                animator.start();
                DynamicDetailFragment.this.topBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs the base handling first, then dispatches on the request id. Each case reads a status
     * field, treats 0 as success and otherwise toasts the server's message field. Requests 113 and
     * 333 have no case of their own and fall to default.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        int i = 0;
        super.onResponse(response, requestId);
        JSONObject object = response.getJson();
        switch (requestId) {
            case 111: {
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    this.showToast(StringDecryptor.decrypt(""));
                    // Only the row at commentStartIndex is patched, and only while its id is still
                    // null. The id from the response therefore lands on the row the send button
                    // just inserted, as long as no other row has taken that spot since.
                    if (this.dynamic.getComments().size() > 0 && this.dynamic.getComments().get(this.commentStartIndex).getId() == null) {
                        this.dynamic.getComments().get(this.commentStartIndex).setId(Long.valueOf(object.optLong(StringDecryptor.decrypt(""))));
                    }
                    if (this.scrollToNewest) {
                        this.listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                    this.updateCommentCount();
                    break;
                }
                this.showToast(object.optString(StringDecryptor.decrypt("")));
                break;
            }
            case 112: {
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    this.showToast(StringDecryptor.decrypt(""));
                    if (this.dynamic.getComments().size() > 0 && this.dynamic.getComments().get(this.commentStartIndex).getId() == null) {
                        this.dynamic.getComments().get(this.commentStartIndex).setId(Long.valueOf(object.optLong(StringDecryptor.decrypt(""))));
                    }
                    if (this.scrollToNewest) {
                        this.listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                    break;
                }
                this.showToast(object.optString(StringDecryptor.decrypt("")));
                break;
            }
            case 114: {
                // Answer to the non-owner action from the more menu: it closes the progress dialog
                // and shows the result.
                this.dismissDialog();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    this.showToast(StringDecryptor.decrypt(""));
                    break;
                }
                this.showToast(object.optString(StringDecryptor.decrypt("")));
                break;
            }
            case 115: {
                // Answer to the owner action from the more menu: on success the post is stored in
                // MyApplication.currentDynamic and the activity finishes.
                this.dismissDialog();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    this.showToast(StringDecryptor.decrypt(""));
                    MyApplication.currentDynamic = this.dynamic;
                    this.getActivity().finish();
                    break;
                }
                this.showToast(object.optString(StringDecryptor.decrypt("")));
                break;
            }
            case 118: {
                // On success the parent activity gets message 1 and both greet buttons are
                // disabled. The greet parsed from the same JSON is then sent as an IM text to the
                // author, together with this handler and the value 1, which is the code handled by
                // handler case 1.
                this.dismissDialog();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    this.showToast(StringDecryptor.decrypt(""));
                    this.parentHandler.obtainMessage(1).sendToTarget();
                    this.resetSayHiState();
                    this.greet = ResponseParser.parseGreet(response.getJson());
                    ImMessageHelper.sendTextMessage(this.greet.getContent(), "" + this.dynamic.getUser().getId().longValue(), this.greet.getExtra(), this.handler, 1);
                    EventShortcuts.trackEvent45();
                    break;
                }
                this.showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                break;
            }
            case 211: {
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    this.loadingLayout.setVisibility(View.GONE);
                    Dynamic parsedDynamic = ResponseParser.parseDynamic(object);
                    // Worked example: the passed post's first picture has original url A and
                    // compressed url a. In the parsed list, the first picture whose original url
                    // equals A is marked selected and takes a as its compressed url, and the loop
                    // stops there. Nothing changes if either url is empty or either list is empty.
                    if (this.hasPictureExtra) {
                        if (parsedDynamic.getPictures() != null && !parsedDynamic.getPictures().isEmpty() && this.dynamic.getPictures() != null && !this.dynamic.getPictures().isEmpty()) {
                            String originalPic = this.dynamic.getPictures().get(0).getOriginalUrl();
                            String compressPic = this.dynamic.getPictures().get(0).getCompressUrl();
                            if (!TextUtils.isEmpty(originalPic) && !TextUtils.isEmpty(compressPic)) {
                                for (; i < parsedDynamic.getPictures().size(); ++i) {
                                    MultiPictureBean pictureTemp = parsedDynamic.getPictures().get(i);
                                    if (originalPic.equals(pictureTemp.getOriginalUrl())) {
                                        pictureTemp.setSelected(true);
                                        pictureTemp.setCompressUrl(compressPic);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (this.dynamic.getPictures() != null && !this.dynamic.getPictures().isEmpty()) {
                        parsedDynamic.setPictures(this.dynamic.getPictures());
                    }
                    // The field must be replaced before refreshDynamicView runs, because that
                    // method reads this.dynamic, adds the long-text rows to the new list and
                    // builds a fresh CommentAdapter for it.
                    this.dynamic = parsedDynamic;
                    this.refreshDynamicView();
                    this.prepareReplyToSharedUser();
                    break;
                }
                this.showToast(object.optString(StringDecryptor.decrypt("")));
                // On an error status the loading overlay stays up. Its progress bar goes away and
                // the second back button replaces the top one.
                this.backLayout.setVisibility(View.VISIBLE);
                this.topBackLayout.setVisibility(View.GONE);
                this.loadingBar.setVisibility(View.GONE);
                break;
            }
            case 212: {
                // The loading footer ends first, whatever the outcome. On success the new page is
                // appended after the existing rows, and hasMore and lastId advance so the next
                // onLoad continues from there.
                this.listView.finishLoadMore();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    Dynamic parsedDynamic = ResponseParser.parseDynamic(object);
                    this.dynamic.getComments().addAll(parsedDynamic.getComments());
                    this.dynamic.setHasMore(parsedDynamic.hasMore());
                    this.dynamic.setLastId(parsedDynamic.getLastId());
                    this.updateComments();
                    break;
                }
                this.showToast(object.optString(StringDecryptor.decrypt("")));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the input as a reply to sharedUser, the same way handler case 511 does for a tapped
     * comment but without scrolling. The tag is set to the marker and then overwritten with the
     * user id, and a tag other than the marker makes the send button take the reply branch with
     * this replyComment.
     */
    private void prepareReplyToSharedUser() {
        if (this.sharedUser != null) {
            DynamicComment replyComment = new DynamicComment();
            replyComment.setUserId("" + this.sharedUser.getId());
            replyComment.setNickname(this.sharedUser.getNickname());
            this.replyComment = replyComment;
            this.coverLayout.setVisibility(View.VISIBLE);
            this.commentEdit.setFocusable(true);
            this.commentEdit.requestFocus();
            this.commentEdit.setTag(StringDecryptor.decrypt(""));
            this.commentEdit.setHint(StringDecryptor.decrypt("") + this.sharedUser.getNickname() + StringDecryptor.decrypt(""));
            this.commentEdit.setTag(Long.valueOf(this.sharedUser.getId().longValue()));
            this.showKeyboard();
            this.handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                }
            }, 500L);
        }
    }

    /**
     * Fills the header from this.dynamic: the author, the time, the text with clickable spans and
     * the media area for the post type. It runs from onCreateView with the passed-in post and
     * again from refreshDynamicView with the server copy. All three media areas are hidden first,
     * so only the one for the current type ends up visible.
     */
    void bindDynamicHeader() {
        this.headerView.bindUser(this.dynamic.getUser());
        this.headerView.timeText.setText(this.dynamic.getTimeText());
        if (this.dynamic.getContent() == null || this.dynamic.getContent().equals("")) {
            this.headerView.contentText.setVisibility(View.GONE);
        } else {
            SpannableString spanableInfo;
            this.headerView.contentText.setVisibility(View.VISIBLE);
            // Spans are built only when the post has placeholder text or a topic list; otherwise
            // the content is set as plain text.
            if (this.dynamic.getPlaceholderText() != null && !this.dynamic.getPlaceholderText().equals("") || this.dynamic.getTopics() != null) {
                String matchedText = this.dynamic.getContent();
                List<Integer> matchIndexs = new ArrayList<Integer>();
                // Match starts are collected on the raw content, before the placeholder
                // replacement. Each start then begins a span as long as placeholderText in the
                // replaced text, using the parsed placeholder color.
                Pattern pattern = Pattern.compile(StringDecryptor.decrypt(""));
                Matcher m = pattern.matcher(matchedText);
                while (m.find()) {
                    matchIndexs.add(Integer.valueOf(m.start()));
                }
                if (this.dynamic.getPlaceholderText() != null && this.dynamic.getPlaceholderText().length() > 0) {
                    matchedText = this.dynamic.getContent().replace(StringDecryptor.decrypt(""), this.dynamic.getPlaceholderText());
                }
                spanableInfo = new SpannableString(matchedText);
                if (matchIndexs.size() > 0 && this.dynamic.getPlaceholderText() != null) {
                    for (int myIndex = 0; myIndex < matchIndexs.size(); ++myIndex) {
                        spanableInfo.setSpan(new TopicClickSpan(this.getActivity(), this.dynamic, AppUtils2.parseColor(StringDecryptor.decrypt("")), null), matchIndexs.get(myIndex), matchIndexs.get(myIndex).intValue() + this.dynamic.getPlaceholderText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (this.dynamic.getTopics() != null) {
                    for (Topics topics : this.dynamic.getTopics()) {
                        List<Integer> topicIndex = new ArrayList<Integer>();
                        String findText = topics.getName();
                        // Every occurrence of each topic name gets its own span. For the name "ab"
                        // in "xabyab", indexOf from 0 gives 1, from 3 gives 4 and from 6 gives -1,
                        // which ends the loop, so spans cover positions 1 to 3 and 4 to 6.
                        int i = 0;
                        while (matchedText.contains(findText)) {
                            int index = matchedText.indexOf(findText, i);
                            if (index < 0) break;
                            topicIndex.add(Integer.valueOf(index));
                            i = index + findText.length();
                        }
                        if (topicIndex.size() > 0) {
                            for (int j = 0; j < topicIndex.size(); ++j) {
                                spanableInfo.setSpan(new TopicClickSpan(this.getActivity(), this.dynamic, this.getResources().getColor(R.color.meet_text_color), topics), topicIndex.get(j), topicIndex.get(j).intValue() + findText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
                this.headerView.contentText.setText(spanableInfo);
            } else {
                this.headerView.contentText.setText(this.dynamic.getContent());
            }
        }
        this.headerView.longTextPicLayout.setVisibility(View.GONE);
        this.headerView.imgLayout.setVisibility(View.GONE);
        this.headerView.imgListView.setVisibility(View.GONE);
        // A tap on the avatar opens the current user's own page when the two ids match as strings.
        // Otherwise it stores the author id in preferences and opens OthersHomeActivity for result
        // 200. Nothing happens while currentUser is null.
        this.headerView.headImg.setImageURI(Uri.parse(AppUtils2.filterImageUrl(this.dynamic.getUser().getAvatar())));
        this.headerView.headImg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (MyApplication.currentUser != null) {
                    if (("" + DynamicDetailFragment.this.dynamic.getUser().getId()).equals("" + MyApplication.currentUser.getId().longValue())) {
                        intent.setClass(DynamicDetailFragment.this.getActivity(), MeHomeActivity.class);
                        DynamicDetailFragment.this.getActivity().startActivity(intent);
                    } else {
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), DynamicDetailFragment.this.dynamic.getUser().getId().longValue());
                        intent.setClass(DynamicDetailFragment.this.getActivity(), OthersHomeActivity.class);
                        DynamicDetailFragment.this.getActivity().startActivityForResult(intent, 200);
                    }
                }
            }
        });
        switch (this.dynamic.getType()) {
            case -2: {
                this.headerView.longTextPicLayout.setVisibility(View.VISIBLE);
                this.headerView.longTextPic.setImageURI(Uri.parse(AppUtils2.filterImageUrl(this.dynamic.getCoverUrl())));
                if (this.dynamic.getLongContentSections() == null || this.dynamic.getLongContentSections().size() <= 0) break;
                int sectionCount = this.dynamic.getLongContentSections().size();
                // long-text sections are shown as list rows ahead of the real comments
                for (int i = 0; i < sectionCount; ++i) {
                    LongContentSection longContent = this.dynamic.getLongContentSections().get(i);
                    DynamicComment comment = new DynamicComment();
                    comment.setType(StringDecryptor.decrypt(""));
                    comment.setLongContent(longContent);
                    this.dynamic.getComments().add(i, comment);
                }
                // One more row with its own type follows the sections, so real comments start at
                // sectionCount + 1. For example, three sections fill rows 0 to 2, the extra row
                // takes row 3 and commentStartIndex becomes 4.
                DynamicComment comment = new DynamicComment();
                comment.setType(StringDecryptor.decrypt(""));
                this.dynamic.getComments().add(sectionCount, comment);
                this.commentStartIndex = sectionCount + 1;
                break;
            }
            case 0: {
                // Video post: the cover image is shown, then headerView.setVideo gets the video
                // url and the position set through setPosition.
                this.headerView.imgLayout.setVisibility(View.VISIBLE);
                this.headerView.img.setImageURI(Uri.parse(AppUtils2.filterImageUrl(this.dynamic.getCoverUrl())));
                this.headerView.setVideo(this.dynamic.getVideoUrl(), this.position);
                this.headerView.timeText.setText(this.dynamic.getTimeText());
                break;
            }
            case 1: {
                final List picList = this.dynamic.getPictures();
                if (picList == null || picList.isEmpty()) break;
                this.headerView.imgLayout.setVisibility(View.VISIBLE);
                // A single picture is shown at full screen width, with its height scaled by the
                // picture's aspect ratio and never less than the width. For 600 x 900 on a 1080 px
                // screen, 1080 * 900 / 600 gives 1620. For 800 x 400 the result, 540, is raised to
                // 1080. An unknown size also gives 1080.
                if (picList.size() == 1) {
                    int width = (int)((MultiPictureBean) picList.get(0)).getWidth();
                    int height = (int)((MultiPictureBean) picList.get(0)).getHeight();
                    int realHeight = 0;
                    if (width > 0 && height > 0) {
                        realHeight = this.screenInfo.screenWidth * height / width;
                    }
                    if (realHeight < this.screenInfo.screenWidth) {
                        realHeight = this.screenInfo.screenWidth;
                    }
                    final Uri imgCompressUri = Uri.parse(AppUtils2.filterImageUrl(((MultiPictureBean) picList.get(0)).getCompressUrl()));
                    final Uri imgOriginalUri = Uri.parse(AppUtils2.filterImageUrl(((MultiPictureBean) picList.get(0)).getOriginalUrl()));
                    BasePostprocessor obtainPicListener = new BasePostprocessor(){

                        @Override
                        public String getName() {
                            return StringDecryptor.decrypt("");
                        }

                        @Override
                        public void process(Bitmap bitmap) {
                            // Runs only when the decoded bitmap is larger than maxBitmapSize in
                            // either dimension. Each oversized side is scaled to maxBitmapSize and
                            // the other to half the screen. With a max of 4096, a 3000 x 6000
                            // bitmap and a 1080 x 1920 screen, the call is scale(bitmap, 540,
                            // 4096).
                            if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                int sw = MyApplication.deviceInfo.screenWidth / 2;
                                int sh = MyApplication.deviceInfo.screenHeight / 2;
                                final Bitmap newbitmap = BitmapUtils.scale(bitmap, bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : sw, bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : sh);
                                if (newbitmap != null) {
                                    // the pipeline runs this off the main thread: the view is set on it
                                    DynamicDetailFragment.this.headerView.img.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DynamicDetailFragment.this.headerView.img.setImageBitmap(newbitmap);
                                        }
                                    });
                                }
                            }
                        }
                    };
                    // The original is requested at half the screen width and half the computed
                    // height, for example 540 x 810 for the 1620 px case.
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imgOriginalUri).setPostprocessor(obtainPicListener).setResizeOptions(new ResizeOptions(this.screenInfo.screenWidth / 2, realHeight / 2)).build();
                    BaseControllerListener backupListener = new BaseControllerListener<ImageInfo>(){

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            DynamicDetailFragment.this.headerView.img.setImageURI(imgCompressUri);
                        }
                    };
                    // The compressed url loads first as the low-resolution image. If the original
                    // fails, the listener sets the compressed url as the whole image.
                    // setOldController lets the view reuse its current controller.
                    AbstractDraweeController backupController = Fresco.newDraweeControllerBuilder().setControllerListener(backupListener).setLowResImageRequest(ImageRequest.fromUri(imgCompressUri)).setImageRequest(imageRequest).setOldController(this.headerView.img.getController()).build();
                    this.headerView.img.setController(backupController);
                } else {
                    this.headerView.imgListView.setVisibility(View.VISIBLE);
                    // Each thumbnail takes pictureSize plus 8 dp. With 217 px thumbnails and 24 px
                    // of spacing, 4 pictures need 964 px and fit on a 1080 px screen without
                    // scrolling, while 5 need 1205 px, so the strip is capped at 1080 px and
                    // scrolls.
                    int tempWidth = (this.pictureSize + this.screenInfo.dp2px(8)) * picList.size();
                    if (tempWidth > this.screenInfo.screenWidth) {
                        tempWidth = this.screenInfo.screenWidth;
                        this.headerView.imgListView.setIsNeedScroll(true);
                    } else {
                        this.headerView.imgListView.setIsNeedScroll(false);
                    }
                    this.headerView.imgListView.getLayoutParams().width = tempWidth;
                    this.headerView.imgListView.getLayoutParams().height = this.pictureSize;
                    // The first selected picture, or index 0 if none is selected, is marked
                    // selected so the strip and the click handler below agree on the current
                    // picture.
                    int curIndex = 0;
                    for (int i = 0; i < picList.size(); ++i) {
                        if (!((MultiPictureBean) picList.get(i)).isSelected()) continue;
                        curIndex = i;
                        break;
                    }
                    ((MultiPictureBean) picList.get(curIndex)).setSelected(true);
                    // The adapter is created on the first bind only. Later binds call
                    // notifyDataSetChanged on it and do not pass it the new list.
                    if (this.pictureAdapter == null) {
                        this.pictureAdapter = new PictureAdapter(this.getActivity(), this.headerView.img, picList, this.pictureSize);
                        this.headerView.imgListView.setAdapter(this.pictureAdapter);
                        // A selection past the fourth thumbnail scrolls the strip so that two
                        // thumbnails remain before it. Index 5 with 241 px per thumbnail gives (5
                        // - 2) * 241 = 723 px.
                        if (curIndex > 3) {
                            this.headerView.imgListView.scrollToOffset((curIndex - 2) * (this.pictureSize + this.screenInfo.dp2px(8)));
                        }
                    } else {
                        this.pictureAdapter.notifyDataSetChanged();
                    }
                }
                // The selected index is looked up again at click time rather than reusing
                // curIndex, and the dialog opens at that picture of picList.
                this.headerView.img.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        int curIndex = 0;
                        for (int j = 0; j < picList.size(); ++j) {
                            if (!((MultiPictureBean) picList.get(j)).isSelected()) continue;
                            curIndex = j;
                            break;
                        }
                        DynamicDetailFragment.this.pictureDialog.setPictures(curIndex, picList);
                        DynamicDetailFragment.this.pictureDialog.show();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It serves these numbered
     * messages: 1 after a greet, 124 for the video text, 510 and 511 to open the input, 512 to
     * delete a comment, and 601 and 602 from the more menu.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    final User greetUser = DynamicDetailFragment.this.dynamic.getUser();
                    // Needs both the author and the greet from the 118 response. With no cached
                    // map, a new one is built holding the level, the count, a true flag and the
                    // sex, with fallback strings for missing values, and then saved. An existing
                    // cache only has those fields updated.
                    if (greetUser == null || DynamicDetailFragment.this.greet == null) break;
                    DynamicDetailFragment.this.greet.getStatus();
                    Integer charCount = DynamicDetailFragment.this.greet.getCount();
                    DynamicDetailFragment.this.chatInfoMap = ImMessageHelper.loadCache("" + greetUser.getId().longValue());
                    if (DynamicDetailFragment.this.chatInfoMap == null) {
                        DynamicDetailFragment.this.chatInfoMap = new ConcurrentHashMap<>();
                        DynamicDetailFragment.this.chatInfoMap.put(StringDecryptor.decrypt(""), greetUser.getLevel() == null ? StringDecryptor.decrypt("") : "" + greetUser.getLevel().intValue());
                        DynamicDetailFragment.this.chatInfoMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        DynamicDetailFragment.this.chatInfoMap.put(StringDecryptor.decrypt(""), charCount == null ? StringDecryptor.decrypt("") : "" + charCount.intValue());
                        DynamicDetailFragment.this.chatInfoMap.put(StringDecryptor.decrypt(""), true);
                        DynamicDetailFragment.this.chatInfoMap.put(StringDecryptor.decrypt(""), greetUser.getSex() == null ? StringDecryptor.decrypt("") : "" + greetUser.getSex().intValue());
                        ImMessageHelper.saveCache("" + greetUser.getId().longValue(), DynamicDetailFragment.this.chatInfoMap);
                    } else {
                        ImMessageHelper.saveCacheFields("" + greetUser.getId().longValue(), null, charCount == null ? StringDecryptor.decrypt("") : "" + charCount.intValue(), Boolean.valueOf(true), greetUser.getLevel() == null ? StringDecryptor.decrypt("") : "" + greetUser.getLevel().intValue(), greetUser.getSex() == null ? StringDecryptor.decrypt("") : "" + greetUser.getSex().intValue(), null, null, null);
                    }
                    // The counter starts at 1, and the two latest private messages with the author
                    // are fetched. If one message or none exists, the conversation is removed from
                    // the IM list; errors are ignored.
                    ImMessageHelper.initCounter("" + greetUser.getId().longValue(), Integer.valueOf(1));
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + greetUser.getId().longValue(), 2, new RongIMClient.ResultCallback(){

                        @Override
                        public void onSuccess(Object messages) {
                            handleLatestMessages((List) messages);
                        }

                        public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
                            if (messages == null || messages.size() <= 1) {
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + greetUser.getId().longValue(), null);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
                    break;
                }
                case 124: {
                    // The video label shows the text in msg.obj and hides itself when that text
                    // equals the value from StringDecryptor.
                    DynamicDetailFragment.this.headerView.videoText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
                        DynamicDetailFragment.this.headerView.videoText.setVisibility(View.GONE);
                    }
                    break;
                }
                case 510: {
                    // Plain-comment mode: the cover shows, the field becomes focusable and gets
                    // the marker tag, and replyPosition resets to 0 before the keyboard opens.
                    DynamicDetailFragment.this.coverLayout.setVisibility(View.VISIBLE);
                    DynamicDetailFragment.this.commentEdit.setFocusable(true);
                    DynamicDetailFragment.this.commentEdit.requestFocus();
                    DynamicDetailFragment.this.commentEdit.setHint(StringDecryptor.decrypt(""));
                    DynamicDetailFragment.this.commentEdit.setTag(StringDecryptor.decrypt(""));
                    DynamicDetailFragment.this.showKeyboard();
                    DynamicDetailFragment.this.replyPosition = 0;
                    DynamicDetailFragment.this.handler.postDelayed(new Runnable(){

                        @Override
                        public void run() {
                        }
                    }, 500L);
                    break;
                }
                case 511: {
                    // msg.obj must be the DynamicComment being answered, with arg1 as its list
                    // position and arg2 as its pixel offset. These feed scrollToReply after the
                    // keyboard starts to open.
                    DynamicDetailFragment.this.replyComment = (DynamicComment) msg.obj;
                    DynamicDetailFragment.this.coverLayout.setVisibility(View.VISIBLE);
                    DynamicDetailFragment.this.commentEdit.setFocusable(true);
                    DynamicDetailFragment.this.commentEdit.requestFocus();
                    DynamicDetailFragment.this.commentEdit.setTag(StringDecryptor.decrypt(""));
                    DynamicDetailFragment.this.commentEdit.setHint(StringDecryptor.decrypt("") + DynamicDetailFragment.this.replyComment.getNickname() + StringDecryptor.decrypt(""));
                    DynamicDetailFragment.this.commentEdit.setTag(DynamicDetailFragment.this.replyComment.getUserId());
                    DynamicDetailFragment.this.showKeyboard();
                    DynamicDetailFragment.this.replyPosition = msg.arg1;
                    DynamicDetailFragment.this.replyOffset = msg.arg2;
                    DynamicDetailFragment.this.scrollToReply();
                    DynamicDetailFragment.this.handler.postDelayed(new Runnable(){

                        @Override
                        public void run() {
                        }
                    }, 500L);
                    break;
                }
                case 512: {
                    DynamicDetailFragment.this.deleteComment = (DynamicComment)msg.obj;
                    // One dialog is kept and reused, and a 512 that arrives while it is showing
                    // only replaces deleteComment. The confirm listener reads that field at the
                    // moment of confirmation.
                    if (DynamicDetailFragment.this.deleteDialog == null) {
                        DynamicDetailFragment.this.deleteDialog = new ConfirmDialog(DynamicDetailFragment.this.getActivity(), R.style.Dialog);
                    }
                    if (!DynamicDetailFragment.this.deleteDialog.isShowing()) {
                        DynamicDetailFragment.this.deleteDialog.setMessage(StringDecryptor.decrypt(""));
                        DynamicDetailFragment.this.deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener(){

                            @Override
                            public void onConfirm() {
                                // The delete request (333) has no case in onResponse. The count
                                // drops by one and the row leaves the list at once, before any
                                // answer arrives.
                                RequestFactory.deleteComment(DynamicDetailFragment.this.deleteComment.getId()).send(DynamicDetailFragment.this.self(), 333);
                                DynamicDetailFragment.this.dynamic.setCommentCount(DynamicDetailFragment.this.dynamic.getCommentCount() - 1);
                                DynamicDetailFragment.this.dynamic.getComments().remove(DynamicDetailFragment.this.deleteComment);
                                DynamicDetailFragment.this.commentAdapter.notifyDataSetChanged();
                                DynamicDetailFragment.this.headerView.setCommentNum(DynamicDetailFragment.this.dynamic.getCommentCount());
                                DynamicDetailFragment.this.cacheDynamic();
                                DynamicDetailFragment.this.updateCommentCount();
                            }
                        });
                        DynamicDetailFragment.this.deleteDialog.show();
                    }
                    break;
                }
                case 601: {
                    // The post in msg.obj replaces this.dynamic before request 114 is sent with
                    // its id.
                    DynamicDetailFragment.this.dynamic = (Dynamic) msg.obj;
                    DynamicDetailFragment.this.showProgressDialog(null);
                    RequestFactory.buildIdQueryRequest(DynamicDetailFragment.this.dynamic.getId()).send(DynamicDetailFragment.this.self(), 114);
                    break;
                }
                case 602: {
                    // When extraInfo is non-empty, the message depends on the post type, with
                    // separate texts for type 0 and type 1. Confirming sends request 115 with mode
                    // 1; cancelling only dismisses the dialog.
                    final ConfirmDialog2 dialog = new ConfirmDialog2(DynamicDetailFragment.this.getActivity(), R.style.Dialog);
                    dialog.setMessage(StringDecryptor.decrypt(""));
                    if (DynamicDetailFragment.this.dynamic.getExtraInfo() != null && DynamicDetailFragment.this.dynamic.getExtraInfo().length() > 0) {
                        if (DynamicDetailFragment.this.dynamic.getType().intValue() == 0) {
                            dialog.setMessage(StringDecryptor.decrypt(""));
                        } else if (DynamicDetailFragment.this.dynamic.getType().intValue() == 1) {
                            dialog.setMessage(StringDecryptor.decrypt(""));
                        }
                    }
                    dialog.cancelButton.setText(StringDecryptor.decrypt(""));
                    dialog.confirmButton.setText(StringDecryptor.decrypt(""));
                    dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener(){

                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            DynamicDetailFragment.this.showProgressDialog(null);
                            RequestFactory.buildIdModeRequest(DynamicDetailFragment.this.dynamic.getId(), 1).send(DynamicDetailFragment.this.self(), 115);
                        }
                    });
                    dialog.cancelButton.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Rebinds the whole screen from the server copy. It redraws the header, resets the comment and
     * like counts, installs a new CommentAdapter that holds this handler and the author id, and
     * then sets the greet buttons, love state and top bar to match the author.
     */
    void refreshDynamicView() {
        this.bindDynamicHeader();
        this.headerView.setCommentNum(this.dynamic.getCommentCount());
        this.headerView.setZanNum(this.dynamic.getZanUsers(), this.dynamic.getZanCount(), this.dynamic.getId());
        this.commentAdapter = new CommentAdapter(this.getActivity(), this.dynamic, this.handler, this.dynamic.getUser().getId());
        this.listView.setAdapter(this.commentAdapter);
        if (this.dynamic.isZan()) {
            this.headerView.zanBtn.setImageResource(R.drawable.yh_dynamic_item_zan2);
        } else {
            this.headerView.zanBtn.setImageResource(R.drawable.yh_dynamic_item_zan1);
        }
        if (this.dynamic.getUser().getGreetState() != null && this.dynamic.getUser().getGreetState().intValue() == 0) {
            this.disableSayHi();
        } else {
            this.headerView.sayHelloImg.setImageResource(R.drawable.dynamic_icon_sayhi);
            this.headerView.sayHelloText.setText(StringDecryptor.decrypt(""));
            this.headerView.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            this.headerView.sayHelloLayout.setBackgroundResource(R.drawable.my_to);
            this.headerView.sayHelloLayout.setEnabled(true);
        }
        this.updateCommentCount();
        // Love states 1 to 5 each get their own label. Any other value hides sexView but leaves
        // numText visible, and a null state hides both.
        if (this.dynamic.getUser().getLoveState() != null) {
            this.headerView.sexView.setVisibility(View.VISIBLE);
            this.headerView.numText.setVisibility(View.VISIBLE);
            switch (this.dynamic.getUser().getLoveState().intValue()) {
                case 1: {
                    this.headerView.sexView.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 2: {
                    this.headerView.sexView.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 3: {
                    this.headerView.sexView.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 4: {
                    this.headerView.sexView.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 5: {
                    this.headerView.sexView.setText(StringDecryptor.decrypt(""));
                    break;
                }
                default: {
                    this.headerView.sexView.setVisibility(View.GONE);
                }
            }
        } else {
            this.headerView.sexView.setVisibility(View.GONE);
            this.headerView.numText.setVisibility(View.GONE);
        }
        this.bindUserInfo();
    }

    /**
     * Shows the no-comment text for an empty list and otherwise the comment count. The test uses
     * the list size, which for long-text posts also includes the section rows and the extra row.
     */
    private void updateCommentCount() {
        if (this.dynamic == null || this.dynamic.getComments().size() == 0) {
            this.headerView.hotNoCommentText.setVisibility(View.VISIBLE);
        } else {
            this.headerView.commentsLayout.setVisibility(View.VISIBLE);
            this.headerView.hotNoCommentText.setVisibility(View.GONE);
            this.headerView.commentsNumText.setText("" + this.dynamic.getCommentCount());
        }
    }

    /**
     * Fills the top bar that scrollListener shows once the header's avatar area has scrolled away.
     * It repeats the header's avatar click, greet button and love state logic on the top bar's own
     * views.
     */
    private void bindUserInfo() {
        this.headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(this.dynamic.getUser().getAvatar())));
        this.headImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (MyApplication.currentUser != null) {
                    if (("" + DynamicDetailFragment.this.dynamic.getUser().getId()).equals("" + MyApplication.currentUser.getId().longValue())) {
                        intent.setClass(DynamicDetailFragment.this.getActivity(), MeHomeActivity.class);
                        DynamicDetailFragment.this.getActivity().startActivity(intent);
                    } else {
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), DynamicDetailFragment.this.dynamic.getUser().getId().longValue());
                        intent.setClass(DynamicDetailFragment.this.getActivity(), OthersHomeActivity.class);
                        DynamicDetailFragment.this.getActivity().startActivityForResult(intent, 200);
                    }
                }
            }
        });
        this.nameText.setText(this.dynamic.getUser().getNickname());
        if (this.dynamic.getUser().getSex().intValue() == 0) {
            this.sexImage.setImageResource(R.drawable.meet_icon_woman);
        } else {
            this.sexImage.setImageResource(R.drawable.meet_icon_man);
        }
        this.sexText.setText("" + this.dynamic.getUser().getAge());
        if (this.dynamic.getUser().getTemperament() != null && this.dynamic.getUser().getTemperament().intValue() != 0) {
            // A non-zero temperament indexes MyApplication.secondStringTable directly, so its
            // values must stay within that table's bounds.
            this.temperamentText.setText(MyApplication.secondStringTable[this.dynamic.getUser().getTemperament().intValue()]);
        } else {
            this.temperamentText.setText("");
        }
        if (this.dynamic == null || this.dynamic.getUser() == null || this.dynamic.getUser().getId().longValue() == MyApplication.currentUser.getId().longValue()) {
            this.sayHelloButton.setVisibility(View.GONE);
        } else {
            this.sayHelloButton.setVisibility(View.VISIBLE);
            this.sayHelloButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    if (DynamicDetailFragment.this.dynamic.getUser().getGreetState() != null && DynamicDetailFragment.this.dynamic.getUser().getGreetState().intValue() != 0) {
                        AnalyticsTracker.trackSayHi();
                        DynamicDetailFragment.this.sayHi();
                    }
                }
            });
        }
        if (this.dynamic.getUser().getGreetState() != null && this.dynamic.getUser().getGreetState().intValue() == 0) {
            this.disableSayHi();
        } else {
            this.sayHelloImage.setImageResource(R.drawable.dynamic_icon_sayhi);
            this.sayHelloText.setText(StringDecryptor.decrypt(""));
            this.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            this.sayHelloButton.setBackgroundResource(R.drawable.my_to);
            this.sayHelloButton.setEnabled(true);
        }
        if (this.dynamic.getUser().getLoveState() != null) {
            this.loveStateText.setVisibility(View.VISIBLE);
            switch (this.dynamic.getUser().getLoveState().intValue()) {
                case 1: {
                    this.loveStateText.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 2: {
                    this.loveStateText.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 3: {
                    this.loveStateText.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 4: {
                    this.loveStateText.setText(StringDecryptor.decrypt(""));
                    break;
                }
                case 5: {
                    this.loveStateText.setText(StringDecryptor.decrypt(""));
                    break;
                }
                default: {
                    this.loveStateText.setVisibility(View.GONE);
                }
            }
        } else {
            this.loveStateText.setVisibility(View.GONE);
        }
    }

    void updateComments() {
        // Passes the merged list to the adapter after a page from request 212 has been appended.
        this.commentAdapter.setComments(this.dynamic.getComments());
    }

    public void hideInput() {
        // toggleSoftInput flips the keyboard's state, so it is called only while inputVisible is
        // true, meaning showKeyboard has opened it; with the keyboard closed, a toggle would open
        // it instead.
        if (this.inputVisible) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            this.coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = this.getActivity().getSystemService(InputMethodManager.class);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            this.inputVisible = false;
        }
    }

    protected void resetSayHiState() {
        // Sets the author's greetState to 0, which the check that follows treats like the server's
        // "no greet" state, so both greet buttons are disabled.
        if (this.dynamic != null && this.dynamic.getUser() != null) {
            this.dynamic.getUser().setGreetState(Integer.valueOf(0));
            if (this.dynamic.getUser().getGreetState() != null && this.dynamic.getUser().getGreetState().intValue() == 0) {
                this.disableSayHi();
            } else {
                this.headerView.sayHelloImg.setImageResource(R.drawable.dynamic_icon_sayhi);
                this.headerView.sayHelloText.setText(StringDecryptor.decrypt(""));
                this.headerView.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                this.headerView.sayHelloLayout.setBackgroundResource(R.drawable.my_to);
                this.headerView.sayHelloLayout.setEnabled(true);
            }
        }
    }

    /**
     * Makes the field focusable in touch mode and registers a watcher that switches the send
     * button's text color depending on whether the field is empty. It runs on every showKeyboard
     * call, and each run adds another watcher.
     */
    private void watchInputText() {
        this.commentEdit.setFocusable(true);
        this.commentEdit.setFocusableInTouchMode(true);
        this.commentEdit.requestFocus();
        this.commentEdit.requestFocusFromTouch();
        this.commentEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(DynamicDetailFragment.this.commentEdit.getText().toString())) {
                    DynamicDetailFragment.this.sendButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                } else {
                    DynamicDetailFragment.this.sendButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
                }
            }
        });
    }

    private void showKeyboard() {
        Logger.log("", StringDecryptor.decrypt(""));
        this.watchInputText();
        // The show is delayed 100 ms so the focus requested by the caller is in place first.
        // inputVisible becomes true only at that point, so a tap within those 100 ms still sees
        // false.
        this.handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                InputMethodManager imm = DynamicDetailFragment.this.getActivity().getSystemService(InputMethodManager.class);
                imm.showSoftInput(DynamicDetailFragment.this.commentEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                DynamicDetailFragment.this.inputVisible = true;
            }
        }, 100L);
    }

    private void scrollToReply() {
        // After 400 ms, which leaves the keyboard time to resize the list, the reply target's top
        // is placed replyOffset pixels above the list's bottom. A 1600 px list with a 300 px
        // offset puts the row's top at 1300 px.
        this.handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                int listViewHeight = DynamicDetailFragment.this.listView.getMeasuredHeight();
                DynamicDetailFragment.this.listView.setSelectionFromTop(DynamicDetailFragment.this.replyPosition, listViewHeight - DynamicDetailFragment.this.replyOffset);
            }
        }, 400L);
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPageTag() {
        return this.pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Focus moves to the root view so the edit text lets go before the keyboard is hidden.
        // Removing every callback and message drops any queued like request, keyboard show or
        // scroll.
        this.rootView.requestFocus();
        this.handler.removeCallbacksAndMessages(null);
        if (this.headerView.videoView != null) {
            this.headerView.videoView.stop();
            if (this.dynamic != null && this.dynamic.getType() != null && this.dynamic.getType().intValue() == 0) {
                // A stopped video post shows its play button again so playback can restart.
                this.headerView.videoPlayBtn.setVisibility(View.VISIBLE);
            }
        }
        this.hideInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.headerView.videoView != null) {
            this.headerView.videoView.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.headerView.imageLoader != null) {
            // Marks the header's image loader as cancelled so any pending work can see the
            // fragment has stopped.
            this.headerView.imageLoader.cancelled = true;
        }
    }

    protected String cleanContent(String comment) {
        // Newlines become spaces first, then every match of the pattern from StringDecryptor is
        // replaced by a single space.
        return comment.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
    }

    /**
     * Builds the more menu for the author id. The owner sees one label, and a tap sends message
     * 602; anyone else sees another label, and a tap sends message 601. The popup is dismissed
     * before the message is sent.
     */
    private PopupWindow createMorePopup(Long tempUserId) {
        View contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout deleteBut = (LinearLayout) contentView.findViewById(R.id.dynamic_pop_ll);
        TextView delText = (TextView) contentView.findViewById(R.id.dynamic_pop_tx);
        if (tempUserId.longValue() == MyApplication.getCurrentUserId().longValue()) {
            delText.setText(StringDecryptor.decrypt(""));
        } else {
            delText.setText(StringDecryptor.decrypt(""));
        }
        // PopupWindow needs a background to close on an outside touch or the back key, so an empty
        // BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
            }
        });
        deleteBut.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (tempUserId.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    DynamicDetailFragment.this.handler.obtainMessage(602, DynamicDetailFragment.this.dynamic).sendToTarget();
                } else {
                    DynamicDetailFragment.this.handler.obtainMessage(601, DynamicDetailFragment.this.dynamic).sendToTarget();
                }
            }
        });
        return popupWindow;
    }

    private void cacheDynamic() {
        if (MyApplication.dynamicCache == null) {
            MyApplication.dynamicCache = new ConcurrentHashMap<>();
        }
        Dynamic cached = new Dynamic();
        ArrayList lastestComments = new ArrayList<>();
        // The cache copy keeps the id, the like data, the count and at most six real comments.
        // With commentStartIndex 4 and 20 rows, endIndex becomes 10 and rows 4 to 9 are copied;
        // with index 0 and 3 rows, rows 0 to 2 are copied.
        int endIndex = this.dynamic.getComments().size();
        // only the first six real comments are cached for the list page
        if (endIndex > this.commentStartIndex + 6) {
            endIndex = this.commentStartIndex + 6;
        }
        for (int i = this.commentStartIndex; i < endIndex; ++i) {
            lastestComments.add(this.dynamic.getComments().get(i));
        }
        cached.setId(this.dynamic.getId());
        cached.setZanCount(this.dynamic.getZanCount());
        cached.setZanUsers(this.dynamic.getZanUsers());
        cached.setZan(this.dynamic.isZan());
        cached.setCommentCount(this.dynamic.getCommentCount());
        cached.setComments(lastestComments);
        MyApplication.dynamicCache.put(this.dynamic.getId(), cached);
    }

    @Override
    public void onRequestFailed(int requestId) {
        // Any failed request, not only the first load, shows the second back button in place of
        // the top one and hides the loading progress bar.
        super.onRequestFailed(requestId);
        this.backLayout.setVisibility(View.VISIBLE);
        this.topBackLayout.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.GONE);
    }

    public void disableSayHi() {
        // Disables both greet buttons, the one in the header and the one in the top bar, hiding
        // their icons and switching their text, color and background to the disabled look.
        this.headerView.sayHelloImg.setVisibility(View.GONE);
        this.headerView.sayHelloImg.setImageResource(R.drawable.dynamic_btn_sayhi_pre);
        this.headerView.sayHelloText.setText(StringDecryptor.decrypt(""));
        this.headerView.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
        this.headerView.sayHelloLayout.setBackgroundResource(R.drawable.my_to_no);
        this.headerView.sayHelloLayout.setEnabled(false);
        this.sayHelloImage.setVisibility(View.GONE);
        this.sayHelloImage.setImageResource(R.drawable.dynamic_btn_sayhi_pre);
        this.sayHelloText.setText(StringDecryptor.decrypt(""));
        this.sayHelloText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
        this.sayHelloButton.setBackgroundResource(R.drawable.my_to_no);
        this.sayHelloButton.setEnabled(false);
    }

}
