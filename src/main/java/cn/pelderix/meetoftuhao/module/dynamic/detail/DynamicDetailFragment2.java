/*
 * Shows one feed post in detail: a header with its media (a video with cover, a strip of pictures,
 * or none), its text with clickable topic spans and its like list, then a paged comment list and a
 * bottom bar for commenting, replying, liking and greeting. onCreateView wires the views, draws
 * the media from the post it was given, and sends request 211 for the full post. onResponse then
 * dispatches on request code, and bindDynamic rebuilds the header and comment adapter from the
 * parsed post. The handler is an internal message bus: 510/511/512 open, reply to or delete
 * comments, 601/602 come from the "more" popup, and 1 follows a greeting. Comments, deletions and
 * likes are applied to the local post before the server answers, and for type-1 posts each change
 * is pushed back to the host activity through replaceDynamic.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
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

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.base.FrameFragment;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;
import frame.image2.BitmapUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Suppresses the lint rule against the constructor that takes a Dynamic; when the framework
 * recreates the fragment it uses the no-arg constructor, and the post is then read back from the
 * saved state in onCreateView.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends FrameFragment {

	/**
	 * The post on screen. Comment and like actions change it in place, response 211 replaces it
	 * with the parsed full version, and message 601 replaces it with the popup's object.
	 */
	private Dynamic dynamic;

	/**
	 * Index of this post in the host activity's list; passed to headerView.setVideo and to
	 * replaceDynamic.
	 */
	private int position;

	private ScreenInfo screenInfo;
	/**
	 * Side length of a picture-strip thumbnail: (screen width − 78dp) / 4 + 2dp. For example, on a
	 * 1080px screen where a dp is 3px: (1080 − 234) / 4 = 211 by integer division, plus 6 gives
	 * 217.
	 */
	private int picSize;
	/**
	 * Put into the result intent when the user deletes their own type-0 post (response 115).
	 */
	private String source;
	
	private Button sendButton;
	private Button commentButton;
	private Button zanButton;
	private ProgressBar unclickProgress;
	/**
	 * Overlay that is visible while request 211 is pending; on failure its progress bar is hidden
	 * and the back button is shown instead.
	 */
	private RelativeLayout unclickLayout;

	private TextView unclickText;

	private DetailListView listView;

	private CommentAdapter commentAdapter;

	private EditText commentEdit;

	/**
	 * Cover that is visible while the keyboard is up; tapping it hides the keyboard.
	 */
	private RelativeLayout coverLayout;

	private View rootView;

	/**
	 * Set true 100 ms after showKeyboard runs. Cleared by hideKeyboard, or by the layout listener
	 * once the visible window grows back to nearly full height.
	 */
	private boolean keyboardShown;

	private DynamicVideoPicDetailActivity picDetailActivity;
	private DetailButtomScrollView bottomScrollView;
	
	/**
	 * Read from preferences once, when the fragment is built, and compared with the current user's
	 * id to decide whether the membership gate applies.
	 */
	private Long userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));

	/**
	 * Installed as the list's external scroll listener in initListView. It only acts for members
	 * or for the post's own author.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Once the header has scrolled off (first visible item past 0), the bottom menu is
			// opened straight away.
			if(firstVisibleItem>0&&(MyApplication.hasActiveMembership()||(dynamic!=null&&dynamic.getUser()!=null&&dynamic.getUser().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()))){
				if(!bottomScrollView.isMenuOpen())
					bottomScrollView.showMenu();
				return;
			}
			// While the header is still the first row, its top offset is recorded, and
			// scrollRunnable is rescheduled 150 ms out on each event. Only the last event in a
			// burst of scrolling therefore decides the menu state.
			if (firstVisibleItem == 0&&(MyApplication.hasActiveMembership()||(dynamic!=null&&dynamic.getUser()!=null&&dynamic.getUser().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()))) {
				if (view.getChildAt(0) != null) {
					Rect rcf=new Rect();
					scrollTop=view.getChildAt(0).getTop();
					handler.removeCallbacks(scrollRunnable);
					handler.postDelayed(scrollRunnable, 150);
				}
			}	
		}
	};
	
	/**
	 * Top of the list's first child when last recorded; negative once the header moves up.
	 */
	int scrollTop;
	Runnable scrollRunnable=new Runnable() {
		
		@Override
		public void run() {
			
			// Threshold is half the header height. With an 800px header, a top of −450 gives 450 >
			// 400 and opens the menu, while −300 closes it. It is not closed while the keyboard is
			// up, so the input bar stays visible.
			if(Math.abs(scrollTop)>headerView.headerRoot.getMeasuredHeight()/2){
				if(!bottomScrollView.isMenuOpen())
					bottomScrollView.showMenu();

			}else{
				if(bottomScrollView.isMenuOpen()&&!keyboardShown)
					bottomScrollView.hideMenu();
			}
		}
	};;
	
	private DynamicDetailHeader headerView;
	
	private LinearLayout backLayout;
	private LinearLayout moreLayout,topBackLayout,backButtonLayout;

	/**
	 * Built on the first multi-picture bind; later binds only call notifyDataSetChanged on it.
	 */
	private PictureAdapter picAdapter;

	/**
	 * Full-screen picture viewer, opened by a tap on the main image of a multi-picture post.
	 */
	private PhotoDetailDialog picViewer;

	private LinearLayout greetLayout;
	private ImageView greetImage;

	/**
	 * The greet button appears only on other users' posts. A tap sends a greeting only when the
	 * author's score is non-null and non-zero; response 118 sets it to 0, which also switches the
	 * icon to the greeted one.
	 */
	private void initGreet(){
		greetImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		greetLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		// Reads MyApplication.currentUser, so a current user must be loaded before the view is
		// created.
		if (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue()!=MyApplication.currentUser.getUserId().longValue()) {
			greetLayout.setVisibility(View.VISIBLE);
			greetLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dynamic.getUser().getScore()!=null&&dynamic.getUser().getScore() != 0) {
						AnalyticsTracker.reportPlayStart();
						sendGreet();
					}							
				}
			});
		} else {
			greetLayout.setVisibility(View.GONE);
		}
	} 
	
	/**
	 * Parsed from the response to request 118 and read by handler case 1.
	 */
	Greet greet;

	/**
	 * Per-user chat cache, loaded from ImMessageHelper under the author's user id.
	 */
	private ConcurrentHashMap<String, Object> cacheMap;

	/**
	 * Message codes: 1 after a greeting is sent, 510 new comment, 511 reply, 512 delete comment,
	 * 513 membership toast, 124 tag text, 601 and 602 the popup's actions on someone else's or
	 * one's own post.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is what response 118 passes to ImMessageHelper.sendTextMessage along with
			// this handler.
			case 1: {
				// greeting sent: update the local chat cache for this user
				final User user = dynamic.getUser();
				if (user != null && greet != null) {
					greet.getGreetId();
					Integer greetType = greet.getGreetType();
					// With no cache for this user, a fresh map of five entries is built and saved.
					// Otherwise the same values go through saveCacheFields, with null in the
					// positions this code does not set.
					cacheMap = ImMessageHelper.loadCache("" + user.getUserId().longValue());
					if (cacheMap == null) {
						cacheMap = new ConcurrentHashMap<String, Object>();
						cacheMap.put(StringDecryptor.decrypt(""),
								user.getLevel() == null ? StringDecryptor.decrypt("") : "" + user.getLevel().intValue());
						cacheMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						cacheMap.put(StringDecryptor.decrypt(""),
								greetType == null ? StringDecryptor.decrypt("") : "" + greetType.intValue());
						cacheMap.put(StringDecryptor.decrypt(""), true);
						cacheMap.put(StringDecryptor.decrypt(""),
								user.getSex() == null ? StringDecryptor.decrypt("") : "" + user.getSex().intValue());
						ImMessageHelper.saveCache("" + user.getUserId().longValue(), cacheMap);
					} else {
						ImMessageHelper.saveCacheFields("" + user.getUserId().longValue(), null,
								greetType == null ? StringDecryptor.decrypt("") : "" + greetType.intValue(),
								Boolean.valueOf(true),
								user.getLevel() == null ? StringDecryptor.decrypt("") : "" + user.getLevel().intValue(),
								user.getSex() == null ? StringDecryptor.decrypt("") : "" + user.getSex().intValue(),
								null, null, null);
					}
					// Sets the author's counter to 1.
					ImMessageHelper.initCounter("" + user.getUserId().longValue(), Integer.valueOf(1));
					// Fetches up to 2 of the latest private messages with the author. When there
					// is one message or none, the private conversation with that user is removed.
					// Errors are ignored.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
							"" + user.getUserId().longValue(), 2,
							new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

								@Override
								public void onSuccess(List<io.rong.imlib.model.Message> messages) {
									if (messages == null || messages.size() <= 1) {
										RongIM.getInstance().removeConversation(
												Conversation.ConversationType.PRIVATE,
												"" + user.getUserId().longValue(), null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
								}
							});
				}
				break;
			}
			// Starts a top-level comment. The tag set here is what the send button tests to choose
			// between request 111 (new comment) and 112 (reply).
			case 510: //点击编辑框
		
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(StringDecryptor.decrypt(""));
				commentEdit.setTag(StringDecryptor.decrypt(""));
				showKeyboard();
				// Clears the reply position left over from an earlier reply.
				replyPosition = 0;
				// The menu opens 500 ms later, after the keyboard has had time to come up.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						if(!bottomScrollView.isMenuOpen())
							bottomScrollView.showMenu();
					}
				},500);
				break;
			// Starts a reply. msg.obj carries the target comment, arg1 its list position and arg2
			// a pixel offset, which scrollToComment uses.
			case 511://回复
				replyComment = (DynamicComment) msg.obj;
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(StringDecryptor.decrypt(""));
				commentEdit.setHint(StringDecryptor.decrypt("")
						+ replyComment.getNickname() + StringDecryptor.decrypt(""));
				// This overwrites the tag set two lines above, so the tag ends up as the
				// replied-to user's id and the send button takes the reply branch.
				commentEdit.setTag(replyComment.getUserId());

				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				scrollToComment();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!bottomScrollView.isMenuOpen())
							bottomScrollView.showMenu();

					}
				},500);
				break;

			// The delete dialog is built once and reused. If it is already showing, further delete
			// messages do nothing.
			case 512://删除
				deleteComment = (DynamicComment) msg.obj;
				if(deleteDialog==null){
					deleteDialog = new ConfirmDialog(getActivity(),
							R.style.Dialog);	
					deleteDialog.setMessage(StringDecryptor.decrypt(""));

					deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

						@Override
						public void onConfirm() {
							// Request 333 has no case in onResponse, so only the base class sees
							// its result. The local removal below happens straight away.
							RequestFactory.buildDeleteCommentRequest(deleteComment.getId()).send(self(),
									333);
							// The count is decremented and the comment removed from the local list
							// before the server confirms.
							dynamic.setCommentCount(dynamic.getCommentCount()-1);
							dynamic.getComments().remove(deleteComment);
							commentAdapter.notifyDataSetChanged();
							updateCommentCount();
						}
					});
					deleteDialog.show();
				}else if(!deleteDialog.isShowing()){
					deleteDialog.setMessage(StringDecryptor.decrypt(""));

					deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

						@Override
						public void onConfirm() {
							RequestFactory.buildDeleteCommentRequest(deleteComment.getId()).send(self(),
									333);
							dynamic.setCommentCount(dynamic.getCommentCount()-1);
							dynamic.getComments().remove(deleteComment);
							commentAdapter.notifyDataSetChanged();
							updateCommentCount();
						}
					});
					deleteDialog.show();
				}
				break;
			// Toast for users blocked by the membership gate; which of two texts is shown depends
			// on the feature flag in userDataConfig.
			case 513:
				String cont=MyApplication.userDataConfig.isFeatureEnabled()?StringDecryptor.decrypt(""):StringDecryptor.decrypt("");
				showToast(cont);
				break;
			// Shows msg.obj as the header's tag text, and hides that view when the text equals one
			// fixed string.
			case 124:
				headerView.tagText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
					headerView.tagText.setVisibility(View.GONE);
				}
				break;
			// Action on another user's post: the post from msg.obj becomes the current one, a
			// progress dialog opens, and request 114 is sent. Response 114 closes the dialog and
			// shows a toast.
			case 601:
				
				dynamic = (Dynamic) msg.obj;
				showProgressDialog(null);
				RequestFactory.buildIdQueryRequest(dynamic.getDynamicId()).send(self(), 114);
				break;
			// Deletion of one's own post: the message depends on whether the post is type 0. On
			// confirm, request 115 is sent with mode 2.
			case 602: //删除
				// A new dialog is made for each message. The anonymous listeners capture this
				// local, which is effectively final.
				ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(),
						R.style.Dialog);
				if (dynamic.getType() == 0) {
					dialog.setMessage(StringDecryptor.decrypt(""));
				} else {
					dialog.setMessage(StringDecryptor.decrypt(""));
				}
				dialog.cancelButton.setText(StringDecryptor.decrypt(""));
				dialog.confirmButton.setText(StringDecryptor.decrypt(""));
				
				dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

					@Override
					public void onConfirm() {
						dialog.dismiss();
						showProgressDialog(null);
						RequestFactory.buildIdModeRequest(dynamic.getDynamicId(), 2).send(
								self(), 115);
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						
						dialog.dismiss();
					}
				});
				dialog.show();
				break;

			default:
				break;
			}
		}
	};

	DynamicComment deleteComment;
	private ConfirmDialog deleteDialog;
	DynamicComment replyComment;

	/**
	 * Needed for recreation by the framework; dynamic stays null until onCreateView restores it.
	 */
	public DynamicDetailFragment2() {
		this(null);
	}

	/**
	 * MyApplication.deviceInfo must already be set, because picSize is computed here from it.
	 */
	public DynamicDetailFragment2(Dynamic dynamic) {
		this.dynamic = dynamic;
		screenInfo = MyApplication.deviceInfo;
		picSize = (screenInfo.screenWidth - screenInfo.dp2px(78)) / 4
				+ screenInfo.dp2px(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DynamicVideoPicDetailActivity; any other activity makes this cast
		// throw ClassCastException.
		picDetailActivity = ((DynamicVideoPicDetailActivity) activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current post is saved as a Serializable so that onCreateView can restore it.
		outState.putSerializable(StringDecryptor.decrypt(""), dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the post only when the no-arg constructor left it null.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecryptor.decrypt(""));
		}
		// menuWidthDp is static, so this write is shared by every DetailButtomScrollView.
		DetailButtomScrollView.menuWidthDp = 0;
		
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
				false);
		topPromptText=(TextView)rootView.findViewById(R.id.yh_prompt_top_tx);
		topPromptText.setText(StringDecryptor.decrypt(""));
		bottomScrollView=(DetailButtomScrollView)rootView.findViewById(R.id.ac_myscrollview);
		Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+userId+MyApplication.getCurrentUserId());	
		// Sliding is set from membership only when the stored user id is not the current user;
		// otherwise the view keeps its default.
		if(userId.longValue()!=MyApplication.getCurrentUserId().longValue())
			bottomScrollView.setSlide(MyApplication.hasActiveMembership());
		// initGreet looks up its views in rootView, so it must run after the inflate.
		initGreet();
		topBackLayout=(LinearLayout)rootView.findViewById(R.id.dynamic_detail_back_ly);
		topBackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For a multi-picture post, the host is told through onClosed before the activity
				// finishes.
				if (dynamic.getType() == 1) {
					picDetailActivity.onClosed();
				}
				getActivity().finish();
			}
		});
		backButtonLayout=(LinearLayout)rootView.findViewById(R.id.dynamic_detail_back11_ly);
		backButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		moreLayout=(LinearLayout)rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dynamic.getUser()!=null){
					// A new popup is built on each tap, keyed to the author's id.
					createMorePopup(dynamic.getUser().getUserId()).showAsDropDown(moreLayout);
				}	
			}
		});
		
		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		
		commentEdit = (EditText) rootView
				.findViewById(R.id.dynamic_detail_editText);
		commentEdit.setTag(StringDecryptor.decrypt(""));
		// Not focusable at first, so a tap reaches the click listener (message 510) instead of
		// opening the keyboard directly.
		commentEdit.setFocusable(false);
			commentEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					// Taps are ignored while the keyboard flag is already set.
					if (!keyboardShown)
						handler.obtainMessage(510).sendToTarget();

				}
			});

		unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// setOnClickListener makes a view clickable even with a null listener, so the overlay
		// takes touches while it is visible.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);

		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_detail_cover_rl);

		coverLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		// The header is added before any adapter is set, then setAdapter(null) attaches the list
		// with no rows until response 211 supplies the comment adapter.
		headerView = new DynamicDetailHeader(
				getActivity());
	    listView.addHeaderView(headerView.headerRoot);
		listView.setAdapter(null);

		initListView();

		picViewer = new PhotoDetailDialog(getActivity(), null, false);

		// Draws the media from the post passed in, so it shows before request 211 returns.
		bindMedia();
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // A non-member viewing another user's post gets toast 513; everyone else opens the
			   // comment box.
			   if(!MyApplication.hasActiveMembership()&&userId.longValue()!=MyApplication.getCurrentUserId().longValue()){
				   handler.obtainMessage(513).sendToTarget();
			   }else{
				   handler.obtainMessage(510).sendToTarget();
			   }
			}
		});
		final View activityRootView = rootView.findViewById(R.id.rl);
		// Detects the keyboard closing. Example: a 2000px root with a 1950px visible frame gives a
		// difference of 50 < 100, so the cover is hidden and the flag cleared; with the keyboard
		// up (say a 1200px frame) the difference of 800 keeps it.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						if (keyboardShown) {
							Rect r = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(r);

							int heightDiff = activityRootView.getRootView()
									.getHeight()
									- (r.bottom - r.top);
							if (heightDiff < 100) {
								coverLayout.setVisibility(View.GONE);
								keyboardShown = false;
							}
						}
					}
				});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Newlines and the normalizeText pattern become spaces, then the ends are trimmed;
				// a result that is empty or all whitespace only shows a toast.
				final String text = normalizeText(commentEdit.getText()
						.toString().trim());
				if (text.equals(""))
					showToast(StringDecryptor.decrypt(""));
				else {
					if (commentEdit.getTag().equals(StringDecryptor.decrypt(""))) {
						RequestFactory.buildIdTextPairRequest(dynamic.getDynamicId(),
								text, null).send(self(), 111);
						// A local comment with no id is put at index 0 straight away. Response
						// 111/112 fills in the id of item 0 if it is still null.
						DynamicComment comment = new DynamicComment();
						comment.setContent(text);
						// The nickname is taken from getEmail and the avatar from getPassword, the
						// same getters the like list and the header avatar use.
						comment.setNickname(MyApplication.currentUser.getEmail());
						comment.setUserId(""
								+ MyApplication.currentUser.getUserId());
						comment.setAvatar(MyApplication.currentUser
								.getPassword());
						comment.setSource(StringDecryptor.decrypt(""));

						dynamic.getComments().add(0, comment);
						dynamic.setCommentCount(dynamic.getCommentCount()+1);
						commentAdapter.notifyDataSetChanged();

						updateCommentCount();
						hideKeyboard();
						commentEdit.setText("");

					} else {
						// Relies on replyComment having been set by message 511.
						RequestFactory.buildIdTextPairRequest(dynamic.getDynamicId(),
								text, replyComment.getUserId()).send(self(), 112);
						DynamicComment comment = new DynamicComment();
						comment.setContent(text);
						comment.setNickname(MyApplication.currentUser.getEmail());
						comment.setUserId(""
								+ MyApplication.currentUser.getUserId());
						comment.setAvatar(MyApplication.currentUser
								.getPassword());
						// Extra and footer carry the replied-to user's id and nickname.
						comment.setExtra( replyComment.getUserId());
						comment.setFooter(replyComment.getNickname());

						comment.setSource(StringDecryptor.decrypt(""));

						dynamic.getComments().add(0, comment);
						dynamic.setCommentCount(dynamic.getCommentCount()+1);
						updateCommentCount();
						commentAdapter.notifyDataSetChanged();
						hideKeyboard();
						commentEdit.setText("");

					}
				}
			}
		});
		// The like toggle updates the local state and icon at once. The server request runs 100 ms
		// later and reads isLiked when it runs: 0 when liked, 1 when unliked.
		zanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount()-1);
					// Removes the current user's entries from the like list.
					for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
						if (dynamic.getLikeUsers().get(i).getUserId().longValue()==MyApplication.getCurrentUserId().longValue()) {
							dynamic.getLikeUsers().remove(i);
						}
					}
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount()+1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setEmail(MyApplication.currentUser.getEmail());
					user.setPassword(MyApplication.currentUser.getPassword());
					dynamic.getLikeUsers().add(0, user);
				}
				updateLikes();
				// The like list may change the header's height, so a new layout pass is requested.
				listView.requestLayout();
				if (dynamic.isLiked()) {
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (dynamic.isLiked()) {
							RequestFactory
									.buildPraiseRequest(dynamic.getDynamicId(), 0)
									.send(self(), 113);
						} else {
							RequestFactory
									.buildPraiseRequest(dynamic.getDynamicId(), 1)
									.send(self(), 113);

						}
					}
				}, 100);
			}
		});
		// Shows the loading overlay and asks for the full post with its query key and index.
		// Response 211 hides the overlay, or on failure shows the back button.
		unclickLayout.setVisibility(View.VISIBLE);
		RequestFactory.buildSettingsRequest(dynamic.getDynamicId(), null,
				true, dynamic.getQueryKey(),
				dynamic.getQueryIndex()).send(self(), 211);		
	
		return rootView;
	}
	/**
	 * The text and action depend on whether the post is the user's own: own posts send message 602
	 * (delete), others send 601.
	 */
	private PopupWindow createMorePopup(final Long userId){
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popup = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

			LinearLayout llayout = (LinearLayout) popupView.findViewById(R.id.dynamic_pop_ll);
			TextView texts = (TextView) popupView.findViewById(R.id.dynamic_pop_tx);
			if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
				texts.setText(StringDecryptor.decrypt(""));
			} else {
				texts.setText(StringDecryptor.decrypt(""));
			}
			// A background drawable is set so that touches outside the popup dismiss it on older
			// platform versions.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
			llayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popup.dismiss();

					if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
						handler.obtainMessage(602, dynamic).sendToTarget();
					} else {						
						handler.obtainMessage(601, dynamic).sendToTarget();
					}
				}
			});
		return popup;
	}
	/**
	 * Sends the author's id, sex and score as request 118. The progress dialog opened here is
	 * closed by response 118.
	 */
	protected void sendGreet() {
		if (dynamic.getUser() != null) {
			showProgressDialog(null);
			RequestFactory.buildTextTextIntRequest(
					"" + dynamic.getUser().getUserId(),
					"" + dynamic.getUser().getSex(), dynamic.getUser().getScore()).send(
					self(), 118, StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Resets the header to show only the media area, then fills it by post type: 0 is a video with
	 * a cover image, 1 is pictures, 2 has no media. It runs once in onCreateView and again in each
	 * bindDynamic.
	 */
	private void bindMedia() {

		headerView.mediaLayout.setVisibility(View.VISIBLE);
		headerView.infoLayout.setVisibility(View.GONE);
		headerView.labelLayout.setVisibility(View.GONE);
		headerView.linkLayout.setVisibility(View.GONE);
		
		switch (dynamic.getType()) {
		case 0: {
			
			// The media area is made square, one screen width high.
			headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
			final Uri uri = Uri.parse(AppUtils2.filterImageUrl(dynamic.getImageUrl()));
			Logger.log(StringDecryptor.decrypt(""), ""+dynamic.getImageUrl());
			Uri backUri = Uri.parse(AppUtils2.filterImageUrl(dynamic.getCoverUrl()));
			// The image URL is shown first, as the low-resolution request, and the cover URL is
			// the final image.
			com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(ImageRequest.fromUri(backUri)).setOldController(headerView.mainImage.getController()).build();
			headerView.mainImage.setController(controller);
			headerView.setVideo(dynamic.getVideoUrl(),position);
			break;
		}
		case 1://多图
			
			final List<MultiPictureBean> list = dynamic.getPictures();
			if (list != null && !list.isEmpty()) {
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				// Strip width is (picSize + 8dp) per picture, capped at the screen width, and
				// scrolling is enabled only when the cap applies. With 217 + 24 = 241px per item
				// on a 1080px screen, 4 pictures need 964px (no scroll) and 5 need 1205px, which
				// is capped at 1080 with scrolling.
				if (list.size() != 1) {
					headerView.pictureList.setVisibility(View.VISIBLE);
					int width = (picSize + screenInfo.dp2px(8))
							* list.size();
					if (width > screenInfo.screenWidth) {
						width = screenInfo.screenWidth;
						headerView.pictureList.setIsNeedScroll(true);
					}else {
						headerView.pictureList.setIsNeedScroll(false);
					}
					headerView.pictureList.getLayoutParams().width = width;
					headerView.pictureList.getLayoutParams().height = picSize;

					// The first picture marked selected is used, or index 0 if none is; it is then
					// marked selected so that the strip and the viewer agree.
					int pos = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isSelected()) {
							pos = i;
							break;
						}
					}
					list.get(pos).setSelected(true);
					headerView.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
					if (picAdapter == null) {
						picAdapter = new PictureAdapter(getActivity(),headerView.mainImage,
								list, picSize);
						headerView.pictureList.setAdapter(picAdapter);

						// From index 4 up, the strip is pre-scrolled by (pos − 2) items; at pos 5
						// that is 3 × 241 = 723px, which leaves the selected item third from the
						// left.
						if (pos > 3) {
							headerView.pictureList.scrollToOffset(((picSize + screenInfo
									.dp2px(8))
									* (pos - 2)));
						}
					} else {
						picAdapter.notifyDataSetChanged();
					}
				} else {
					
					// Height follows the picture's aspect ratio but is never below the screen
					// width. On a 1080px screen, 600×900 gives 1620, 900×600 gives 720 (raised to
					// 1080), and zero sizes give 0 (raised to 1080).
					int width = (int) list.get(0).getWidth();
					int height =(int) list.get(0).getHeight();
					
					int th = 0 ;
					if(width>0&&height>0){
						th = (screenInfo.screenWidth*height )/width;
					}
					if(th<screenInfo.screenWidth){
						th = screenInfo.screenWidth;
					}
					headerView.mediaLayout.getLayoutParams().height = th;
					headerView.mediaLayout.requestLayout();
					final Uri uri2 = Uri.parse(AppUtils2
							.filterImageUrl(list.get(0).getUrl()));
					Uri backUri2 = Uri.parse(AppUtils2
							.filterImageUrl(list.get(0).getThumbUrl()));

					// Acts only when the decoded bitmap exceeds maxImageSize on a side. The target
					// box is half the screen on each axis, with any oversized axis set to
					// maxImageSize instead. With a 4096 limit on a 1080×1920 screen, a 5000×3000
					// bitmap is scaled to 4096×960 and posted to the view.
					com.facebook.imagepipeline.request.BasePostprocessor postprocessor = new com.facebook.imagepipeline.request.BasePostprocessor() {
						
						@Override
						public void process(Bitmap sourceBitmap) {
								int w = sourceBitmap.getWidth();
								int h = sourceBitmap.getHeight();
								if(w>MyApplication.deviceInfo.maxImageSize||h>MyApplication.deviceInfo.maxImageSize){
									Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));	
									int nw = MyApplication.deviceInfo.screenWidth/2;
									int nh = MyApplication.deviceInfo.screenHeight/2;
									if(sourceBitmap.getWidth()>MyApplication.deviceInfo.maxImageSize){
										nw = MyApplication.deviceInfo.maxImageSize;
									}
									if(sourceBitmap.getHeight()>MyApplication.deviceInfo.maxImageSize){
										nh = MyApplication.deviceInfo.maxImageSize;
									}
									final Bitmap bitmap = BitmapUtils.scale(sourceBitmap,nw, nh);
									if (bitmap != null) {
										// the pipeline runs this off the main thread: the view is set on it
										headerView.mainImage.post(new Runnable() {
											@Override
											public void run() {
												headerView.mainImage.setImageBitmap(bitmap);
											}
										});
									}
								}
							
						
						}
						
						@Override
						public String getName() {
							return StringDecryptor.decrypt("");
						}
					};
					// Decoding is capped at half the screen width and half the computed height.
					com.facebook.imagepipeline.common.ResizeOptions resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(screenInfo.screenWidth/2,th/2);
					// The thumbnail URL is the main request, carrying the postprocessor and
					// resize; the full URL is the low-resolution request, and it is loaded
					// directly if the main request fails.
					ImageRequest request = ImageRequestBuilder
							.newBuilderWithSource(backUri2)
							.setPostprocessor(postprocessor)
							.setResizeOptions(resizeOptions).build();
					com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> controllerListener =
							new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>(){
								@Override
								public void onFailure(String id, Throwable throwable) {
									headerView.mainImage.setImageURI(uri2);
								}
							};
					com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
					.setLowResImageRequest(ImageRequest.fromUri(uri2)).setImageRequest(request).setOldController(headerView.mainImage.getController()).build();
					headerView.mainImage.setController(controller);
				}
				// The selected index is looked up again at tap time, since the strip can change
				// the selection after binding.
				headerView.mainImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = 0;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isSelected() == true) {
								pos = i;
								break;
							}
						}
						picViewer.setPictures(pos, list);
						picViewer.show();
					}
				});
			}
			break;
		case 2:
			
			headerView.mediaLayout.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
	}

	
	/**
	 * Load-more asks for the next page of comments (request 212) after the last comment id while
	 * the post reports more; otherwise it stops the loading footer. Pull-to-refresh is disabled.
	 */
	private void initListView() {

		listView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (dynamic.hasMore()) {
					RequestFactory.buildSettingsRequest(dynamic.getDynamicId(),
							dynamic.getLastCommentId(), false,
							null, null).send(self(), 212);
				} else {
					listView.finishLoadMore();
				}
			}
		});

		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		// Connected through the list's own field, not setOnScrollListener.
		listView.mExternalScrollListener = scrollListener;
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);

		// Each case treats a status int of 0 as success and otherwise shows the server's message.
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 111:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Fills in the server id of the optimistic comment at index 0, only when that item
				// still has no id.
				if(dynamic.getComments().size()>0&&dynamic.getComments().get(0).getId()==null)
					dynamic.getComments().get(0).setId(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;

		case 112:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				if(dynamic.getComments().size()>0&&dynamic.getComments().get(0).getId()==null)
					dynamic.getComments().get(0).setId(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 211:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				unclickLayout.setVisibility(View.GONE);
				// The cover URL is kept from the old post, and the selected picture is carried
				// over by matching the old post's first picture id. If the old first picture had
				// id 7, the new picture with id 7 becomes selected.
				Dynamic d = ResponseParser.parseDynamic(json);

				d.setCoverUrl(dynamic.getCoverUrl());
				if (d.getPictures() != null && !d.getPictures().isEmpty()
						&& dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
					long id = dynamic.getPictures().get(0).getId();
					for (int i = 0; i < d.getPictures().size(); i++) {
						MultiPictureBean bean = d.getPictures().get(i);
						if (bean.getId() == id) {
							bean.setSelected(true);
							break;
						}
					}
				}
				// The parsed post replaces the current one, and bindDynamic rebuilds the header
				// and comment adapter from it.
				dynamic = d;
				bindDynamic();

			} else {
				
				showToast(json.optString(StringDecryptor.decrypt("")));
				backButtonLayout.setVisibility(View.VISIBLE);
				unclickProgress.setVisibility(View.GONE);

			}
			break;

		case 212:
			// The footer is stopped first, whether the request succeeded or not.
			listView.finishLoadMore();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				Dynamic d = ResponseParser.parseDynamic(json);
				// New comments are appended, and the has-more flag and the last-comment cursor are
				// advanced for the next load.
				dynamic.getComments().addAll(d.getComments());
				dynamic.setHasMore(d.hasMore());
				dynamic.setLastCommentId(d.getLastCommentId());
				appendComments();

			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 114:dismissDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
			
				showToast(StringDecryptor.decrypt(""));
			
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			
			break;
		case 115:dismissDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Only type-0 posts return a result carrying the source; every successful delete
				// finishes the activity.
				if(dynamic.getType()==0){
					Intent deleteDynamic=new Intent();
					deleteDynamic.putExtra(StringDecryptor.decrypt(""), getSource());
					getActivity().setResult(getActivity().RESULT_OK,deleteDynamic);
					
				}
				
				getActivity().finish();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			
			break;
		case 118:
			dismissDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {

				// A score of 0 marks the author as greeted here and in bindDynamic. The greeting
				// text then goes out through ImMessageHelper, with handler code 1.
				dynamic.getUser().setScore(0);
				greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
				greet = ResponseParser.parseGreet(response.getJson());
				ImMessageHelper.sendTextMessage(greet.getText(),
						"" + dynamic.getUser().getUserId(), greet.getExtra(), handler, 1);
				EventShortcuts.trackEvent45();
			} else {
				showToast(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Full rebind after response 211. A new CommentAdapter is made each time, given the handler
	 * and the author's id.
	 */
	void bindDynamic() {
		bindMedia();
		updateCommentCount();
		updateLikes();
		
		commentAdapter = new CommentAdapter(getActivity(), dynamic,
				handler,dynamic.getUser().getUserId());
		listView.setAdapter(commentAdapter);
		
		if (dynamic.isLiked()) {
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		headerView.infoText.setText(dynamic.getInfoText());
		headerView.setUser(dynamic.getUser());
		
		if(dynamic.getContent()!=null&&!dynamic.getContent().equals("")){
			headerView.contentText.setVisibility(View.VISIBLE);
			// Each occurrence of each topic name is found with indexOf from just past the last
			// match; the loop ends when indexOf returns −1. For content "#a x #a" and topic "#a",
			// the positions are 0 and 5.
			if(dynamic.getTopics()!=null){
				SpannableString spanableInfo = new SpannableString(dynamic.getContent());
				for(Topics topic:dynamic.getTopics()){		
					int start = 0;
					List<Integer> posList = new ArrayList<Integer>();			
					while(dynamic.getContent().contains(topic.getName())){      
						int pos = dynamic.getContent().indexOf(topic.getName(),start);
						if(pos<0){
							break;
						}
						posList.add(pos);
						start = pos+topic.getName().length();
					}
					if(posList.size()>0){
						for(int i=0;i<posList.size();i++){
							// A new span object is made for each range, since one span instance
							// can only be attached to one range.
							TopicClickSpan clickSpan =new TopicClickSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topic);
							spanableInfo.setSpan(clickSpan,
									posList.get(i), posList.get(i)+topic.getName().length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}						
				}	
				headerView.contentText.setText(spanableInfo);
			}else{
				headerView.contentText.setText(dynamic.getContent());	
			}			
		}else{
			headerView.contentText.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.GONE);
		}
		headerView.avatarImage.setImageURI(Uri.parse(AppUtils2
				.filterImageUrl(dynamic.getUser().getPassword())));		
		// With no current user the tap does nothing. The author's id is stored in preferences
		// before OthersHomeActivity is opened.
		headerView.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent=new Intent();
				if (MyApplication.currentUser!=null){
					if((dynamic.getUser().getUserId()+"").equals(MyApplication.currentUser.getUserId().longValue()+"")){
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					}else{
						PrefsHelper.putLong(StringDecryptor.decrypt(""), dynamic.getUser().getUserId().longValue());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}		
				}									
			}
		});
		headerView.badgeView.setVisibility(dynamic.getBadgeFlag()==1?View.VISIBLE:View.GONE);
		
		// A score of exactly 0 shows the greeted icon; a null or non-zero score shows the normal
		// one.
		if (dynamic.getUser().getScore() != null && dynamic.getUser().getScore() == 0) {
			greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
		} else {
			greetImage.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}

	/**
	 * Passes the comment list, which now includes the comments added by response 212, to the
	 * adapter.
	 */
	void appendComments() {
	
		commentAdapter.setComments(dynamic.getComments());
	}

	/**
	 * Does nothing unless the keyboard flag is set.
	 */
	public void hideKeyboard() {
		if (keyboardShown) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = getActivity().getSystemService(InputMethodManager.class);

			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

			keyboardShown = false;
		}
	}

	/**
	 * Both kinds of focus are enabled and requested, so the edit box can take input after starting
	 * non-focusable.
	 */
	private void focusEditText() {
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		commentEdit.requestFocusFromTouch();
	}

	/**
	 * Focus is taken at once and the keyboard is shown 100 ms later; the flag is set only after
	 * that. onPause cancels the pending show.
	 */
	private void showKeyboard() {
		Logger.log("", StringDecryptor.decrypt(""));
		focusEditText();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = getActivity()
						.getSystemService(InputMethodManager.class);
		      imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);

			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

				keyboardShown = true;
			}
		}, 100);

	}

	/**
	 * Reply target set by message 511: the list position and the offset from the bottom used by
	 * scrollToComment.
	 */
	private int replyPosition;
	private int replyOffset;

	private TextView topPromptText;
	
	LinearLayout zanLayout;

	/**
	 * Runs 400 ms later, after the keyboard has resized the list, and puts the row at (list height
	 * − offset) from the top. A 1000px list with offset 300 puts the row's top at 700px.
	 */
	private void scrollToComment() {
		handler.postDelayed(new Runnable() {

	
			@Override
			public void run() {
				int height = listView.getMeasuredHeight();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + height + StringDecryptor.decrypt("") + replyOffset
						+ "  " + replyPosition);
				listView.setSelectionFromTop(replyPosition, height
						- replyOffset);
			}
		}, 400);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Moves focus off the comment box.
		rootView.requestFocus();
		// Drops every pending runnable and message on the handler, such as delayed keyboard, menu,
		// scroll and like tasks.
		handler.removeCallbacksAndMessages(null);
		if (headerView.videoView != null) {
			headerView.videoView.stop();
			if(dynamic!=null&&dynamic.getType()==0){
				headerView.playButton.setVisibility(View.VISIBLE);
			}
		}
		hideKeyboard();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.videoView != null)
			headerView.videoView.stop();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Flags the header's image loader as cancelled when the fragment stops.
		if (headerView.imageLoader != null) {
			headerView.imageLoader.cancelled = true;
		}
	}

	/**
	 * Ensure string is a single line.
	 */
	protected String normalizeText(String text) {
		// Newlines become spaces, then every match of the stored pattern becomes a space as well.
		return text.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
	}
	/**
	 * Any failed request gets the same handling as a failed response 211: the back button is shown
	 * and the progress bar hidden.
	 */
	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		backButtonLayout.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}
	
	/**
	 * 更新赞列表
	 */
	private void updateLikes() {
		// For a type-1 post, the host's copy at this position is replaced so that its list stays
		// in step.
		headerView.setLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(),dynamic.getDynamicId());
		if (dynamic.getType()==1) {
			// 同步dynamics
			picDetailActivity.replaceDynamic(position, dynamic);
		}
	}

	void updateCommentCount() {
		headerView.setCommentCount(dynamic.getCommentCount());
		if (dynamic.getType()==1) {
			// 同步dynamics
			picDetailActivity.replaceDynamic(position, dynamic);
		}
	}
}
