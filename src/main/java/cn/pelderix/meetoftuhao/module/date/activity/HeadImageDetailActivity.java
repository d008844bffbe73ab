/*
 * Shows a user's head photos full screen in a swipeable pager. It starts with one page built from
 * the passed-in User and adds pages when the photo list request (flag 111) returns. onCreate reads
 * the User extra, builds the views and the one-item pics list, attaches the adapter, then sends
 * the request; each reply reaches onResponse by its flag, so every flag sent must have a matching
 * case there. The same screen sends a greeting request (118), which on success is delivered as a
 * RongIM text message and cached, and a paid voice call request (331), which opens
 * ChatSingleCallActivity. Inside the adapter, Fresco loads each image, a postprocessor scales the
 * bitmap on its thread and posts it to a Handler that puts it into the PhotoView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.image2.BitmapUtils;
import frame.listener.DebouncedClickListener;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 个人头像大图预览页面
 */
public class HeadImageDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The pager whose pages come from pageViews; this activity is its page change listener.
	 */
	private HackyViewPager viewPager;
	private LinearLayout cancelLayout;
	private TextView topText;
	private Button homeButton;
	private RelativeLayout progressLayout;
	private View progressView;
	private LinearLayout voiceCallLayout;
	private ImageView voiceCallIcon;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloIcon;
	private TextView sayHelloText;

	/**
	 * Starts with one Pic built from the User in initData; items from the photo list reply are
	 * appended after it, so index 0 stays that first entry.
	 */
	private List<Pic> pics;
	/**
	 * Zero-based index of the visible page, updated in onPageSelected; it defaults to 0, so the
	 * pager opens on the first photo.
	 */
	private int currentPosition;
	private PhotoPagerAdapter adapter;
	private User user;
	/**
	 * The same list instance is handed to PhotoPagerAdapter, so initPageViews refilling it in
	 * place changes the adapter's count without building a new adapter.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Call details parsed from a successful 331 reply and passed on to the call screen.
	 */
	private Agora agora;

	/**
	 * Order matters: user must be read before initViews, because refreshCallAndGreetButtons reads
	 * it, and initData must fill pageViews before setupViewPager builds the adapter over that
	 * list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_head_photo_detail);
		// 设置对话框窗体大小及动画
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 设置对话框窗体大小
		window.setWindowAnimations(R.style.photo_detail_dialog_style);

		// Every later step dereferences user, so the starting intent must carry this extra.
		user = (User) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		initViews();
		initData();
		setupViewPager();
		loadPhotoDetail();
	}

	/**
	 * 初始化组件信息
	 */
	private void initViews() {
		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
		topText = (TextView) findViewById(R.id.photo_detail_top_tx);
		homeButton = (Button) findViewById(R.id.photo_detail_home);
		progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
		progressView = findViewById(R.id.photo_detail_progress);
		voiceCallLayout = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
		voiceCallIcon = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);
		sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
		sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
		sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		sayHelloLayout.setOnClickListener(this);
		// 通话按钮，防止连续点击
		voiceCallLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
		// Runs once here and again after a successful greeting, so the greet button follows
		// user.getExperience().
		refreshCallAndGreetButtons();
	}

	// 刷新通话、打招呼按钮
	private void refreshCallAndGreetButtons() {
		// The call button shows only when the call plugin is ready and a membership is active;
		// otherwise both the layout and the icon are hidden.
		if (CallUtil.isPluginReady() && MyApplication.hasActiveMembership()) {
			voiceCallLayout.setVisibility(View.VISIBLE);
			voiceCallIcon.setVisibility(View.VISIBLE);
		} else {
			voiceCallLayout.setVisibility(View.GONE);
			voiceCallIcon.setVisibility(View.GONE);
		}
		// Takes the disabled branch when level is above 0, or when level is exactly 0 with
		// experience 1. For level 0 and experience 1 the inner test is true && (false || false) =
		// false, negated true, so the button is disabled; level -1 gives true && true, negated
		// false, so it is enabled.
		if (!(user.getLevel() <= 0 && (user.getLevel() != 0 || user.getExperience() != 1))) {
			sayHelloIcon.setVisibility(View.GONE);
			sayHelloText.setText(StringDecryptor.decrypt(""));
			// 用灰色表示已打过招呼
			sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
			sayHelloLayout.setEnabled(false);
		} else {
			sayHelloIcon.setVisibility(View.VISIBLE);
			sayHelloText.setText(StringDecryptor.decrypt(""));
			sayHelloLayout.setEnabled(true);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Seeds a single page from the User's getPassword and getToken values as image and
		// thumbnail URLs, so one page exists before the network reply.
		pics = new ArrayList<Pic>();
		Pic pic = new Pic();
		pic.setImageUrl(user.getPassword());
		pic.setThumbnailUrl(user.getToken());
		pics.add(pic);
		initPageViews();
		updatePageIndicator();
	}

	/**
	 * Inflates one unattached page view per Pic. Clearing first keeps the two counts equal after
	 * pics grows, so instantiateItem can index pageViews and pics with the same position.
	 */
	private void initPageViews() {
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < pics.size(); i++) {
			View itemView = inflater.inflate(
					R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(itemView);
		}
	}

	private void updatePageIndicator() {
		// Shows a one-based page number against the total: position 0 with 4 pics reads 1, then
		// the separator, then 4.
		topText.setText((currentPosition + 1) + StringDecryptor.decrypt("") + pics.size());
	}

	private void setupViewPager() {
		// Keeps one neighbour on each side attached; other pages are removed in destroyItem and
		// re-added from pageViews when revisited.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
	}

	/**
	 * 加载详情页
	 */
	private void loadPhotoDetail() {
		// Flag 111 routes the reply to onResponse or onRequestFailed, and both stop this animation
		// and hide the progress layout.
		RequestFactory.buildIdIntRequest(user.getUserId(), 0).send(this,
				111, StringDecryptor.decrypt(""));
		progressView.startAnimation(createLoadingAnimation());
	}

	// 加载图片动画
	private Animation createLoadingAnimation() {
		// The shared interpolator accelerates each 2000 ms cycle. The view slides from its start
		// to one parent width right while its X scale grows from 0 to 1, repeating until
		// clearAnimation is called.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setDuration(2000);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1f, 1f, 1f);
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		return animationSet;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_detail_cancel:
				finish();
				break;
			// Opens the profile and then closes this preview, so back does not return to it.
			case R.id.photo_detail_home:
				openUserHome(user.getUserId());
				finish();
				break;
			case R.id.photo_detail_voice_call_ll:
				// Compares the current user's getLongitude value with the configured call price.
				// If it is enough, the pay dialog opens in type 1 to confirm the call; otherwise
				// it opens in type 2 to recharge. Both pass call type 1.
				if (CallUtil.isCallEnabled()) {
					if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getCallPrice()) {
						// 余额足够
						showVoiceCallPayDialog(1, 1);
					} else {
						// 余额不足
						EventShortcuts.trackEvent36();
						showVoiceCallPayDialog(2, 1);
					}
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
				break;
			case R.id.photo_detail_sayhello_ll:
				// The 118 reply dismisses this dialog and, on success, disables the greet button.
				showLoadingDialog(null);
				RequestFactory.buildTextTextIntRequest(user.getUserId().longValue() + "",
						user.getSex().intValue() + "", 1).send(self(), 118,
						StringDecryptor.decrypt(""));
				break;
			default:
				break;
		}
	}

	// 通话掏钱对话框
	private void showVoiceCallPayDialog(final int payType, final int callType) {
		// payType picks both the dialog's mode and the onStay action; any other value only
		// dismisses the dialog.
		final PayDialog dialog = new PayDialog(self(), payType);
		dialog.setPromptListener(new PayDialog.PayDialogListener() {

			@Override
			public void onStay() {
				switch (payType) {
					case 1:
						// Request call id 0 is sent with the call request.
						startVoiceCall(callType, 0);
						dialog.dismiss();
						break;
					case 2:
						// Opens the recharge screen with an int extra of 1 instead of starting a
						// call.
						startActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
						dialog.dismiss();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}

			@Override
			public void onExit() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 开始语音通话
	private void startVoiceCall(int callType, int requestCallId) {
		// Without a signaling connection the call attempt ends silently, before any dialog or
		// request.
		if (!CallUtil.isCallConnected()) {
			return;
		}
		showLoadingDialog(StringDecryptor.decrypt(""));
		// The 331 reply is handled in onResponse, which dismisses this loading dialog.
		RequestFactory.buildLongIntIntRequest(user.getUserId(), callType,
				requestCallId).send(self(), 331, StringDecryptor.decrypt(""));
	}

	private void openUserHome(long toUserId) {
		// With no logged-in user, this activity is relaunched with a boolean extra. Otherwise the
		// user's own id opens MeHomeActivity, and any other id is first saved in preferences
		// before OthersHomeActivity opens.
		if (MyApplication.currentUser != null) {
			if (toUserId == MyApplication.getCurrentUserId()) {
				startActivity2(MeHomeActivity.class);
			} else {
				PrefsHelper.putLong(StringDecryptor.decrypt(""), toUserId);
				startActivity2(OthersHomeActivity.class);
			}
		} else {
			ActivityJumper.openActivityWithBoolean(this, HeadImageDetailActivity.class, StringDecryptor.decrypt(""), true);
		}
		// Applied after every branch, so each navigation uses the same slide-in transition.
		overridePendingTransition(R.anim.push_left_in_no_alpha,
				R.anim.push_left_out_no_alpha);
	}

	@Override
	public void onRequestFailed(int flag) {
		super.onRequestFailed(flag);
		switch (flag) {
			case 111:
				// On failure the pager keeps only the seed photo from initData.
				progressView.clearAnimation();
				progressLayout.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int flag) {
		super.onResponse(response, flag);
		JSONObject obj = response.getJsonObject();
		switch (flag) {
			case 110:
				// Only logs the parsed value; this 110 reply is requested after a failed 331 and
				// nothing else reads it.
				if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
					int value = ResponseParser.parseAgora2(response.getJsonObject()).getValue();
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + value);
				}
				break;
			case 111:
				// Progress is hidden before the status check, so a non-zero status also ends
				// loading with just the seed photo.
				progressView.clearAnimation();
				progressLayout.setVisibility(View.GONE);
				int opt = obj.optInt(StringDecryptor.decrypt(""));
				if (opt == 0) {
					// The local pics shadows the field. Results are appended after the seed, so 3
					// returned photos make 4 pages and an indicator total of 4; an empty list
					// leaves the pager and indicator unchanged.
					List<Pic> pics = ResponseParser.parsePicList(obj);
					if (!pics.isEmpty()) {
						this.pics.addAll(pics);
						initPageViews();
						adapter.notifyDataSetChanged();
						updatePageIndicator();
					}
				}
				break;
			case 118:
				dismissDialog();
				// 发招呼
				if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
					showToast2(StringDecryptor.decrypt(""));
					// Setting experience to 1 feeds the check in refreshCallAndGreetButtons; at
					// level 0 this turns the greet button disabled and gray.
					user.setExperience(1);// 标记为已打招呼
					refreshCallAndGreetButtons();
					Greet greet = ResponseParser.parseGreet(response.getJsonObject());
					// The greeting parsed from this reply is then sent over RongIM.
					sendGreet(greet);
					EventShortcuts.trackEvent45();
				} else {
					showToast2(obj.optString(StringDecryptor.decrypt("")));
				}
				break;

			case 331:
				dismissDialog();
				if (obj.optInt(StringDecryptor.decrypt("")) == 0) {
					// Outer status 0 means the request succeeded. An inner value of 1 means a call
					// can start; any other value shows the server message, or fallback text when
					// it is empty.
					if (obj.optInt(StringDecryptor.decrypt("")) == 1) {
						EventShortcuts.trackEvent26();
						agora = ResponseParser.parseAgora(response.getJsonObject());
						// When caller and callee ids match, a toast is shown and the method
						// returns, which also skips the location update below.
						if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
							showToast2(StringDecryptor.decrypt(""));
							return;
						}
						// Marks the user's status as 1, then passes the user, the agora details,
						// false and 1002 as extras to the call screen.
						user.setStatus(1);
						startActivityWithExtras(ChatSingleCallActivity.class,
								StringDecryptor.decrypt(""), user,
								StringDecryptor.decrypt(""), agora,
								StringDecryptor.decrypt(""), false,
								StringDecryptor.decrypt(""), 1002);
					} else {
						EventShortcuts.trackEvent27();
						String errorMessage = obj
								.optString(StringDecryptor.decrypt(""));
						showToast2(TextUtils.isEmpty(errorMessage) ? StringDecryptor.decrypt("") : errorMessage);
					}
					// Passes the returned double to MyApplication.updateLocation only when that
					// field is present and not null.
					if (!obj.isNull(StringDecryptor.decrypt("")))
						MyApplication.updateLocation(null,
								obj.optDouble(StringDecryptor.decrypt("")));
				} else {
					showToast2(StringDecryptor.decrypt(""));
					// A failed status also sends a flag 110 request, whose reply is only logged.
					RequestFactory.buildMixedRequest(2, 4,
							System.currentTimeMillis(), 0, 0).send(self(),
							110, StringDecryptor.decrypt(""));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 发送招呼并将最后一条招呼存入缓存
	 */
	protected void sendGreet(Greet greet) {
		// Kept final so the async send callback below can use it.
		final Integer questionId = greet.getQuestionId();
		final TextMessage content = TextMessage.obtain(greet.getContent());
		content.setExtra(greet.getExtra());

		// Sends only while RongIM reports CONNECTED; otherwise a toast is shown and nothing is
		// sent or cached.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", content, null, null, new RongIMClient.SendMessageCallback() {

				@Override
				public void onSuccess(Integer integer) {
					// Runs only on a successful send; the error callback below does nothing.
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

					// The null check on loadCache chooses between creating a full cache entry and
					// updating fields in the existing one.
					if (ImMessageHelper.loadCache(user.getUserId().longValue() + "") == null) {
						// 缓存没有时，存入缓存

						ConcurrentHashMap<String, Object> extra = new ConcurrentHashMap<String, Object>();
						// The ternaries keep null Integers from being unboxed and give
						// ConcurrentHashMap non-null values, since it throws NullPointerException
						// for null values.
						extra.put(StringDecryptor.decrypt(""), user.getEducation() == null ? StringDecryptor.decrypt("") : user.getEducation().intValue() + "");
						extra.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						extra.put(StringDecryptor.decrypt(""), questionId == null ? StringDecryptor.decrypt("") : questionId.intValue() + "");
						extra.put(StringDecryptor.decrypt(""), true);
						extra.put(StringDecryptor.decrypt(""), user.getSex() == null ? StringDecryptor.decrypt("") : user.getSex().intValue() + "");
						ImMessageHelper.saveCache(user.getUserId().longValue() + "", extra);
					} else {
						// 缓存有记录时，更新缓存数据
						ImMessageHelper.saveCacheFields(user.getUserId().longValue() + "", null,
								questionId == null ? StringDecryptor.decrypt("") : questionId.intValue() + "",
								true,
								user.getEducation() == null ? StringDecryptor.decrypt("") : user.getEducation().intValue() + "",
								user.getSex() == null ? StringDecryptor.decrypt("") : user.getSex().intValue() + "",
								null, null, null);
					}
					// Initialises this conversation's counter to 1.
					ImMessageHelper.initCounter(user.getUserId().longValue() + "", 1);
					// Asks for at most 2 latest messages, so a result of 1 or fewer means the
					// greeting is the conversation's only message.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", 2, new RongIMClient.ResultCallback() {

						@Override
						public void onSuccess(Object o) {
							List<Message> result = (List<Message>) o;
							// The conversation is removed through runOnUiThread, so the removal
							// happens on the main thread whatever thread delivers this callback.
							if (result == null || result.size() <= 1) {
								// 只有打招呼的问答，直接隐藏会话
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", null);
									}
								});
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}
					});

				}

				@Override
				public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

				}
			}, null);
		} else {
			this.showToast2(StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		// Redraws the pager on every scroll step while it exists.
		if (viewPager != null)
			viewPager.invalidate();
	}

	@Override
	public void onPageSelected(int i) {
		currentPosition = i;
		updatePageIndicator();
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * Pages are the pre-inflated views in pageViews. instantiateItem attaches the view for a
	 * position and wires Fresco to it, and destroyItem detaches it. The view itself serves as the
	 * page key, so isViewFromObject is an identity check.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public PhotoPagerAdapter(List<View> pageViews) {
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.pageViews = pageViews == null ? new ArrayList<View>()
					: pageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringDecryptor.decrypt("") + position);
			// Reads the activity's pageViews field, the same list passed to this constructor; the
			// same view is reused each time its position is revisited.
			final View view = HeadImageDetailActivity.this.pageViews.get(position);
			final ImageView loadingView = (ImageView) view
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) view
					.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView sdv = (SimpleDraweeView) view
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// The drawee is shown again on each attach because an earlier load may have hidden it
			// after handing its bitmap to the PhotoView.
			sdv.setVisibility(View.VISIBLE);
			// The thumbnail is the low-res placeholder and the retry source in
			// ImageControllerListener. The original URL is the main request, decoded at up to half
			// the screen size, 540 by 960 on a 1080 by 1920 screen.
			final Uri uri = Uri.parse(AppUtils2.filterImageUrl(pics.get(position).getThumbnailUrl()));
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(AppUtils2.filterImageUrl(pics.get(position).getOriginalUrl())))
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
							MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new BitmapLoadSubscriber(photoView, sdv, loadingView))
					.build();

			ControllerListener<ImageInfo> listener = new ImageControllerListener(
					loadingView, sdv, uri, photoView);
			DraweeController controller = Fresco
					.newDraweeControllerBuilder()
					.setControllerListener(listener)
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(request)
					.setOldController(sdv.getController())
					.build();
			sdv.setController(controller);
			container.addView(view);
			return view;
		}

		/**
		 * Created while the adapter is built during onCreate, so it is bound to the main looper;
		 * handleMessage runs on the UI thread and receives bitmaps posted from the postprocessor.
		 */
		private Handler imageHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					// Message 100 carries the map built in BitmapLoadSubscriber.process, so
					// lookups here must use the same keys stored there.
					case 100:
						ConcurrentHashMap<String, Object> data = (ConcurrentHashMap<String, Object>) msg.obj;
						if (null != data) {
							PhotoView photoView = (PhotoView) data.get(StringDecryptor.decrypt(""));
							Bitmap bitmap = (Bitmap) data.get(StringDecryptor.decrypt(""));
							if (null != photoView && null != bitmap) {
								// Once the PhotoView has the bitmap, the drawee is cleared and
								// hidden, leaving only the zoomable view.
								photoView.setImageBitmap(bitmap);
								SimpleDraweeView sdv = (SimpleDraweeView) data
										.get(StringDecryptor.decrypt(""));
								if (null != sdv) {
									sdv.setImageBitmap(null);
									sdv.setVisibility(View.GONE);
								}
							}
							// The loading view's drawable must be an AnimationDrawable, or the
							// cast below throws.
							ImageView loadingView = (ImageView) data.get(StringDecryptor.decrypt(""));
							if (null != loadingView) {
								((AnimationDrawable) loadingView.getDrawable())
										.stop();
								loadingView.setVisibility(View.GONE);
							}
						}
						break;
					default:
						break;
				}
			}
		};

		/**
		 * Drives the loading animation for one page: it starts on creation if the loading view is
		 * visible and stops when the final image is set or loading fails.
		 */
		class ImageControllerListener extends BaseControllerListener<ImageInfo> {
			private SimpleDraweeView draweeView;
			private ImageView loadingView;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable ad;

			public ImageControllerListener(ImageView loadingView,
					SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.draweeView = draweeView;
				this.uri = uri;
				this.photoView = photoView;
				ad = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE) {
					ad.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
				ad.stop();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				ad.stop();
				loadingView.setVisibility(View.GONE);
				// On failure, retries with the thumbnail URI alone, using the same resize and
				// postprocessor. The new controller has no listener, so a second failure is not
				// retried.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new BitmapLoadSubscriber(photoView, draweeView, loadingView)).build();
				DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
						.setOldController(draweeView.getController()).build();
				draweeView.setController(controller);
			}
		}

		/**
		 * A Fresco postprocessor that rescales the decoded bitmap and hands it, together with the
		 * page's views, to imageHandler.
		 */
		class BitmapLoadSubscriber extends BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView draweeView;
			private ImageView loadingView;

			public BitmapLoadSubscriber(PhotoView photoView,
					SimpleDraweeView draweeView, ImageView loadingView) {
				this.photoView = photoView;
				this.draweeView = draweeView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// The target is two thirds of the screen, divided first, so 1080 by 1920 gives 720
				// by 1280. If either bitmap side exceeds maxBitmapSize, the target for the longer
				// side becomes that limit: a 5000 by 3000 bitmap with a limit of 4096 gets 4096 by
				// 1280, and a square one gets a new height.
				int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int height = MyApplication.deviceInfo.screenHeight / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						width = MyApplication.deviceInfo.maxBitmapSize;
					} else {
						height = MyApplication.deviceInfo.maxBitmapSize;
					}
				}
				// Reassigning the parameter does not change what Fresco shows in the drawee; the
				// scaled result reaches the screen only through the handler message.
				bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
				ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<String, Object>();
				data.put(StringDecryptor.decrypt(""), photoView);
				data.put(StringDecryptor.decrypt(""), bitmap);
				data.put(StringDecryptor.decrypt(""), draweeView);
				data.put(StringDecryptor.decrypt(""), loadingView);
				// Posting through the main-looper handler moves the view updates off the
				// postprocessor's thread.
				imageHandler.obtainMessage(100, data).sendToTarget();
			}
		}
	}
}
