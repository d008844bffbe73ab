/*
 * Activity that shows one date appointment and lets the viewer comment, reply, sign up, send a
 * gift, share or cancel. onCreate reads the appointment id from PrefsHelper and sends request 222;
 * its response fills the shared appointment field, and bindDetail then fills the header, bottom
 * action buttons, comment list and cover. Each server call goes through RequestFactory...send with
 * a numeric request id, and onResponse dispatches on that id to update appointment, commentList,
 * hotComments and the views. One Handler takes coded messages from the adapters, the gift list and
 * the video downloader, while buttonListener routes most clicks. The bottom DetailButtomScrollView
 * swaps between the action button and the comment box, driven by scroll position and the
 * isKeyboardHidden flag.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.MainTopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentListAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTimeSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressFileLoader;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.image2.BitmapUtils;
import frame.image2.ImageLoader;
import frame.image2.ImageRequest2;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会详情
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener, DetailButtomScrollView.SwitchListener {
	/**
	 * Static map from date type code to label drawable, filled by initDateLabelIcons during
	 * onCreate and read by bindHeaderInfo with the appointment's type code. Keys 0 to 11 and 13 to
	 * 17 are present.
	 */
	private static HashMap<Integer, Integer> dateTypeIcons; //约会类型图标
	private SimpleDraweeView replyerFirstImg;
	private SimpleDraweeView replyerSecondImg;
	private SimpleDraweeView replyerThirdImg;
	private SimpleDraweeView replyerFourthImg;
	private SimpleDraweeView replyerFifthImg;
	private SimpleDraweeView replyerSixthImg;
	private RelativeLayout sketchBgLayout;
	private RelativeLayout defaultLayout; //载入详情后显示
	private AppointmentMessage appointment;
	private View bigDividerOne;
	private TextView replyNumText; //报名 人数
	/**
	 * The six replyer avatar views in display order, filled by findViews. showReplyers shows the
	 * first min(list size, 6) of them and hides the rest.
	 */
	private List<SimpleDraweeView> replyerImages;
	private List<User> replyerUsersShown;
	/**
	 * Holds the same list object as appointment.getComments(). New comments go in at index 0,
	 * load-more pages are appended, and the adapter is given the list again after each change.
	 */
	private List<Comments> commentList; //所有回复
	private CommentListAdapter commentAdapter;
	private TextView commentsNumText; //评论 人数
	private RelativeLayout wholeLayout; //整体布局 用来判断软键盘
	private RelativeLayout coverLayout;
	private View headerView;
	private View commentsView; //评论下方横线
	private DetailButtomScrollView buttomScrollView; //底部 发送评论布局
	private LinearLayout switchLayout; //底部切换按钮
	private RelativeLayout videoUpLayout;
	private RelativeLayout videoBelowLayout;
	private ImageView videoBgImg; //视频背景
	private TextView videoHintText; //下载视频提示文字
	/**
	 * Set from arg2 of handler message 100. Passed to updateCommentCounts as the new reply count
	 * of the comment at itemIndex.
	 */
	private int replyPosition;
	/**
	 * Set from an int in the bundle of handler message 100. Passed to updateCommentCounts as the
	 * new praise count.
	 */
	private int replyExtra;
	private int lastOffset;
	private ProgressFileLoader videoDownloader;
	/**
	 * Comment carried by handler message 100. After request 999 succeeds, applyCommentChange
	 * writes it back over the list entry with the same floor.
	 */
	private Comments editingComment;
	/**
	 * Top of the first visible list child, captured in onScroll and compared by
	 * scrollCheckRunnable against half the header height.
	 */
	private int scrollTop;
	private GiftsDialog giftDialog;
	/**
	 * Set only by updateGiftDialog. When false, the give button opens the recharge screen instead
	 * of calling sendGift.
	 */
	private boolean giftPayFlag; //余额足够时为 true
	/**
	 * One of two pay type constants, chosen by updateGiftDialog depending on whether the gift has
	 * a balance price. onClick compares it to pick the recharge target and the buyer flag 1 or 0
	 * for sendGift.
	 */
	private String giftPayType;
	/**
	 * Goods picked in the gift dialog, delivered as handler message 12. The dialog's dismiss
	 * listener clears it, and response 203 overwrites its id with the purchased one.
	 */
	private Goods selectedGoods;
	private DateTimeSelectDialog choiceDialog;
	/**
	 * Follower picked in ChoiceFollowActivity (request 101). When handler message 1 arrives, its
	 * IM cache flags are reset and its counter is set to 1.
	 */
	private User chosenUser;
	private RelativeLayout creditLayout;
	private TextView creditText;
	private View addressNoView;
	private Button sendBtn; //发送按钮
	private EditText commentEdit; //评论框
	private LinearLayout commentLayout; //底部 整个评论区域
	/**
	 * Cleaned text of the last sent comment. onResponse 333 and 666 read it again to build the
	 * local copy, so it must not change between the send and its response.
	 */
	private String commentText;
	/**
	 * Index into the hot or full comment list, from arg1 of message 100. updateCommentCounts
	 * unboxes it, so it must be set before request 999 returns.
	 */
	private Integer itemIndex;
	/**
	 * Name and ids of the person being replied to. They are set by onReplyItemClick or
	 * openInitialReply and read by sendComment and by the 666 response.
	 */
	private String replyUserName;
	private Long replyCommentId;
	private long replyUserId;
	/**
	 * Local comment total. It starts from the server count and is incremented on each successful
	 * post or reply.
	 */
	private int commentCount;
	private TextView checkAllText; //查看全部
	private LinearLayoutForListView hotCommentList;
	private List<Comments> hotComments;
	/**
	 * Action string from the bundle of message 100. applyCommentChange compares it with two
	 * constants to decide whether the hot list or the full list changed.
	 */
	private String pendingAction;
	private CommentAdapter hotCommentAdapter;
	private LinearLayout hotCommentLayout; //热门评论布局
	private TextView noHotCommentText;
	private ConfirmDialog confirmDialog;
	private LinearLayout yuetaLayout; //约TA 点击布局
	private ImageView dateImg;
	private TextView dateActionText;
	private Button videoDownBtn; //下载视频按钮
	private Button videoPlayBtn; //视频播放按钮
	private ProgressBar videoProgress; //进度条
	private TextureVideoView videoView;
	private View videoView2;
	/**
	 * Labels and values for the time picker, built by buildDateOptions and passed to
	 * DateTimeSelectDialog when it is first created.
	 */
	private String[] dateItems;
	private String[] dateValues;
	private List<String> dateItemList; //时间选择列表
	private List<String> dateValueList;
	private LinearLayout replyerLayout;
	private List<User> replyerUsers;
	private RelativeLayout commentTextLayout; //评论布局
	private TextView commentsPromptText;
	private TextView commentsText;
	private ImageView addressImg;
	private TextView cityText; //城市
	private LinearLayout addressLayout;
	private HashMap<Integer, Integer> typeColors;
	/**
	 * User passed as an intent extra. After the details load, openInitialReply opens the comment
	 * box as a reply to them unless it is the current user.
	 */
	private User initialUser;
	private LinearLayout cancelGiveLayout; //取消送礼和加送礼物
	private Button cancelNoGiftBtn;
	private Button addGiftBtn; //加送礼物
	private Button cancelHasGiftBtn;
	/**
	 * Preference value keyed by a constant plus the appointment id, read in openReply. A match
	 * with a constant lets a non-VIP reply without the VIP screen.
	 */
	private String cachedKey;
	/**
	 * Label texts of the two popup rows, captured after the labels are set. handleOption matches
	 * them against constants to choose the action, so the labels double as action keys.
	 */
	private String optionOneText;
	private String optionTwoText;
	private LinearLayout desireOkLayout;
	private RelativeLayout buttomLayout;
	Rect visibleRect;
	private MainTopBarView headerHolder;
	private DetailListView listView; //整个listview
	private TextView nameText; //名字
	private TextView distanceText; //距离
	private ImageView headImg;
	private TextView ageText; //年龄
	private TextView temperamentText; //气质
	private ImageView consumptionImg;
	private LinearLayout auditLayout;
	private TextView themeText; //主题
	private ImageView paobaImg;
	private TextView paobaText;
	private TextView publishDateText; //发布时间
	private TextView browseNumText;
	private TextView dateTimeText; //约会时间
	private ImageView dateTimeImg;
	private TextView addressText; //地址
	private TextView dateTypeText;
	private LinearLayout replyMsgLayout;
	/**
	 * Load-more listener for the list. It requests the next comment page with request 444.
	 */
	private LoadMoreListener loadMoreListener = new LoadMoreListener(); //加载更多评论监听器
	/**
	 * Set by checkSource. When true, no detail request is sent and the default layout keeps its
	 * initial visibility.
	 */
	private boolean isNewDate;
	/**
	 * Set true when response 222 reports gift status 0.
	 */
	private boolean isFree;
	/**
	 * Set true by showInput's delayed runnable, and set false by hideInput and by the global
	 * layout listener once the keyboard no longer takes space. hideInput, onPause, the comment box
	 * click and scrollCheckRunnable check it.
	 */
	private boolean isKeyboardHidden = true; //标识软键盘弹出
	private String[] choices = new String[] {
			StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
	/**
	 * Local path of the downloaded video, stored by the download callback so that handler message
	 * 112 can play it again.
	 */
	private String videoUrl = "";
	/**
	 * Date patterns come from constants. dateFormat formats the picker labels and the
	 * one-week-ahead value in submitDate.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat restPeriodFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	/**
	 * Starts as RESULT_CANCELED. Request 113 sets it to -1 (RESULT_OK) and the reply result sets
	 * it to 1; finish maps 1 to RESULT_OK and -1 to 507.
	 */
	private int resultCode = RESULT_CANCELED;

	/**
	 * Single dispatcher for coded messages. The same handler is passed to GiftAdapter,
	 * CommentAdapter, CommentListAdapter, ProgressFileLoader and ImMessageHelper.sendRichContent,
	 * so its codes must stay in step with theirs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Code 1 is the code passed to sendRichContent when sharing to chosenUser. It shows a
			// toast, tracks the page and resets that user's IM cache flags and counter.
			case 1:
				showToast2(StringDecryptor.decrypt(""));
				AnalyticsTracker.reportPageThirtyNine();
				if (chosenUser != null) {
					ImMessageHelper.saveCacheFlags("" + chosenUser.getUserId().longValue(), null, false, false, null);
					ImMessageHelper.initCounter("" + chosenUser.getUserId().longValue(), 1);
				}
				break;

			// Code 2 is the code passed to sendRichContent after a gift purchase. It only shows a
			// toast.
			case 2:
				showToast2(StringDecryptor.decrypt(""));
				break;

			// Code 12 carries the Goods picked in the gift list. Refreshing the dialog recomputes
			// the pay type, the recharge hint and giftPayFlag for it.
			case 12:
				selectedGoods = (Goods) msg.obj;
				updateGiftDialog();
				break;

			// Code 100: arg1 is the list index, arg2 and a bundle int are the new reply and praise
			// counts, and the bundle string chooses the list. These fields must be stored before
			// request 999 returns, because applyCommentChange reads them.
			case 100:
				itemIndex = msg.arg1;
				replyPosition = msg.arg2;
				editingComment = (Comments) msg.obj;
				pendingAction = msg.getData().getString(StringDecryptor.decrypt(""));
				replyExtra = msg.getData().getInt(StringDecryptor.decrypt(""));
				// The id is copied into a final local so the delayed request targets this
				// message's comment, even if another message 100 replaces editingComment within
				// the delay.
				final long commentId = editingComment.getCommentId();
				// Request 999 is sent 1.5 seconds after the message; its success response runs
				// applyCommentChange.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						RequestFactory.deleteComment(commentId).send(getActivityContext(), 999);
					}
				}, 1500L);
				break;

			case 112:
				playVideo(videoUrl);
				break;

			// Code 124 carries progress text from ProgressFileLoader. The hint is hidden once the
			// text equals one constant.
			case 124:
				videoHintText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
					videoHintText.setVisibility(View.GONE);
				}
				break;

			// Code 125 comes from a list item tap. arg1 is incremented because onReplyItemClick
			// subtracts one for the commentList index and uses the raw value as the list position,
			// where the header takes position 0.
			case 125:
				int position = msg.arg1;
				onReplyItemClick(position + 1, msg.arg2); //item点击的索引 和 item距离顶部的距离
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Click router for most of the views wired in setListeners, setupTopBar, findViews and
	 * bindHeaderInfo.
	 */
	View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//底部 动态button
			case R.id.dateList_item_date_text_new:
				if (!isLoggedIn()) {
					goLogin();
				} else {
					// The tag is set by updateButtonsVisibility. One value runs the sign-up flow;
					// the other lets the sponsor open the reply list.
					if (StringDecryptor.decrypt("").equals(dateActionText.getTag())) {
						handleReplyAction();
					} else if (StringDecryptor.decrypt("").equals(dateActionText.getTag())) {
						//跳转到抢约列表页面
						PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getId().longValue());
						PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getSponsor().getUserId().longValue());
						PrefsHelper.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getGiftStatus().intValue());
						startActivity2(ReplyListActivity.class);
					}
				}
				break;
			case R.id.detail_header_head_img: //头像
				openUserHome(appointment.getSponsor().getUserId().longValue());
				break;
			// The video area and the play button share one toggle: pause and show the button, or
			// hide the button and play. Nothing happens when the video view class failed to load.
			case R.id.detail_header_videoup_rl:
			case R.id.detail_header_videoplay_btn:
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
						videoPlayBtn.setVisibility(View.VISIBLE);
					} else {
						videoPlayBtn.setVisibility(View.GONE);
						videoView.play();
					}
				}
				break;

			case R.id.detail_header_videodwon_btn:
				// On API levels below 14 only a version dialog is shown. addHeaderView also
				// inflates a different header layout for those levels.
				if (Build.VERSION.SDK_INT < 14) {
					showVersionDialog();
				} else {

					if (appointment == null) {
						showToast2(StringDecryptor.decrypt(""));
						return;
					}

					if (appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl())) {
						videoProgress.setVisibility(View.VISIBLE);
						videoHintText.setVisibility(View.VISIBLE);
						videoDownBtn.setVisibility(View.GONE);

						// The loader posts progress text to the handler as code 124. An empty path
						// in onLoaded is treated as failure: the download button comes back and a
						// toast is shown.
						videoDownloader = new ProgressFileLoader(handler);
						videoDownloader.load(appointment.getVideoUrl(), new ProgressFileLoader.ProgressFileLoaderCallback() {

							@Override
							public void onLoaded(String path) {
								if ("".equals(path)) {
									videoProgress.setVisibility(View.GONE);
									videoHintText.setVisibility(View.GONE);
									videoDownBtn.setVisibility(View.VISIBLE);
									showToast2(StringDecryptor.decrypt(""));
								} else {
									videoProgress.setVisibility(View.GONE);
									videoHintText.setVisibility(View.GONE);

									videoUrl = path;
									if (videoView != null) {
										videoView.setDataSource(path);
										videoView.play();
										videoView.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					} else {
						showToast2(StringDecryptor.decrypt(""));
					}
				}
				break;

			case R.id.detail_header_msg_ll:
				startActivityWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), "" + appointment.getThemeId());
				break;

				//跳转到抢约列表页面
			case R.id.detail_header_replyer_img_ll:
				// Tapping the avatar strip opens the reply list only for the sponsor; other users
				// get no response.
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserId().longValue() == appointment.getSponsor().getUserId().longValue()) {
					PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getId().longValue());
					PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getSponsor().getUserId().longValue());
					PrefsHelper.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getGiftStatus().intValue());
					startActivity2(ReplyListActivity.class);
				}
				break;

				//全部回复链接 进入回复列表
			case R.id.detail_header_check_all_tx:
				if (isLoggedIn()) {
					PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getId().longValue());
					PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getSponsor().getUserId().longValue());
					PrefsHelper.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getGiftStatus().intValue());

					startActivity2(ReplyListActivity.class);
				} else {
					goLogin();
				}
				break;

			case R.id.detail_header_comments_tx: //显示评论输入框
				// Users without an active membership may only comment on their own appointment.
				// Others get one of two toasts, depending on the follow-comment-only setting.
				if (!MyApplication.hasActiveMembership()) {
					if (appointment == null || appointment.getSponsor() == null
							|| !appointment.getSponsor().getUserId().equals(MyApplication.getCurrentUserId())) {
						showToast2(MyApplication.appConfig.isFollowCommentOnly() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
						return;
					}
				}
				// Asks for the keyboard first, then flips the bottom bar between the action button
				// and the comment box.
				showInput();
				if (buttomScrollView.isOpened()) {
					buttomScrollView.close();
				} else {
					buttomScrollView.open();
				}

				break;
			case R.id.detail_buttom_send_btn: //评论 按钮
				if (isLoggedIn()) {
					// The edit box tag selects the mode. One tag sends a reply to replyUserId
					// (request 666); the other posts a top-level comment (request 333).
					if (StringDecryptor.decrypt("").equals(commentEdit.getTag())) {
						// Text is trimmed and cleaned before the box is cleared. commentText keeps
						// it for building the local comment when the response arrives.
						commentText = cleanText(commentEdit.getText().toString()
								.trim());
						commentEdit.setText("");
						commentEdit.setHint(StringDecryptor.decrypt(""));
						hideInput();
						// The switch click is turned off while a reply is being typed (see
						// prepareReplyTo and showReplyInput), so it is restored here.
						switchLayout.setOnClickListener(buttonListener);
						sendComment();
					} else if (StringDecryptor.decrypt("").equals(commentEdit.getTag())) {
						commentText = cleanText(commentEdit.getText().toString()
								.trim());
						commentEdit.setText("");
						commentEdit.setHint(StringDecryptor.decrypt(""));
						hideInput();
						switchLayout.setOnClickListener(buttonListener);
						postComment(commentText);
					}
				} else {
					hideInput();
					switchLayout.setOnClickListener(buttonListener);
					goLogin();
				}
				break;

				//快速切换 按钮
			case R.id.detail_buttom_switch_ll:
				// Same membership rule as the comment entry. The switch only opens or closes the
				// bottom bar, without asking for the keyboard.
				if (!MyApplication.hasActiveMembership()) {
					if (appointment == null || appointment.getSponsor() == null
							|| !appointment.getSponsor().getUserId().equals(MyApplication.getCurrentUserId())) {
						showToast2(MyApplication.appConfig.isFollowCommentOnly() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));

						return;
					}
				}

				if (buttomScrollView.isOpened()) {
					buttomScrollView.close();
				} else {
					buttomScrollView.open();
				}

				break;

			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelReply();
				break;

			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				cancelReply();
				break;

				//加送礼物
			case R.id.jm_am_detail_add_gift_btn:
				AnalyticsTracker.reportPageTwentyFive();
				addGift();
				break;

				//跳转到地图
			case R.id.detail_header_map_ll:
				// The map opens only when both coordinates are present. It receives them along
				// with the address and a constant extra.
				if (appointment.getLatitude() != null && appointment.getLongitude() != null) {
					Intent intent2 = new Intent(DetailTestActivitiy.this, DateMapActivity.class);
					intent2.putExtra(StringDecryptor.decrypt(""), appointment.getLatitude());
					intent2.putExtra(StringDecryptor.decrypt(""), appointment.getLongitude());
					intent2.putExtra(StringDecryptor.decrypt(""), appointment.getAddress());
					intent2.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					startActivity(intent2);
				}
				break;

			case R.id.top_main_left_ll:
				// Setting cancelled on the loader stops the running download before the activity
				// finishes. onStop and handleKeyDown do the same.
				if (videoDownloader != null) {
					videoDownloader.cancelled = true;
				}
				hideInput();
				finish();
				break;

			case R.id.top_main_right_ll:
				// The popup offers different options to the sponsor (isMine true) and to other
				// users.
				if (!appointment.getSponsor().getUserId().equals(MyApplication.getCurrentUserId())) {
					createOptionsPopup(false).showAsDropDown(headerHolder.rightLayout);
				} else {
					createOptionsPopup(true).showAsDropDown(headerHolder.rightLayout);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Opens the comment bar once the header scrolls out of view, but only for members or the
	 * sponsor. Otherwise it waits for scrolling to settle and lets scrollCheckRunnable decide.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// A first visible item above 0 means the header is fully scrolled away, so the bar
			// opens immediately.
			if (firstVisibleItem > 0 && (MyApplication.hasActiveMembership() || appointment != null
					&& appointment.getSponsor() != null
					&& appointment.getSponsor().getUserId().equals(MyApplication.getCurrentUserId()))) {
				if (!buttomScrollView.isOpened()) {
					buttomScrollView.open();
					Logger.log(StringDecryptor.decrypt(""), "" + firstVisibleItem);
				}
			} else if (view.getChildAt(0) != null && (MyApplication.hasActiveMembership() || appointment != null
					&& appointment.getSponsor() != null
					&& appointment.getSponsor().getUserId().equals(MyApplication.getCurrentUserId()))) {
				visibleRect = new Rect();
				// With the header still the first child, its top is 0 or negative. Its absolute
				// value is how far the header has scrolled.
				scrollTop = view.getChildAt(0).getTop();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + scrollTop);
				//停止滚动后再判断是否展开底部评论布局
				handler.removeCallbacks(scrollCheckRunnable);
				handler.postDelayed(scrollCheckRunnable, 150L);
			}
		}
	};

	/**
	 * Compares the scroll distance with half the header height. With a 600 px header, a top of
	 * -350 gives 350 > 300 and opens the bar. A top of -200 closes it, but only if it is open and
	 * isKeyboardHidden is false.
	 */
	Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.log(StringDecryptor.decrypt(""),
					scrollTop + "  " + Math.abs(scrollTop) + StringDecryptor.decrypt("")
					+ headerView.getMeasuredHeight() / 2);
			if (Math.abs(scrollTop) > headerView.getMeasuredHeight() / 2) {
				if (!buttomScrollView.isOpened()) {
					Logger.log(StringDecryptor.decrypt(""), "" + lastOffset);
					buttomScrollView.open();
				}
			} else if (buttomScrollView.isOpened() && !isKeyboardHidden) {
				buttomScrollView.close();
			}
		}
	};

	/**
	 * Order matters. The header must be inflated before findViews, because some views are looked
	 * up through headerView, and the views must exist before checkSource sends request 222. The
	 * icon map is filled after the request is sent and is read only when response 222 arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static width used by DetailButtomScrollView for its menu part. It is set before the
		// layout is inflated.
		DetailButtomScrollView.menuWidthDp = 36;
		setContentView(R.layout.yh_activity_detail);
		initialUser = (User) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		setupTopBar();

		listView = (DetailListView) findViewById(R.id.listview);
		addHeaderView();
		findViews();
		setupListView();
		checkSource(PrefsHelper.getString(StringDecryptor.decrypt("")));
		initDateTypeColors();
		initDateLabelIcons();
		EventShortcuts.trackEvent03();
	}

	/**
	 * Colour resources keyed by the same date type codes as the icon map. Code 12 is absent here
	 * as well.
	 */
	private void initDateTypeColors() {
		typeColors = new HashMap<Integer, Integer>();
		typeColors.put(0, R.color.date_type_custom);
		typeColors.put(1, R.color.date_type_dining);
		typeColors.put(2, R.color.date_type_movice);
		typeColors.put(3, R.color.date_type_ktv);
		typeColors.put(4, R.color.date_type_sport);
		typeColors.put(5, R.color.date_type_game);
		typeColors.put(6, R.color.date_type_bar);
		typeColors.put(7, R.color.date_type_travel);
		typeColors.put(8, R.color.date_type_savor);
		typeColors.put(9, R.color.date_type_show);
		typeColors.put(10, R.color.date_type_study);
		typeColors.put(11, R.color.date_type_skill);
		typeColors.put(13, R.color.date_type_shopping);
		typeColors.put(14, R.color.date_type_play);
		typeColors.put(15, R.color.date_type_holiday);
		typeColors.put(16, R.color.date_type_beauty_health);
		typeColors.put(17, R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The source string is read from preferences. One constant marks a newly created date, which
	 * skips the detail request; any other value loads the details.
	 */
	private void checkSource(String source) {
		if (source.equals(StringDecryptor.decrypt(""))) {
			isNewDate = true;
		} else {
			isNewDate = false;
			loadAppointmentData();
		}
	}

	private void loadAppointmentData() {
		// A stored appointment id of 0 means there is nothing to load, so the detail layout stays
		// hidden.
		if (PrefsHelper.getLong(StringDecryptor.decrypt("")) != 0L) {
			showLoadingDialog(StringDecryptor.decrypt(""));
			RequestFactory.buildMediaRequest(PrefsHelper.getLong(StringDecryptor.decrypt("")), MyApplication.getSavedStringOne(), MyApplication.getSavedStringTwo(), 5, true)
					.send(getActivityContext(), 222, StringDecryptor.decrypt(""));
		} else {
			defaultLayout.setVisibility(View.GONE);
		}
	}

	private void setupListView() {
		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		// The list forwards its scroll events to this field; response 222 assigns it again after
		// binding.
		listView.mExternalScrollListener = scrollListener;
	}

	private void addHeaderView() {
		// API 14 and above get the header layout with the TextureVideoView; older levels get the
		// other header.
		if (Build.VERSION.SDK_INT >= 14) {
			headerView = getLayoutInflater().inflate(R.layout.meet_detail_header3, null);
		} else {
			headerView = getLayoutInflater().inflate(R.layout.meet_detail_header2, null);
		}
		listView.addHeaderView(headerView);
		// The header is added before any adapter is set. loadComments sets the real comment
		// adapter after the details arrive.
		listView.setAdapter(null);
	}

	private void setupTopBar() {
		headerHolder = new MainTopBarView(getActivityContext(), findViewById(R.id.yh_top));
		headerHolder.leftLayout.setVisibility(View.VISIBLE);
		headerHolder.centerText.setVisibility(View.VISIBLE);
		headerHolder.createDateImage.setVisibility(View.GONE);
		headerHolder.leftLayout.setOnClickListener(buttonListener);
	}

	/**
	 * Dispatches each server response by the request id given to send(). In every branch a status
	 * value of 0 in the JSON means success; otherwise the server message is shown as a toast.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		switch (requestId) {
		//取消回复
		case 113:
			dismissDialog();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				// A resultCode of -1 makes finish() return 507 to the caller.
				resultCode = -1;
				appointment.setReplyState(0);
				appointment.setReplyCommentId(0L);
				appointment.setGiftId(0L);
				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + updateSelfInList(appointment.getReplyInfo().getUsers(), StringDecryptor.decrypt("")).size());
				showReplyers(updateSelfInList(appointment.getReplyInfo().getUsers(), StringDecryptor.decrypt("")), 0);
				updateButtonsVisibility();
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//修改理想时间
		case 118:
			dismissDialog();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//取消约会
		case 119:
			dismissDialog();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//礼物列表
		case 201:
			dismissDialog();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				ArrayList<Goods> giftList = ResponseParser.parseGoodsList(response.getJson());
				if (giftList != null && giftList.size() > 0) {
					showGiftDialog(giftList);
				}
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//购买礼物
		case 203:
			dismissDialog();
			JSONObject json = response.getJson();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					int remainingCount = json.optInt(StringDecryptor.decrypt(""));
					MyApplication.currentUser.setRemainingCount(remainingCount);
				}
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					json.optLong(StringDecryptor.decrypt(""));
				}
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					selectedGoods.setId(json.optLong(StringDecryptor.decrypt("")));
					appointment.setGiftId(selectedGoods.getId());
				}

				MyApplication.updateLocation(json.optDouble(StringDecryptor.decrypt("")),
						json.optDouble(StringDecryptor.decrypt("")));

				if (giftDialog != null) {
					giftDialog.dismiss();
				}
				updateButtonsVisibility();
				if (selectedGoods != null && selectedGoods.getId() != 0L) {
					ImMessageHelper.sendRichContent(getActivityContext(), StringDecryptor.decrypt(""),
							selectedGoods.getName(), selectedGoods.getPicture(), appointment.getSponsor(), buildGiftJson(), false, handler, 2);
				}

			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//获取 约会详情页
		case 222:
			dismissDialog();
			if (response != null) {
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
					appointment = ResponseParser.parseAppointmentMessage(response.getJson());
					if (appointment.getGiftStatus().intValue() == 0) {
						isFree = true;
					}
					bindDetail();
					defaultLayout.setVisibility(View.VISIBLE);
					listView.mExternalScrollListener = scrollListener;
				} else {
					showToast2(response.getString(StringDecryptor.decrypt("")));
					finish();
				}
			}
			break;

			//发表评论
		case 333:
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				Comments newComment = buildComment(MyApplication.currentUser, commentText,
						response.getJson().optLong(StringDecryptor.decrypt("")),
						response.getJson().optInt(StringDecryptor.decrypt("")));
				commentList.add(0, newComment); //添加到评论列表第1个
				commentCount++;
				commentsNumText.setText("" + commentCount);
				commentAdapter.setData(commentList);
				bindHeaderInfo();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500L);
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//加载更多评论
		case 444:
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				AppointmentMessage apointmentMessage = ResponseParser.parseCommentMessage(response.getJson());
				List<Comments> list2 = apointmentMessage.getComments();
				commentList.addAll(list2);
				commentAdapter.setData(commentList);
				listView.finishLoadMore();
				if (apointmentMessage.hasMore()) {
					listView.setOnLoadListener(loadMoreListener);
					listView.setCanLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

		case 555:
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//回复评论
		case 666:
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
				commentList.add(0, buildNewComment(new Comments(MyApplication.currentUser, commentText, replyUserName, replyUserId,
						response.getJson().optLong(StringDecryptor.decrypt("")),
						response.getJson().optInt(StringDecryptor.decrypt("")))));
				commentCount++;
				commentsNumText.setText("" + commentCount);
				commentAdapter.setData(commentList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500L);
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

			//举报
		case 777:
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

		// Request 999 follows handler message 100. On success the stored counts and comment are
		// applied to the lists.
		case 999:
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				applyCommentChange();
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Payload for the IM gift message: a type constant, the appointment id and the sender id, all
	 * as strings. A JSONException only prints the stack trace, and whatever was added so far is
	 * returned.
	 */
	private String buildGiftJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			json.put(StringDecryptor.decrypt(""), "" + appointment.getId().longValue());
			json.put(StringDecryptor.decrypt(""), "" + MyApplication.getCurrentUserId().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A new dialog is built on each call. Its buttons use the activity's onClick, and the adapter
	 * gets the handler so a pick arrives as message 12. Until a gift is picked, updateGiftDialog
	 * shows only the coin balance.
	 */
	private void showGiftDialog(ArrayList<Goods> giftList) {
		giftDialog = new GiftsDialog(getActivityContext(), R.style.Dialog, giftList);
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				selectedGoods = null;
			}
		});

		giftDialog.cancelButton.setOnClickListener(this);
		giftDialog.giveButton.setOnClickListener(this);
		GiftAdapter adapter = new GiftAdapter(this, handler, giftList);
		giftDialog.giftList.setAdapter(adapter);

		updateGiftDialog();

		giftDialog.show();
	}

	/**
	 * A gift with a non-zero balance price is paid from balance; any other gift is paid in coins.
	 * In each case the AppUtils2 bound check decides whether the recharge hint shows, giftPayFlag
	 * is false, and the give button gets the recharge label.
	 */
	private void updateGiftDialog() {
		if (selectedGoods != null) {
			if (hasPrice(selectedGoods.getBalancePrice(), selectedGoods.getCoinsPrice())) {
				giftDialog.balanceText.setText(StringDecryptor.decrypt("")
						+ AppUtils2.formatNumber(MyApplication.currentUser.getBalance().doubleValue()) + StringDecryptor.decrypt(""));
				giftPayType = StringDecryptor.decrypt("");
				if (AppUtils2.isAboveLowerBound(selectedGoods.getBalancePrice())) {
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftPayFlag = false;
					giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
				} else {
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftPayFlag = true;
					giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
				}
			} else {
				giftDialog.balanceText.setText(StringDecryptor.decrypt("")
						+ AppUtils2.formatNumber(MyApplication.currentUser.getCoins().doubleValue()) + StringDecryptor.decrypt(""));
				giftPayType = StringDecryptor.decrypt("");
				if (AppUtils2.isAboveUpperBound(selectedGoods.getCoinsPrice())) {
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftPayFlag = false;
					giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
				} else {
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftPayFlag = true;
					giftDialog.giveButton.setText(StringDecryptor.decrypt(""));
				}
			}
		} else {
			giftDialog.balanceText.setText(StringDecryptor.decrypt("")
					+ AppUtils2.formatNumber(MyApplication.currentUser.getCoins().doubleValue()) + StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Applies message 100's changes after request 999. In the first branch the hot list gets the
	 * new counts and is rebound, and the full-list entry with the same floor is replaced. In the
	 * second branch the reverse happens. Only the first matching entry in each list is replaced.
	 */
	private void applyCommentChange() {
		if (StringDecryptor.decrypt("").equals(pendingAction)) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			hotCommentAdapter = new CommentAdapter(getActivityContext(), DetailTestActivitiy.class,
					updateCommentCounts(hotComments, replyPosition, replyExtra), handler);
			hotCommentList.setAdapter(hotCommentAdapter);
			int backCommentId = editingComment.getFloor();
			for (int i = 0; i < commentList.size(); i++) {
				if (backCommentId == commentList.get(i).getFloor().intValue()) {
					commentList.set(i, editingComment);
					commentAdapter.notifyDataSetChanged();
					return;
				}
			}

		} else if (StringDecryptor.decrypt("").equals(pendingAction)) {
			updateCommentCounts(commentList, replyPosition, replyExtra);
			if (hotComments.size() != 0) {
				int backCommentId = editingComment.getFloor();
				for (int j = 0; j < hotComments.size(); j++) {
					Logger.log(StringDecryptor.decrypt(""), "" + hotComments.get(j).getFloor());
					if (backCommentId == hotComments.get(j).getFloor().intValue()) {
						Logger.log(StringDecryptor.decrypt(""), hotComments.get(j).getFloor() + StringDecryptor.decrypt("") + backCommentId);
						hotComments.set(j, editingComment);
						hotCommentAdapter = new CommentAdapter(getActivityContext(), DetailTestActivitiy.class, hotComments, handler);
						hotCommentList.setAdapter(hotCommentAdapter);
						return;
					}
				}
				Logger.log(StringDecryptor.decrypt(""), backCommentId + StringDecryptor.decrypt("") + "");
			}
		}
	}

	/**
	 * 设置回复数和点赞数
	 */
	private List<Comments> updateCommentCounts(List<Comments> commentList, int position, int positionextra) {
		// Works in place on the comment at the itemIndex field; the position parameters hold
		// counts, not indexes. For example, arguments (3, 7) set reply count 3 and praise count 7.
		commentList.get(itemIndex).setPraiseCount(positionextra);
		commentList.get(itemIndex).setReplyCount(position);
		return commentList;
	}

	/**
	 * 把回复成功的评论整理后放到评论列表
	 */
	private Comments buildNewComment(Comments newComment) {
		User user = new User();
		user.setUserId(newComment.getUser().getUserId());
		user.setName(newComment.getUser().getName());
		user.setAvatar(newComment.getUser().getAvatar());
		newComment.setUser(user);
		newComment.setDelFlag(newComment.getFloor());
		newComment.setCommentId(newComment.getPostedId());
		newComment.setReplyUserId(replyUserId);
		newComment.setReplyUserName(replyUserName);
		newComment.setReplyCount(0);
		newComment.setPraiseCount(0);
		newComment.setTime(StringDecryptor.decrypt(""));
		commentEdit.setText("");
		return newComment;
	}

	/**
	 * Builds the local copy of a top-level comment. A reply user id of -1 marks it as top level,
	 * which onReplyItemClick relies on.
	 */
	private Comments buildComment(User author, String content, Long messageId, Integer delFlag) {
		Comments newComment = new Comments();
		// 评论的发布用户
		User user = new User();
		user.setUserId(author.getUserId());
		user.setName(author.getName());
		user.setAvatar(author.getAvatar());
		newComment.setUser(user);
		newComment.setContent(content);
		newComment.setCommentId(messageId);
		newComment.setDelFlag(delFlag);
		newComment.setReplyUserId(-1L);
		newComment.setReplyUserName("");
		newComment.setTime(StringDecryptor.decrypt(""));
		newComment.setReplyCount(0);
		newComment.setPraiseCount(0);
		return newComment;
	}

	/**
	 * Runs once per successful detail load. The buttons are set before the header, and the initial
	 * reply is opened last, after the list and views are filled.
	 */
	private void bindDetail() {
		updateOptionsButton();
		updateButtonsVisibility();
		bindHeaderInfo();
		initComments();
		bindCover();
		openInitialReply();
	}

	private void openInitialReply() {
		if (initialUser != null) {
			// The 500 ms delay lets the freshly bound list and bottom bar settle before the reply
			// box opens. The reply fields are set even when the user turns out to be self.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyUserName = initialUser.getName();
					replyUserId = initialUser.getUserId();
					if (replyUserId != MyApplication.getCurrentUserId().longValue()) {
						prepareReplyTo(initialUser);
					}
				}
			}, 500L);
		}
	}

	/**
	 * Puts the edit box into reply mode. The switch click is disabled and the cover is shown, so a
	 * tap outside the box cancels the reply.
	 */
	private void prepareReplyTo(User user) {
		if (!buttomScrollView.isOpened()) {
			buttomScrollView.open();
		}
		commentEdit.setHint(StringDecryptor.decrypt("") + user.getName() + StringDecryptor.decrypt(""));
		commentEdit.setTag(StringDecryptor.decrypt(""));
		commentEdit.requestFocus();
		showInput();
		switchLayout.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	private void updateOptionsButton() {
		if (isLoggedIn()) {
			headerHolder.createDateImage.setImageResource(R.drawable.general_more);
			headerHolder.createDateImage.setVisibility(View.VISIBLE);
			headerHolder.rightLayout.setOnClickListener(buttonListener);
		} else {
			headerHolder.createDateImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新底部约会action按钮
	 */
	private void updateButtonsVisibility() {
		// Chooses the bottom bar state. A null reply audit counts as 0 and a null gift status as
		// -1. Audit 1 or 8 replaces the bar with the chat layout. Otherwise the sponsor, audits 3
		// and 9, and the viewer's own reply state each get their own tag, text and background.
		int replyAudit;
		if (appointment.getReplyAudit() != null) {
			replyAudit = appointment.getReplyAudit();
		} else {
			replyAudit = 0;
		}
		int giftAgree = appointment.getGiftStatus() != null ? appointment.getGiftStatus().intValue() : -1;

		if (replyAudit == 1 || replyAudit == 8) {
			desireOkLayout.setVisibility(View.VISIBLE);
			buttomScrollView.setVisibility(View.GONE);
		} else {
			desireOkLayout.setVisibility(View.GONE);
			buttomScrollView.setVisibility(View.VISIBLE);
			if (appointment != null && appointment.getSponsor() != null
					&& !appointment.getSponsor().getUserId().equals(MyApplication.getCurrentUserId())) {
				// For non-sponsors, the bar can be slid open only with an active membership.
				buttomScrollView.setSlide(MyApplication.hasActiveMembership());
			}

			appointment.getPrice().longValue();

			if (isLoggedIn() && appointment.getSponsor().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
				if (appointment.getAuditStatus() == 1) {
					yuetaLayout.setVisibility(View.GONE);
				} else {
					yuetaLayout.setVisibility(View.VISIBLE);
				}
				yuetaLayout.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
				dateActionText.setText(StringDecryptor.decrypt(""));
				// The sponsor's button tag depends on whether anyone has signed up, which decides
				// whether tapping it opens the reply list.
				if (appointment.getReplyInfo() != null && appointment.getReplyInfo().getUsers() != null
						&& appointment.getReplyInfo().getUsers().size() > 0) {
					dateActionText.setTag(StringDecryptor.decrypt(""));
					dateActionText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
				} else {
					dateActionText.setTag(StringDecryptor.decrypt(""));
					dateActionText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
				}

			} else if (replyAudit == 3 || replyAudit == 9) {
				yuetaLayout.setVisibility(View.VISIBLE);
				yuetaLayout.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
				dateActionText.setTag(StringDecryptor.decrypt(""));
				dateActionText.setText(StringDecryptor.decrypt(""));
				dateActionText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
			} else {
				// Reply state 0 means the viewer has not signed up. Gift status 3 gets a different
				// tag and background from the normal sign-up button.
				if (appointment.getMyReplyState().intValue() == 0) {
					if (giftAgree == 3) {
						dateActionText.setTag(StringDecryptor.decrypt(""));
						dateActionText.setText(StringDecryptor.decrypt(""));
						dateActionText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
						yuetaLayout.setVisibility(View.VISIBLE);
						yuetaLayout.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
					} else {
						dateActionText.setTag(StringDecryptor.decrypt(""));
						dateActionText.setText(StringDecryptor.decrypt(""));
						cancelGiveLayout.setVisibility(View.GONE);
						cancelHasGiftBtn.setVisibility(View.GONE);
						dateActionText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
						yuetaLayout.setVisibility(View.VISIBLE);
						yuetaLayout.setBackgroundResource(R.drawable.my_to);
					}

				} else if (appointment.getMyReplyState().intValue() == 1) {

					// Signed up (state 1). Audits 0 and 5 hide the main button: with a gift amount
					// above 0 only the cancel-with-gift button shows, and otherwise the
					// cancel-and-add-gift pair shows. Audit 4 brings back the main button with the
					// cancel shape.
					switch (replyAudit) {
					case 0:
					case 5:
						if (appointment.getGiftAmount() > 0L) {
							yuetaLayout.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.VISIBLE);
						} else {
							yuetaLayout.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 4:
						yuetaLayout.setVisibility(View.VISIBLE);
						dateActionText.setTag(StringDecryptor.decrypt(""));
						dateActionText.setText(StringDecryptor.decrypt(""));
						dateActionText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
						dateActionText.setBackgroundResource(R.drawable.meet_detail_btn_cancle_shape);
						yuetaLayout.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
						break;

					default:
						break;
					}
				}
			}
		}
	}

	private void initComments() {
		loadComments();
	}

	/**
	 * Takes the comment list and total from the appointment. The adapter receives the sponsor id,
	 * and an empty list turns off loading more.
	 */
	private void loadComments() {
		commentList = appointment.getComments();
		commentCount = appointment.getCommentCount();
		commentsNumText.setText("" + commentCount);
		commentAdapter = new CommentListAdapter(this, DetailTestActivitiy.class, commentList,
				handler, appointment.getSponsor().getUserId());
		if (commentList.size() == 0) {
			listView.setCanLoadMore(false);
			listView.setAdapter(commentAdapter);
		} else {
			listView.setAdapter(commentAdapter);
			commentAdapter.setData(commentList);
		}
	}

	/**
	 * Fills the header from appointment and its sponsor. It also runs after each new comment
	 * (response 333), so it must stay safe to call again.
	 */
	private void bindHeaderInfo() {
		User sponsor = appointment.getSponsor();

		headerHolder.centerText.setText(appointment.getTitle());

		//发起者姓名
		nameText.setText(sponsor.getName());

		//发起者头像
		String profileUrl = appointment.getSponsor().getAvatar();
		new ImageRequest2(profileUrl, appointment.getSponsor().getUserId(), 100)
				.display(headImg, R.drawable.login_avatar_default, 100);

		//发起者距离（米转换为公里）
		String showDist = String.format(getResources().getString(R.string.sponor_distance),
				sponsor.getDistance() != null && !Double.isNaN(sponsor.getDistance().doubleValue())
						? AppUtils2.formatNumber(sponsor.getDistance().doubleValue() / 1000.0)
						: Double.valueOf(0.0));

		if (sponsor.getDistanceText() == null) {
			addressNoView.setVisibility(View.GONE);
		} else {
			distanceText.setText(sponsor.getDistanceText());
		}

		cityText.setText(showDist);

		String city = sponsor.getCity();
		String province = sponsor.getProvince();
		if (TextUtils.equals(city, StringDecryptor.decrypt("")) && TextUtils.equals(province, StringDecryptor.decrypt(""))) {
			MyApplication.getSecondAssetMap();
			MyApplication.getAssetMap();
		}

		ageText.setText(sponsor.getAge().toString());

		// The temperament code indexes MyApplication.secondStringTable; an empty entry hides the
		// label.
		if (!TextUtils.isEmpty(MyApplication.secondStringTable[sponsor.getTemperament().intValue()])) {
			temperamentText.setVisibility(View.VISIBLE);
			temperamentText.setText(MyApplication.secondStringTable[sponsor.getTemperament().intValue()]); //气质
		} else {
			temperamentText.setVisibility(View.GONE);
		}

		// Credit above 0 and credit of exactly 0 both show the layout, each with its own text. A
		// negative credit hides it.
		int credit = sponsor.getCredit();
		if (credit > 0) {
			creditLayout.setVisibility(View.VISIBLE);
			creditText.setText(StringDecryptor.decrypt(""));
		} else if (credit < 0) {
			creditLayout.setVisibility(View.GONE);
		} else {
			creditLayout.setVisibility(View.VISIBLE);
			creditText.setText(StringDecryptor.decrypt(""));
		}

		// Pay mode 0 and 1 have their own labels; every other value shows the split-bill label.
		if (appointment.getPayMode().intValue() == 0) {
			consumptionImg.setImageResource(R.drawable.datedetails_label_me);
		} else if (appointment.getPayMode().intValue() == 1) {
			consumptionImg.setImageResource(R.drawable.datedetails_label_you);
		} else {
			consumptionImg.setImageResource(R.drawable.datedetails_label_aa);
		}

		// Audit status 1 shows the audit notice and hides the comment entry and its divider.
		if (appointment.getAuditStatus() == 1) {
			auditLayout.setVisibility(View.VISIBLE);
			noHotCommentText.setVisibility(View.VISIBLE);
			commentTextLayout.setVisibility(View.GONE);
			commentsView.setVisibility(View.GONE);
		} else {
			noHotCommentText.setVisibility(View.GONE);
			auditLayout.setVisibility(View.GONE);
			commentTextLayout.setVisibility(View.VISIBLE);
			commentsView.setVisibility(View.VISIBLE);

			commentList = appointment.getComments();
			if (commentList != null && commentList.size() != 0) {
				noHotCommentText.setVisibility(View.GONE);
			} else {
				noHotCommentText.setVisibility(View.VISIBLE);
			}
		}

		String dateTheme = appointment.getTheme(); //约会 主题
		if (!TextUtils.isEmpty(appointment.getThemeExtra())) {
			themeText.setText(dateTheme + " " + appointment.getThemeExtra());
		} else {
			themeText.setText(dateTheme);
		}

		int dateType;
		// A null type is treated as 0. The same code indexes dateTypeIcons and
		// MyApplication.thirdStringTable.
		if (appointment.getDateType() == null) {
			dateType = 0;
		} else {
			dateType = appointment.getDateType();
		}
		paobaImg.setImageResource(dateTypeIcons.get(dateType).intValue());
		String theme = MyApplication.thirdStringTable[dateType];
		//超过两个字时换行显示
		String pText = 2 < theme.length()
				? new StringBuilder(theme.substring(0, 2)).append("\n" + theme.substring(2, theme.length())).toString()
				: theme;
		paobaText.setText(pText);

		browseNumText.setText(appointment.getBrowseCount() + StringDecryptor.decrypt(""));

		String publishDateTime = String.format(getResources().getString(R.string.publish_date),
				DateUtils.formatDate(appointment.getPublishTime(), StringDecryptor.decrypt("")));
		publishDateText.setText(publishDateTime);

		String appointStr = DateUtils.formatDateWithWeekday(appointment.getDateTime(), StringDecryptor.decrypt(""), null);
		// Time options 1 to 5 append a constant suffix to the date with weekday. Option 0 uses the
		// formatter's second pattern instead.
		if (appointment.getTimeOption() == 1) {
			dateTimeText.setText(appointStr + StringDecryptor.decrypt(""));
		} else if (appointment.getTimeOption() == 2) {
			dateTimeText.setText(appointStr + StringDecryptor.decrypt(""));
		} else if (appointment.getTimeOption() == 3) {
			dateTimeText.setText(appointStr + StringDecryptor.decrypt(""));
		} else if (appointment.getTimeOption() == 4) {
			dateTimeText.setText(appointStr + StringDecryptor.decrypt(""));
		} else if (appointment.getTimeOption() == 5) {
			dateTimeText.setText(appointStr + StringDecryptor.decrypt(""));
		} else if (appointment.getTimeOption() == 0) {
			dateTimeText.setText(DateUtils.formatDateWithWeekday(appointment.getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
		}

		// Available width is the screen width minus the address icon and 78 dp. For example, 1080
		// - 48 - 234 (78 dp at density 3) gives 798 px. getWidth() is 0 before the icon has been
		// laid out.
		int maxWidth = MyApplication.deviceInfo.screenWidth
				- addressImg.getWidth() - MyApplication.deviceInfo.dpToPx(78);

		addressText.setMaxWidth(maxWidth); //设置位置最大宽度
		// A non-zero theme id makes the address row (detail_header_msg_ll) clickable, and
		// buttonListener opens the theme detail.
		if (appointment.getThemeId() != 0L) {
			addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			addressLayout.setOnClickListener(buttonListener);
		} else {
			addressText.setBackgroundResource(0);
			addressLayout.setOnClickListener(null);
		}
		addressText.setText(appointment.getAddress());
		addressText.setVisibility(View.VISIBLE);

		dateTypeText.setText(appointment.getTitle());

		// The reply info's user list is passed without copying; showReplyers may reorder it in
		// place through moveSelfFirst.
		replyerUsersShown = appointment.getReplyInfo().getUsers();
		showReplyers(replyerUsersShown, 0);

		hotComments = appointment.getHotComments();
		System.out.println(StringDecryptor.decrypt("") + hotComments.size());
		hotCommentLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds a fresh map and assigns it to the static field. No entry is made for code 12.
	 */
	private void initDateLabelIcons() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.datedetails_label_other);
		map.put(1, R.drawable.datedetails_label_food);
		map.put(2, R.drawable.datedetails_label_movie);
		map.put(3, R.drawable.datedetails_label_sing);
		map.put(4, R.drawable.datedetails_label_sport);
		map.put(5, R.drawable.icon_game);
		map.put(6, R.drawable.datedetails_label_bar);
		map.put(7, R.drawable.icon_travel);
		map.put(8, R.drawable.icon_savor);
		map.put(9, R.drawable.datedetails_label_show);
		map.put(10, R.drawable.icon_study);
		map.put(11, R.drawable.icon_skill);
		map.put(13, R.drawable.datedetails_label_shopping);
		map.put(14, R.drawable.datedetails_label_play);
		map.put(15, R.drawable.datedetails_label_holiday);
		map.put(16, R.drawable.datedetails_label_beauty);
		map.put(17, R.drawable.datedetails_label_adventure);
		dateTypeIcons = map;
	}

	/**
	 * 显示报名者头像，最多6个；非发起者看到的是模糊头像
	 */
	private void showReplyers(List<User> list, int extraCount) {
		int shownCount = 6;
		if (MyApplication.currentUser != null
				&& MyApplication.currentUser.getUserId().longValue() == appointment.getSponsor().getUserId().longValue()) {
			checkAllText.setVisibility(View.VISIBLE);
		} else {
			checkAllText.setVisibility(View.GONE);
		}
		System.out.println(list.size() + StringDecryptor.decrypt(""));
		if (list.size() == 0) {
			bigDividerOne.setVisibility(View.GONE);
			replyMsgLayout.setVisibility(View.GONE);
		} else {
			bigDividerOne.setVisibility(View.GONE);
			replyMsgLayout.setVisibility(View.VISIBLE);
			int replyCount = appointment.getReplyCount().intValue() + extraCount;
			replyNumText.setText(replyCount > 10 ? StringDecryptor.decrypt("") : "" + replyCount);
			replyNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			// replyerUsers keeps its own copy of the list made before moveSelfFirst reorders or
			// extends the passed one.
			if (replyerUsers != null) {
				replyerUsers.clear();
			} else {
				replyerUsers = new ArrayList<User>();
			}
			replyerUsers.addAll(list);
			if (MyApplication.getCurrentUserId() != null) {
				list = moveSelfFirst(list);
			}
			Logger.log(StringDecryptor.decrypt(""), list.size() + StringDecryptor.decrypt(""));
			int size = list.size();
			if (size <= 6) {
				shownCount = size;
			}
			for (int i = 0; i < shownCount; i++) {
				String avatar = list.get(i).getAvatar();
				Logger.log(StringDecryptor.decrypt(""), avatar + StringDecryptor.decrypt(""));
				replyerImages.get(i).setVisibility(View.VISIBLE);
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserId().longValue() == appointment.getSponsor().getUserId().longValue()) {
					replyerImages.get(i).setImageURI(Uri.parse(AppUtils2.filterImageUrl(avatar)));
				} else {
					loadBlurredImage(replyerImages.get(i), Uri.parse(AppUtils2.filterImageUrl(avatar)));
				}
			}
			for (int i = 0; i < replyerImages.size(); i++) {
				if (i < shownCount) {
					replyerImages.get(i).setVisibility(View.VISIBLE);
				} else {
					replyerImages.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 把当前用户移到列表第一个；不在列表中且已报名时补上
	 */
	private List<User> moveSelfFirst(List<User> userList) {
		new User();
		int selfPos = -1;
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
				selfPos = i;
			}
		}
		if (selfPos >= 0) {
			User user = userList.get(selfPos);
			userList.remove(selfPos);
			userList.add(0, user);
		} else if (appointment.getMyReplyState().intValue() == 1) {
			userList.add(0, MyApplication.currentUser);
		}
		return userList;
	}

	/**
	 * Binds every view field once. A few are found through headerView, and the reply avatars are
	 * collected in display order. The comment box, cover and keyboard listeners are attached here.
	 */
	private void findViews() {
		buttomLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireOkLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
		cancelHasGiftBtn = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		cancelNoGiftBtn = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		cancelGiveLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		addressLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);
		commentsView = headerView.findViewById(R.id.detail_header_comments_view);
		defaultLayout = (RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
		commentsPromptText = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentTextLayout = (RelativeLayout) findViewById(R.id.detail_header_commentText_rl);
		commentsText = (TextView) findViewById(R.id.detail_header_comments_tx);
		yuetaLayout = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		dateImg = (ImageView) findViewById(R.id.dateList_item_date_img);
		dateActionText = (TextView) findViewById(R.id.dateList_item_date_text_new);
		// Starting tags. updateButtonsVisibility, the send button and the keyboard handlers
		// compare against these values later.
		dateActionText.setTag(StringDecryptor.decrypt(""));
		addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
		replyerLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentList = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		noHotCommentText = (TextView) findViewById(R.id.detail_header_hot_nocomment_tx);
		checkAllText = (TextView) findViewById(R.id.detail_header_check_all_tx);
		sendBtn = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentLayout = (LinearLayout) findViewById(R.id.detail_buttom_comment);
		commentEdit = (EditText) findViewById(R.id.detail_buttom_comment_et);
		commentEdit.setTag(StringDecryptor.decrypt(""));
		buttomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
		commentsNumText = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumText = (TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerOne = findViewById(R.id.detail_header_bigDivider_one_view);
		nameText = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceText = (TextView) findViewById(R.id.detail_header_distance_tx);
		addressNoView = findViewById(R.id.address_no);
		cityText = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);
		sketchBgLayout = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		ageText = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentText = (TextView) findViewById(R.id.detail_header_temperament_tx);
		consumptionImg = (ImageView) findViewById(R.id.detail_header_consumptionPatterns_img);
		auditLayout = (LinearLayout) findViewById(R.id.detail_header_audit_tv);
		themeText = (TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaText = (TextView) findViewById(R.id.detail_header_paoba_tx);
		publishDateText = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumText = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeText = (TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
		addressText = (TextView) findViewById(R.id.detail_header_adress_tx);
		dateTypeText = (TextView) findViewById(R.id.detail_header_dateType_tx);
		creditLayout = (RelativeLayout) findViewById(R.id.dateil_header_credit_rl);
		creditText = (TextView) findViewById(R.id.meet_detail_header_credit_tv);
		replyMsgLayout = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);
		replyerImages = new ArrayList<SimpleDraweeView>();
		replyerFirstImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		replyerSecondImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		replyerThirdImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		replyerFourthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		replyerFifthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		replyerSixthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		replyerImages.add(replyerFirstImg);
		replyerImages.add(replyerSecondImg);
		replyerImages.add(replyerThirdImg);
		replyerImages.add(replyerFourthImg);
		replyerImages.add(replyerFifthImg);
		replyerImages.add(replyerSixthImg);
		videoUpLayout = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpLayout.setOnClickListener(buttonListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowLayout = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// If TextureVideoView cannot be loaded, videoView stays null. Every later use checks for
		// null, so the screen works without video.
		try {
			videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoView2 = findViewById(R.id.detail_header_video_sv2);
		} catch (NoClassDefFoundError e) {
		}
		videoDownBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownBtn.setOnClickListener(buttonListener);
		videoPlayBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayBtn.setOnClickListener(buttonListener);
		videoHintText = (TextView) findViewById(R.id.detail_header_video_tx);
		videoProgress = (ProgressBar) findViewById(R.id.detail_header_video_pb);
		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
			videoView.setListener(new TextureVideoView.MediaPlayerListener() {
				@Override
				public void onVideoPrepared() {
				}

				@Override
				public void onVideoEnd() {
					// When playback ends, the play button comes back and the video rewinds, so the
					// next tap plays from the start.
					videoPlayBtn.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
			});
		}
		setListeners();
		commentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box while isKeyboardHidden is false switches it to one tag, disables
				// the switch click and shows the cover.
				if (!isKeyboardHidden) {
					switchLayout.setOnClickListener(null);
					commentEdit.setTag(StringDecryptor.decrypt(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button colour reflects whether the box has text; sending is not blocked
				// here.
				if (TextUtils.isEmpty(commentEdit.getText().toString())) {
					sendBtn.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
				} else {
					sendBtn.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
				}
			}
		});
		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the cover cancels typing: the keyboard goes away, the switch click is
				// restored, and the hint and tag return to their defaults.
				hideInput();
				switchLayout.setOnClickListener(buttonListener);
				commentEdit.setHint(StringDecryptor.decrypt(""));
				commentEdit.setTag(StringDecryptor.decrypt(""));
			}
		});
		wholeLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		//软键盘收起时恢复评论框
		wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on each layout pass while the flag is true. A difference under 100 px
				// between the root height and the visible frame means the keyboard takes no space.
				// For example, 1920 minus 1920 gives 0 and the box is reset, while 1920 minus 1100
				// gives 820 and it is left alone.
				if (isKeyboardHidden) {
					Rect rect = new Rect();
					wholeLayout.getWindowVisibleDisplayFrame(rect);
					if (wholeLayout.getRootView().getHeight() - (rect.bottom - rect.top) < 100) {
						coverLayout.setVisibility(View.GONE);
						switchLayout.setOnClickListener(buttonListener);
						commentEdit.setText("");
						commentEdit.setHint(StringDecryptor.decrypt(""));
						commentEdit.setTag(StringDecryptor.decrypt(""));
						isKeyboardHidden = false;
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					}
				}
			}
		});
		// The add-gift button is hidden in review mode.
		addGiftBtn.setVisibility(!MyApplication.isReviewMode() ? View.VISIBLE : View.GONE);
	}

	private void setListeners() {
		commentsText.setOnClickListener(buttonListener);
		checkAllText.setOnClickListener(buttonListener);
		dateActionText.setOnClickListener(buttonListener);
		switchLayout.setOnClickListener(buttonListener);
		sendBtn.setOnClickListener(buttonListener);
		headImg.setOnClickListener(buttonListener);
		replyerLayout.setOnClickListener(buttonListener);
		cancelHasGiftBtn.setOnClickListener(buttonListener);
		cancelNoGiftBtn.setOnClickListener(buttonListener);
		addGiftBtn.setOnClickListener(buttonListener);
		// desireOkLayout uses the activity's own onClick, which opens chat. The bottom view
		// reports opening and closing through onOpened and onClosed.
		desireOkLayout.setOnClickListener(this);
		buttomScrollView.setSwitchListtener(this);
	}

	/**
	 * 加载模糊处理后的图片
	 */
	public void loadBlurredImage(SimpleDraweeView view, Uri uri) {
		BasePostprocessor postprocessor = new BasePostprocessor() {
			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				BitmapUtils.blur(bitmap, 16, true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).build();
		view.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(view.getController())
				.build());
	}

	/**
	 * position counts the list header, so index = position - 1 into commentList. A top-level
	 * comment (reply user -1) can be answered only by the sponsor, and only when someone else
	 * wrote it. A reply can be answered only when it was addressed to the current user by someone
	 * else.
	 */
	protected void onReplyItemClick(int position, int offset) {
		boolean isReplyToMe = true;
		Logger.log(StringDecryptor.decrypt(""), position + StringDecryptor.decrypt(""));
		int index = position - 1;
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + offset);
		replyUserName = commentList.get(index).getUser().getName();
		replyCommentId = commentList.get(index).getCommentId();
		long targetUserId = commentList.get(index).getReplyUserId();
		replyUserId = commentList.get(index).getUser().getUserId();
		boolean isSponsor = MyApplication.getCurrentUserId().longValue() == appointment.getSponsor().getUserId().longValue();
		if (commentList.get(index).getReplyUserId().longValue() != MyApplication.getCurrentUserId().longValue()) {
			isReplyToMe = false;
		}
		if (targetUserId == -1L) {
			//直接评论：只有发起者可以回复
			if (replyUserId != MyApplication.getCurrentUserId().longValue() && isSponsor) {
				showReplyInput(position, offset);
			}
		} else if (replyUserId != MyApplication.getCurrentUserId().longValue() && isReplyToMe) {
			showReplyInput(position, offset);
		}
	}

	/**
	 * The reply box opens, and 500 ms later the list scrolls so the tapped item keeps its spot.
	 * The offset is measured from the list's new height, which the keyboard may have reduced.
	 */
	private void showReplyInput(final int position, final int offset) {
		commentEdit.setHint(StringDecryptor.decrypt("") + replyUserName + StringDecryptor.decrypt(""));
		commentEdit.setTag(StringDecryptor.decrypt(""));
		commentEdit.requestFocus();
		showInput();
		switchLayout.setOnClickListener(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getHeight();
				listView.scrollToItem(position, height - offset);
			}
		}, 500L);
		coverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The comment box is visible only while the bottom bar is open, and opening it moves focus
	 * into the box.
	 */
	@Override
	public void onClosed() {
		commentLayout.setVisibility(View.GONE);
	}

	@Override
	public void onOpened() {
		commentLayout.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
	}

	/**
	 * Loads the gift catalogue for the sponsor (request 201). The dialog opens from the response.
	 */
	private void addGift() {
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildLongModeRequest(appointment.getSponsor().getUserId().longValue())
				.send(getActivityContext(), 201, StringDecryptor.decrypt(""));
	}

	/**
	 * Sends the purchase (request 203). The receiver id arrives as a decimal string and is parsed
	 * back to long.
	 */
	private void sendGift(int invWay, long goodId, int buyer, String userId,
			int type, long invited_Id) {
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildAmountRequest(goodId, buyer, type, Long.parseLong(userId), invWay, invited_Id)
				.send(getActivityContext(), 203, StringDecryptor.decrypt(""));
	}

	/**
	 * Sends a reply to replyUserId (request 666); empty text only shows a toast.
	 */
	protected void sendComment() {
		if (!"".equals(commentText)) {
			RequestFactory.buildIdPairRequest(appointment.getId().longValue(), replyUserId, commentText)
					.send(getActivityContext(), 666, StringDecryptor.decrypt(""));
		} else {
			showToast2(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Cancels the sign-up with mode 1 (request 113). Cancelling the whole date in handleOption
	 * uses mode 0 and no invite id.
	 */
	protected void cancelReply() {
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.cancelAppointment("" + appointment.getInviteId(), "" + appointment.getId(), 1)
				.send(getActivityContext(), 113, StringDecryptor.decrypt(""));
	}

	/**
	 * Newlines become spaces first, then every match of a constant regex is replaced with a space.
	 */
	protected String cleanText(String origin) {
		new StringBuilder();
		return origin.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
	}

	/**
	 * Posts a top-level comment (request 333) with -1 as the last argument.
	 */
	private void postComment(String commentText) {
		if (!"".equals(commentText)) {
			RequestFactory.buildTextTypeRequest(appointment.getId().longValue(), commentText, -1)
					.send(getActivityContext(), 333, StringDecryptor.decrypt(""));
		} else {
			showToast2(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Request 100 returns from FreeReplyDateActivity after a sign-up. resultCode 1 makes finish
	 * report RESULT_OK, self is added to the reply list, and 1 is added to the shown count.
	 * Request 101 returns the follower to share with, and the share goes out through IM with
	 * handler code 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode2, Intent data) {
		super.onActivityResult(requestCode, resultCode2, data);
		if (resultCode2 == RESULT_OK && appointment != null) {
			if (requestCode == 100) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					resultCode = 1;
					ReplyData replyData = (ReplyData) extras.getSerializable(StringDecryptor.decrypt(""));
					appointment.setReplyState(1);
					appointment.setReplyCommentId(Long.parseLong(replyData.getReply().getId()));
					appointment.setGiftId(replyData.getReply().getGift() == null ? 0L : replyData.getReply().getGift().getId());
					appointment.getReplyInfo().setUsers(updateSelfInList(replyData.getUsers(), StringDecryptor.decrypt("")));
					Logger.log(StringDecryptor.decrypt(""), replyData.getUsers().size() + StringDecryptor.decrypt(""));
					appointment.setReplyPrice(0.0);
					showReplyers(appointment.getReplyInfo().getUsers(), 1);
					updateButtonsVisibility();
					Logger.log(StringDecryptor.decrypt(""), replyData.getUsers().get(0).getAvatar() + StringDecryptor.decrypt(""));
				}
			} else if (requestCode == 101) {
				chosenUser = (User) data.getSerializableExtra(StringDecryptor.decrypt(""));
				// Constant tags for pay mode 0, 1 or other, plus an extra constant when the gift
				// was accepted, are joined into one field of the share payload.
				String payTag = appointment.getPayMode().intValue() == 0 ? StringDecryptor.decrypt("")
						: appointment.getPayMode().intValue() == 1 ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");

				String payTag2 = appointment.getGiftAccepted().intValue() == 1 ? StringDecryptor.decrypt("") : "";

				String content = JsonBuilder.buildRequest(StringDecryptor.decrypt(""), appointment.getId().longValue(),
						appointment.getSponsor().getCredit().intValue(),
						DateUtils.formatDate(appointment.getDateTime(), StringDecryptor.decrypt("")),
						payTag + payTag2, appointment.getDateType() == null ? 0 : appointment.getDateType().intValue());
				ImMessageHelper.sendRichContent(getActivityContext(), appointment.getTitle(), appointment.getTheme(),
						appointment.getPicture(), chosenUser, content, false, handler, 1);
			}
		}
	}

	/**
	 * 根据 action 把当前用户加入或移出报名列表
	 */
	private List<User> updateSelfInList(List<User> userList, String action) {
		if (userList == null) {
			userList = new ArrayList<User>();
		}
		int selfPos = -1;
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
				selfPos = i;
				break;
			}
		}
		if (TextUtils.equals(action, StringDecryptor.decrypt("")) && selfPos == -1) {
			userList.add(MyApplication.currentUser);
		} else if (TextUtils.equals(action, StringDecryptor.decrypt("")) && selfPos != -1) {
			userList.remove(selfPos);
		}
		return userList;
	}

	/**
	 * Stores the theme, sponsor id, appointment id and sponsor sex for the reply screen. A VIP, a
	 * zero reply price or the cached key opens FreeReplyDateActivity for result 100; everyone else
	 * is sent to VipActivity.
	 */
	protected void openReply() {
		Double replyPrice = appointment.getReplyPrice();
		PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getTheme());
		PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getSponsor().getUserId().longValue());
		PrefsHelper.put(StringDecryptor.decrypt(""), appointment.getId().longValue());
		PrefsHelper.put(StringDecryptor.decrypt(""), (long) appointment.getSponsor().getSex().intValue());

		int participantCount = MyApplication.appConfig.getParticipantCount();
		int score = MyApplication.appConfig.getScore();
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + score + StringDecryptor.decrypt("") + participantCount);
		AnalyticsTracker.reportChoiceTrackedAlt(3);
		cachedKey = PrefsHelper.getString(StringDecryptor.decrypt("") + appointment.getId());

		if (MyApplication.isVip() || (replyPrice.doubleValue() == 0.0 || TextUtils.equals(cachedKey, StringDecryptor.decrypt("")))) {
			Intent intent = new Intent(this, FreeReplyDateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
		} else {
			startActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), DetailTestActivitiy.class);
		}
	}

	/**
	 * Focusable popup with two rows, whose labels depend on ownership and on gift status 3. The
	 * label texts are copied to fields, and handleOption receives them to choose the action.
	 * Setting a background drawable lets touches outside dismiss the popup.
	 */
	private PopupWindow createOptionsPopup(boolean isMine) {

		View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.yh_detail_options_pop, null, false);
		final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout optionOne = (LinearLayout) view.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout optionTwo = (LinearLayout) view.findViewById(R.id.detail_options_option_two_ll);
		TextView optionOneLabel = (TextView) view.findViewById(R.id.detail_options_option_one_tx);
		TextView optionTwoLabel = (TextView) view.findViewById(R.id.detail_options_option_two_tx);
		optionOneText = null;
		optionTwoText = null;
		if (isMine) {
			if (appointment.getGiftStatus() != null && appointment.getGiftStatus().intValue() == 3) {
				optionOneLabel.setText(StringDecryptor.decrypt(""));
				optionTwoLabel.setText(StringDecryptor.decrypt(""));
			} else {
				optionOneLabel.setText(StringDecryptor.decrypt(""));
				optionTwoLabel.setText(StringDecryptor.decrypt(""));
			}
		} else {
			optionOneLabel.setText(StringDecryptor.decrypt(""));
			optionTwoLabel.setText(StringDecryptor.decrypt(""));
		}

		optionOneText = optionOneLabel.getText().toString();
		optionTwoText = optionTwoLabel.getText().toString();

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		optionOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				handleOption(optionOneText);
			}
		});
		optionTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				handleOption(optionTwoText);
			}
		});
		return popup;
	}

	/**
	 * Maps a label text to an action. Sharing opens ChoiceFollowActivity for result 101, changing
	 * the time opens the picker, and cancelling asks for confirmation before request 119. One
	 * option sends request 555, and reporting asks for confirmation before request 777.
	 */
	protected void handleOption(String option) {
		if (!TextUtils.isEmpty(option)) {
			if (TextUtils.equals(option, StringDecryptor.decrypt(""))) {
				Intent intent = new Intent(getActivityContext(), ChoiceFollowActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startActivityForResult(intent, 101);
			} else if (TextUtils.equals(option, StringDecryptor.decrypt(""))) {
				buildDateOptions();
				// The picker is created only on the first use and then reused, so it keeps the
				// arrays from the first buildDateOptions call. Its initial selection is
				// dateItems[1], today's date.
				if (choiceDialog == null) {
					choiceDialog = DateTimeSelectDialog.create(
							getActivityContext(), R.style.Dialog,
							dateItems[1], dateItems,
							dateValues);
					choiceDialog.setListener(new DateTimeSelectDialog.DateTimeSelectListener() {

						@Override
						public void onDateTimeSelected(String date, int selections) {
							submitDate(date, selections, appointment.getId().longValue());
						}
					});
				}
				choiceDialog.show();
			} else if (TextUtils.equals(option, StringDecryptor.decrypt(""))) {
				confirmDialog = new ConfirmDialog(getActivityContext(), R.style.Dialog);
				confirmDialog.setMessage(StringDecryptor.decrypt(""));
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						showLoadingDialog(null);
						RequestFactory.cancelAppointment(null, "" + appointment.getId(), 0).send(getActivityContext(), 119);
					}
				});
				confirmDialog.show();
			} else if (TextUtils.equals(option, StringDecryptor.decrypt(""))) {
				RequestFactory.buildIdRequest(appointment.getId()).send(getActivityContext(), 555, StringDecryptor.decrypt(""));
			} else if (TextUtils.equals(option, StringDecryptor.decrypt(""))
					&& (confirmDialog == null || !confirmDialog.isShowing())) {
				confirmDialog = new ConfirmDialog(getActivityContext(), R.style.Dialog);
				confirmDialog.setMessage(StringDecryptor.decrypt(""));
				confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						if (MyApplication.currentUser == null) {
							ActivityJumper.openActivityOrLogin(getActivityContext(), DetailTestActivitiy.class);
						} else {
							RequestFactory.buildLongEventAltRequest(appointment.getId().longValue(), 0)
									.send(getActivityContext(), 777, StringDecryptor.decrypt(""));
						}
					}
				});
				confirmDialog.show();
			}
		}
	}

	/**
	 * Picks 0 to 3 map to types 1, 3, 4 and 5, each with its own suffix. A date containing a
	 * marker constant becomes type 2, dated seven days ahead. Calendar is lenient, so day 25 plus
	 * 7 in a 30-day month rolls to the 2nd of the next month.
	 */
	protected void submitDate(String date, int selections, long appointmentId) {
		int dateType = -1;
		String extra2 = null;
		switch (selections) {
		case 0:
			dateType = 1;
			extra2 = StringDecryptor.decrypt("");
			break;
		case 1:
			dateType = 3;
			extra2 = StringDecryptor.decrypt("");
			break;
		case 2:
			dateType = 4;
			extra2 = StringDecryptor.decrypt("");
			break;
		case 3:
			extra2 = StringDecryptor.decrypt("");
			dateType = 5;
			break;
		default:
			break;
		}

		String value;
		if (date.contains(StringDecryptor.decrypt(""))) {
			//待定：取一周后的日期
			dateType = 2;
			String suffix = StringDecryptor.decrypt("");
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 7);
			value = dateFormat.format(cal.getTime()) + suffix;
		} else {
			value = date + extra2;
		}

		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildTextIntLongRequest(value, dateType, appointmentId).send(getActivityContext(), 118, StringDecryptor.decrypt(""));
	}

	/** 生成时间选择项 */
	protected void buildDateOptions() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		if (dateItemList == null) {
			dateItemList = new ArrayList<String>();
		}
		dateItemList.add(StringDecryptor.decrypt(""));
		dateItemList.add(dateFormat.format(cal.getTime()));
		for (int i = 0; i < 13; i++) {
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
			dateItemList.add(dateFormat.format(cal.getTime()));
		}
		int size = dateItemList.size();
		dateItems = dateItemList.toArray(new String[size]);

		if (dateValues == null) {
			if (dateValueList == null) {
				dateValueList = new ArrayList<String>();
				dateValueList.add(StringDecryptor.decrypt(""));
				dateValueList.add(StringDecryptor.decrypt(""));
				dateValueList.add(StringDecryptor.decrypt(""));
				dateValueList.add(StringDecryptor.decrypt(""));
			}

			int size2 = dateValueList.size();
			dateValues = dateValueList.toArray(new String[size2]);
		}
	}

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void goLogin() {
		ActivityJumper.openActivityOrLogin(getActivityContext(), DetailTestActivitiy.class);
	}

	/**
	 * Opens the user's own home or another user's home; the other user's id is passed through
	 * PrefsHelper. Not logged in means login first.
	 */
	private void openUserHome(long userId) {
		if (isLoggedIn()) {
			if (userId == MyApplication.getCurrentUserId().longValue()) { //自己的个人主页
				startActivity2(MeHomeActivity.class);
			} else { //其他人的个人主页
				PrefsHelper.put(StringDecryptor.decrypt(""), userId);
				startActivity2(OthersHomeActivity.class);
			}
		} else {
			goLogin();
		}
	}

	/**
	 * The sponsor and anyone who has already responded only get a toast. With gift status 0, a
	 * user who has not signed up opens the reply flow, and one who has gets a toast. Statuses 1 to
	 * 6 each show a toast.
	 */
	private void handleReplyAction() {

		int type = appointment.getGiftStatus();
		int hasRespond = appointment.getResponded();

		if (appointment.getSponsor().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) { //发起者
			showToast2(StringDecryptor.decrypt(""));
			return;
		}

		if (hasRespond == 1) {
			showToast2(StringDecryptor.decrypt(""));
			return;
		}

		switch (type) {
		case 0:
			if (appointment.getMyReplyState().intValue() == 0) {
				openReply();
			} else if (appointment.getMyReplyState().intValue() == 1) {
				showToast2(StringDecryptor.decrypt(""));
			}
			break;

		case 1:
			showToast2(StringDecryptor.decrypt(""));
			break;

		case 2:
			showToast2(StringDecryptor.decrypt(""));
			break;

		case 3:
			showToast2(StringDecryptor.decrypt(""));
			break;

		case 4:
		case 5:
		case 6:
			showToast2(StringDecryptor.decrypt(""));
			break;
		default:
			break;
		}
	}

	/**
	 * @return true if the first price is not zero
	 */
	private boolean hasPrice(double a, double b) {
		return a != 0.0;
	}

	/**
	 * Video takes priority: the download button shows over the video cover. Otherwise the picture
	 * shows and opens full screen when tapped. With neither, a banner is chosen by sponsor id mod
	 * 3 (1001 gives 2) for type 0 or null, else a picture by date type.
	 */
	void bindCover() {
		if (appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl())) {
			videoDownBtn.setVisibility(View.VISIBLE);
			new ImageLoader(appointment.getVideoCover(), appointment.getVideoCover() + StringDecryptor.decrypt(""))
					.display(videoBgImg, getWindowManager().getDefaultDisplay().getWidth());
		} else if (!TextUtils.isEmpty(appointment.getPicture())) {
			final String photoUrl = appointment.getPicture();
			new ImageLoader(photoUrl, appointment.getPicture()).display(videoBgImg, MyApplication.deviceInfo.screenWidth);
			final PhotoDetailDialog photoDetailDialog = new PhotoDetailDialog(this, null, false);
			final List<MultiPictureBean> datas = new ArrayList<MultiPictureBean>();
			MultiPictureBean mPictureBean = new MultiPictureBean();
			mPictureBean.setUrl(photoUrl);
			datas.add(mPictureBean);
			videoBgImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					photoDetailDialog.setPictures(0, datas);
					photoDetailDialog.show();
				}
			});
		} else {
			if (appointment.getDateType() == null || appointment.getDateType().intValue() == 0) {
				int t = (int) (appointment.getSponsor().getUserId() % 3L);
				videoBgImg.setImageResource(MyApplication.bannerPicMap.get(t).intValue());
			} else {
				videoBgImg.setImageResource(MyApplication.categoryPicMap.get(appointment.getDateType()).intValue());
			}
		}
	}

	/**
	 * Hides the cover and plays the given path. Any exception from the player is dropped, and the
	 * video view is left visible.
	 */
	public void playVideo(String videoPath) {
		if (videoView != null) {
			try {
				videoBgImg.setVisibility(View.GONE);

				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(videoPath);
				videoView.play();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * toggleSoftInput flips the keyboard's current state. The flag makes sure it is flipped only
	 * after showInput has set it, and clears it afterwards.
	 */
	protected void hideInput() {
		if (isKeyboardHidden) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = getSystemService(InputMethodManager.class);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			isKeyboardHidden = false;
		}
	}

	/**
	 * The 100 ms delay gives focus time to reach the edit box before the keyboard is requested.
	 * The flag is set only once the request runs.
	 */
	private void showInput() {

		Logger.log("", StringDecryptor.decrypt(""));
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
				inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				isKeyboardHidden = true;
			}
		}, 100L);
	}

	/**
	 * Storing the new intent lets onResume read reply data delivered by a later launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning from recharge refreshes the balance and pay choice in an open gift dialog.
		if (giftDialog != null && giftDialog.isShowing()) {
			updateGiftDialog();
		}

		// Reply data in the intent is applied the same way as result 100, except that the list is
		// not passed through updateSelfInList. The extra is then cleared, so it is applied only
		// once.
		ReplyData replyData2 = (ReplyData) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		if (replyData2 != null) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			appointment.setReplyState(1);
			appointment.setReplyCommentId(Long.parseLong(replyData2.getReply().getId()));
			appointment.setGiftId(replyData2.getReply().getGift() == null ? 0L : replyData2.getReply().getGift().getId());
			appointment.getReplyInfo().setUsers(replyData2.getUsers());
			appointment.setReplyPrice(0.0);
			showReplyers(appointment.getReplyInfo().getUsers(), 1);
			updateButtonsVisibility();
			getIntent().putExtra(StringDecryptor.decrypt(""), (Serializable) null);
		}
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.stop();
		}
		// The keyboard is hidden and the video stopped whenever the screen leaves the foreground.
		if (isKeyboardHidden) {
			hideInput();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoDownloader != null) {
			videoDownloader.cancelled = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stop();
		}
		// A boolean preference, default true, is turned off when the screen is destroyed.
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), true)) {
			PrefsHelper.put(StringDecryptor.decrypt(""), false);
		}
		super.onDestroy();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (videoDownloader != null) {
			videoDownloader.cancelled = true;
		}
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Handles the gift dialog buttons and the chat layout, which are wired to the activity
		// rather than to buttonListener.
		switch (v.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if (giftDialog != null && giftDialog.isShowing()) {
				giftDialog.dismiss();
				selectedGoods = null;
			}
			break;

		case R.id.jm_gifts_give_btn:
			if (selectedGoods == null) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				if (!giftPayFlag) {
					if (TextUtils.equals(giftPayType, StringDecryptor.decrypt(""))) {
						startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), DetailTestActivitiy.class);
					} else {
						startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), DetailTestActivitiy.class);
					}
				} else { //赠送
					// Purchase arguments: way 3, buyer 1 when the pay type matches one constant
					// and 0 otherwise, the sponsor as receiver, type 0 and the appointment's
					// invite id.
					sendGift(3, selectedGoods.getId(), TextUtils.equals(giftPayType, StringDecryptor.decrypt("")) ? 1 : 0,
							"" + appointment.getSponsor().getUserId().longValue(), 0, appointment.getInviteId().longValue());
				}
			}
			break;

		case R.id.detail_buttom_desire_ok_ll:
			// Private chat with the sponsor opens only while the RongIM client is connected;
			// otherwise the tap does nothing.
			if (RongIM.getInstance().getCurrentConnectionStatus()
					.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getActivityContext(), "" + appointment.getSponsor().getUserId().longValue(),
						appointment.getSponsor().getName());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Reports RESULT_OK after a sign-up and 507 after a cancelled sign-up; otherwise no result
		// is set here.
		if (resultCode == 1) {
			setResult(RESULT_OK);
		} else if (resultCode == RESULT_OK) {
			setResult(507);
		}
		super.finish();
	}

	/**
	 * Asks for the page after the last loaded comment, using its id as the cursor (request 444).
	 * When the appointment reports no more pages, it just ends the loading state.
	 */
	public class LoadMoreListener implements DetailListView.OnLoadListener {
		@Override
		public void onLoad() {
			if (appointment.hasMore()) { //有下一页
				Long lastId = commentList.get(commentList.size() - 1).getCommentId();
				Integer lastCommentObjectType = 0;
				RequestFactory.buildStatusRequest(appointment.getId().longValue(), lastId, lastCommentObjectType, false)
						.send(getActivityContext(), 444, StringDecryptor.decrypt(""));
			} else {
				listView.finishLoadMore();
			}
		}
	}
}
