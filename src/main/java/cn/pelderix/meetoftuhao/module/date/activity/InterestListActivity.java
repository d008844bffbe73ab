/*
 * Shows the interest list for the current user, filtered by sex, with pull-to-refresh and
 * page-by-page loading. With no current user it opens login and closes; otherwise it shows any
 * cached list at once, then requests the first page as request 31 with lastId 0. For request 31
 * onError parses and caches the list into interestList and onResponse hands it to the adapter,
 * while request 32 appends the next page after lastId. A slide-down panel picks the sex filter,
 * kept in preferences, and handler messages from the adapter open a user's home page or a dialog
 * that forwards a date invitation through RongIM.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.MainTopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InviteShareMsgDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

// 兴趣列表
public class InterestListActivity extends BaseActivity {
	
	private RefreshListView listView; // 兴趣列表
	private InterestAdapter interestAdapter; // 兴趣列表适配器
	// 浮层相关
	private RelativeLayout overflowBgLayout, floatLayout; // 整个布局、弹出布局
	private LinearLayout selectLayout; // 选择性别
	private RadioGroup sexGroup; // 性别组
	private RadioButton allSexRadio, maleRadio, femaleRadio;
	private TranslateAnimation showAnimation, hideAnimation;
	/**
	 * Sex filter sent with every list request: 0, 1 or 2, where 2 is stored when neither male nor
	 * female is checked.
	 */
	private Integer sexType = -1; // 性别筛选
	private MainTopBarView topBar; // 顶部栏
	private CacheUtil<InterestList> interestCache; // 兴趣缓存
	private InterestList interestList; // 兴趣列表信息
	private User targetUser; // 目标用户
	/**
	 * Read from preferences in handler case 12; sendInterestMessage sends nothing unless all three
	 * are non-empty.
	 */
	private String title, content, imageUrl; // 约会信息
	private InviteShareMsgDialog sharePopup;
	/**
	 * lastId starts at 0 and is the cursor only for load-more requests (32); refreshes always send
	 * 0.
	 */
	private long userId, lastId; // userId表示当前用户id, lastId表示当前页最后一条的id
	/**
	 * Copied from the parsed list in onError; updateLoadMoreState reads interestList.isHasMore()
	 * directly.
	 */
	private boolean hasMore; // 是否还有更多
	
	// 消息监听器
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11:
					User user = (User)msg.obj;// 得到该用户对象，根据id判断是打开自己的主页还是别人的主页
					// Compares longValue() because both ids are Long objects, and == on boxed
					// values compares references.
					if (user.getUserId().longValue()==MyApplication.getCurrentUserId().longValue()) {
						startActivity2(MeHomeActivity.class);
					} else {
						// The chosen user's id is stored in preferences just before
						// OthersHomeActivity opens; no intent extra carries it.
						PrefsHelper.putLong(StringDecryptor.decrypt(""), user.getUserId().longValue());
						startActivity2(OthersHomeActivity.class);
					}
					break;
				case 12: {// 转发约会
					targetUser = (User)msg.obj;// 获取目标用户
					// Forwarding to oneself is refused with a toast, and no dialog is built.
					if (targetUser.getUserId().longValue()==MyApplication.getCurrentUserId().longValue()) {// 目标是自己
						showToast2(StringDecryptor.decrypt(""));
					} else {
						title = PrefsHelper.getString(StringDecryptor.decrypt(""));
						content = PrefsHelper.getString(StringDecryptor.decrypt(""));
						imageUrl = PrefsHelper.getString(StringDecryptor.decrypt(""));
						// A new dialog is built for each forward, and both its buttons share
						// dialogClickListener, which tells them apart by view id.
						sharePopup = new InviteShareMsgDialog(self(), R.style.Dialog, imageUrl, content);
						sharePopup.cancelButton.setOnClickListener(dialogClickListener);
						sharePopup.confirmButton.setOnClickListener(dialogClickListener);
						sharePopup.giveLayout.setVisibility(View.GONE);
						sharePopup.confirmButton.setText(StringDecryptor.decrypt(""));
						if (!sharePopup.isShowing()) {
							sharePopup.show();
						}
					}
					break;
				}
				case 30: {
					// Only scrolls when the list is not already at the top; stopping the fling
					// first keeps a running scroll from moving the list after it jumps to row 0.
					if (listView.getFirstVisiblePosition() > 0) {
						// 取消ListView的惯性滑动
						AppUtils2.stopListFling(listView);
						listView.setSelectionFromTop(0, 0);// 滚动到第一行
					}
					listView.startRefresh(); // 直接进行刷新
					// Refresh always starts from lastId 0 and uses the sexType just saved by
					// onClosed.
					RequestFactory.buildLongLongIntRequest(userId, 0, sexType).send(self(), 31, StringDecryptor.decrypt(""));
					break;
				}
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果用户被清空了
		if (MyApplication.currentUser==null) {
			// Login is opened with this class as its target, and the activity finishes without
			// inflating any layout.
			ActivityJumper.jumpToLogin(self(), InterestListActivity.class);
			finish();
		} else {
			// 当前用户id
			userId = Long.parseLong(PrefsHelper.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			setContentView(R.layout.yh_date_theme_interest_list);
			// 初始化控件
			initTopBar();
			findListView();
			interestCache = new CacheUtil<InterestList>(); // 初始化兴趣缓存
			// 获取缓存好的列表项缓存
			interestList = interestCache.get(StringDecryptor.decrypt("") + userId);
			// The cache key joins a prefix with userId, so each user has a separate cached list;
			// onError writes the same key. A cached list is shown straight away while the network
			// request runs.
			if (interestList!=null) {// 如果兴趣缓存不为空，则提取
				interestAdapter = new InterestAdapter(self(), interestList.getList(), handler);
			} else {// 否则为空
				interestAdapter = new InterestAdapter(self(), null, handler);
			}
			listView.setAdapter(interestAdapter);
			// 默认显示异性
			sexType = MyApplication.currentUser==null ? Integer.valueOf(2) : MyApplication.currentUser.getSex();
			// Defaults to the opposite sex: sex 0 gives sexType 1, sex 1 gives 0, and null or any
			// other value gives 2.
			if (sexType!=null && sexType==0) {
				sexType = 1;
			} else if (sexType!=null && sexType==1) {
				sexType = 0;
			} else {
				sexType = 2;
			}
			// 请求兴趣列表
			RequestFactory.buildLongLongIntRequest(userId, 0, sexType).send(self(), 31, StringDecryptor.decrypt(""));
			
			// Listeners are attached after the first request is sent; load-more stays off until a
			// response reports more pages.
			initRefreshList();
			initFloatViews();
		}
	}

	// 发送兴趣消息
	protected void sendInterestMessage(String msg) {
		// Needs a target chosen in handler case 12 plus non-empty title, content and image url;
		// otherwise nothing happens.
		if (targetUser!=null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(imageUrl)) {
			// Sends only while RongIM reports CONNECTED; in any other state the method returns
			// with no toast.
			if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				// The private chat with the target opens before the message is sent, titled with
				// the target's email. Content over 60 characters is cut to its first 61, e.g. 100
				// characters become 61, while a 60-character text passes unchanged.
				long targetUserId = targetUser.getUserId();
				// 启动一个会话，参数：context, targetUserId, title
				RongIM.getInstance().startPrivateChat(self(), targetUserId + "", targetUser.getEmail() + "");
				// 约会信息
				RichContentMessage rcMsg = RichContentMessage.obtain(StringDecryptor.decrypt("") + msg, content.length()>60 ? content.substring(0,61) : content, imageUrl);
				// The extra JSON carries the sender's userId, not the target's.
				rcMsg.setExtra(buildExtraJson(userId));
				// 发送兴趣助手消息
				RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId + "", rcMsg, "", userId + "", new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Object arg0) {
						// The callback result is cast to Integer and handed to onSent, which
						// records the sent message and shows a toast.
						this.onSent((Integer)arg0);
					}
					// 发送成功
					public void onSent(Integer integer) {
						AnalyticsTracker.trackMessageSent();
						showToast2(StringDecryptor.decrypt(""));
					}
					// 发送失败
					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
						showToast2(StringDecryptor.decrypt(""));
					}
				}, null);
			}
		}
	}
	
	// 用于封装扩展信息的JSON对象
	private String buildExtraJson(long userId) {
		// Builds the extra text attached to the forwarded message: the sender's userId plus one
		// fixed key and value.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(StringDecryptor.decrypt(""), userId); // 附带用户userId
			jsonObj.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		} catch (JSONException e) {
			// A failed put is only printed; the method still returns the text of whatever keys
			// were added.
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
	
	// 初始化刷新列表
	private void initRefreshList() {
		// init runs before the listeners are set; load-more starts with no listener and disabled
		// until updateLoadMoreState turns it on.
		listView.init();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setOnLoadListener(null);
		listView.setCanLoadMore(false);
	}
	
	// 初始化布局控件
	private void findListView() {
		listView = (RefreshListView)findViewById(R.id.yh_date_theme_interest_lv);
	}
	
	// 初始化顶部栏
	private void initTopBar() {
		topBar = new MainTopBarView(self(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.createDateImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(StringDecryptor.decrypt(""));
		topBar.leftLayout.setOnClickListener(dialogClickListener);
		topBar.finishText.setOnClickListener(dialogClickListener);
		topBar.createDateImage.setOnClickListener(dialogClickListener);
	}
	
	// 解析请求结果并缓存
	@Override
	public void onError(ApiResponse response, int requestId) {
		switch (requestId) {
			case 31:
				// Handles only request 31: a result code of 0 makes it parse interestList, copy
				// its paging values into lastId and hasMore, and cache it under the per-user key.
				// onResponse for 31 reads interestList without parsing, so it depends on this
				// step.
				if (response.getJson().optInt(StringDecryptor.decrypt(""))==0) {
					interestList = ResponseParser.parseInterestList(response.getJson());
					lastId = interestList.getLastId();
					hasMore = interestList.isHasMore();
					CacheUtil.put(StringDecryptor.decrypt("") + userId, interestList);
				}
				break;
			default:
				break;
		}		
	}

	// 网络请求相应
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject object = response.getJson();
		switch (requestId) {
			case 31: // 刷新列表
				// The refresh indicator stops whether the result code is 0 or not.
				listView.onRefreshComplete();
				if (object.optInt(StringDecryptor.decrypt(""))==0) {
					// Shows the list parsed in onError instead of parsing this response again.
					interestAdapter.setList(interestList.getList());
					updateLoadMoreState();
				} else {
					this.showToast2(object.optString(StringDecryptor.decrypt("")));
				}
				break;
			case 32: // 加载更多
				listView.onLoadMoreComplete();
				if (object.optInt(StringDecryptor.decrypt(""))==0) {
					// The next page is merged into the existing list: paging values are replaced
					// and items appended, e.g. 20 shown items plus a page of 20 gives 40.
					InterestList interestList2 = ResponseParser.parseInterestList(response.getJson());
					interestList.setHasMore(interestList2.isHasMore());
					interestList.setLastId(interestList2.getLastId());
					interestList.getList().addAll(interestList2.getList());
					interestAdapter.setList(interestList.getList());
					// The new lastId becomes the cursor for the next load-more request.
					lastId = interestList.getLastId();
					updateLoadMoreState();
				} else {
					this.showToast2(object.optString(StringDecryptor.decrypt("")));
				}
				break;
			default:
				break;
		}
	}
	
	// 请求失败处理
	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
		// Both indicators stop because the failed request may have been either a refresh or a
		// load-more.
		listView.onRefreshComplete();;
		listView.onLoadMoreComplete();
	}
	
	// 下拉刷新监听器
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			InterestListActivity.this.showError(StringDecryptor.decrypt(""));
			// Ends any load-more in progress so both operations are not shown at once.
			listView.onLoadMoreComplete();
			if (NetworkUtil.isNetworkAvailable(self())) {
				RequestFactory.buildLongLongIntRequest(userId, 0, sexType).send(self(), 31, StringDecryptor.decrypt(""));
			} else {
				// Offline, no request is sent; the refresh indicator stops after 200 ms and a
				// centered toast explains why.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				InterestListActivity.this.showCenterToast(StringDecryptor.decrypt(""));
			}
		}
	};
	
	// 上拉加载更多监听器
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			InterestListActivity.this.showError(StringDecryptor.decrypt(""));
			listView.onRefreshComplete();;
			if (NetworkUtil.isNetworkAvailable(self())) {
				// Sends lastId as the cursor under request id 32, which onResponse merges into the
				// current list.
				RequestFactory.buildLongLongIntRequest(userId, lastId, sexType).send(self(), 32, StringDecryptor.decrypt(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				InterestListActivity.this.showCenterToast(StringDecryptor.decrypt(""));
			}
		}
	};
	
	// 更新加载更多状态
	private void updateLoadMoreState() {
		// Load-more is enabled with its listener only while the parsed list reports more pages;
		// refresh stays enabled either way.
		if (interestList.isHasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}
	
	// 控件点击事件监听器
	View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.yh_invite_share_msg_cancle_btn:
					if(sharePopup!=null && sharePopup.isShowing()){
						sharePopup.dismiss();
					}
					break;
				case R.id.yh_invite_share_msg_confirm_btn:
					String message;
					// An empty input falls back to a default text read from preferences.
					if (sharePopup!=null && !TextUtils.isEmpty(sharePopup.inputTitle.getText().toString())) {
						message = sharePopup.inputTitle.getText().toString();
					} else {
						message = PrefsHelper.getString(StringDecryptor.decrypt(""));
					}
					// 发送约会信息
					InterestListActivity.this.sendInterestMessage(message);
					// Dismissed after the send attempt, whether or not sendInterestMessage
					// actually sent anything.
					sharePopup.dismiss();
					break;
				case R.id.top_main_left_ll:
					// The left button first closes an open panel, and only with the panel closed
					// does it leave the screen.
					if (floatShowing) {
						dismissFloat(selectLayout);
					} else {
						InterestListActivity.this.finish();
					}
					break;
				case R.id.top_main_cratedate_img:
					// 弹出浮层显示
					floatShowing = true;
					// Opening the panel swaps the create-date icon for the finish text, which
					// applies a new filter.
					topBar.finishText.setVisibility(View.VISIBLE);
					topBar.createDateImage.setVisibility(View.GONE);
					floatLayout.setVisibility(View.VISIBLE);
					selectLayout.startAnimation(showAnimation);
					break;
				case R.id.top_main_finish_tx:
					if (floatShowing) {
						// Closes the panel, then onClosed saves the checked sex to preferences and
						// sexType, and message 30 reloads from the top with it. While the panel is
						// closed, finish does nothing.
						dismissFloat(selectLayout);
						// 保存性别选择
						onClosed();
						handler.obtainMessage(30).sendToTarget();
					}
					break;
			}
		}
	};
	
	/**
	 * Preference key under which onClosed stores the sex choice and restoreSexChoice reads it.
	 */
	private String sexPrefKey = StringDecryptor.decrypt("");
	/**
	 * True while the sex panel is open; the back key, left button, background tap and finish text
	 * all check it.
	 */
	private boolean floatShowing = false;

	// 按键处理
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// While the panel is open, back only closes it and returns false instead of passing the
		// key on.
		if (floatShowing) {
			dismissFloat(selectLayout);
			return false;
		} else {
			return super.handleKeyDown(keyCode, event);
		}
	}
	
	// 初始化弹出浮层控件
	private void initFloatViews() {
		floatLayout = (RelativeLayout)findViewById(R.id.interest_overflow_float_rl);
		overflowBgLayout = (RelativeLayout)findViewById(R.id.interest_overflow_float_bg_rl);
		selectLayout = (LinearLayout)findViewById(R.id.interest_select_ll);
		sexGroup = (RadioGroup)findViewById(R.id.interest_float_sex_rg);
		allSexRadio = (RadioButton)findViewById(R.id.interest_float_sex_all_rb);
		maleRadio = (RadioButton)findViewById(R.id.interest_float_sex_male_rb);
		femaleRadio = (RadioButton)findViewById(R.id.interest_float_sex_female_rb);
		// The radios start from the saved preference, which defaults to 2 when nothing is stored.
		restoreSexChoice();
		overflowBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (floatShowing) {
					dismissFloat(selectLayout);
				}
			}
		});
		// Setting a listener, even null, makes the panel clickable, so taps on it are consumed and
		// do not reach the background that closes the panel.
		selectLayout.setOnClickListener(null);
		initAnimations();
	}

	// 弹出浮层消失
	public void dismissFloat(View floatItemLayout) {
		// Only the hide animation starts here; the float layout becomes GONE when that animation
		// ends.
		floatShowing = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		floatItemLayout.startAnimation(hideAnimation);
	}
	
	// 初始化动画
	private void initAnimations() {
		// 显示动画
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
		// 设置动画持续时间
		showAnimation.setDuration(200);
		// 隐藏动画
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
		// 设置动画持续时间
		hideAnimation.setDuration(150);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the 150 ms slide-up to finish so the panel is visible while it
				// moves.
				floatLayout.setVisibility(View.GONE);
			}
		});
	}
	
	// 恢复上一次性别选择
	private void restoreSexChoice() {
		// 2 checks the all button and 1 checks male; any other value, such as 0, checks female,
		// matching what onClosed stores.
		int sexChoice = PrefsHelper.getInt(sexPrefKey, 2);
		if (sexChoice==2) {
			allSexRadio.setChecked(true);
		} else if (sexChoice==1) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
	}

	// 保存性别选择
	public void onClosed() {
		// Male stores 1 and female stores 0; any other id, including no checked button, keeps 2.
		// For example, checking female saves 0 and sets sexType to 0.
		int sexChoice = 2;
		switch (sexGroup.getCheckedRadioButtonId()) {
			case R.id.interest_float_sex_male_rb:
				sexChoice = 1;
				break;
			case R.id.interest_float_sex_female_rb:
				sexChoice = 0;
				break;
			default:
				break;
		}
		PrefsHelper.putInt(sexPrefKey, sexChoice);
		sexType = sexChoice;
	}
	
}
