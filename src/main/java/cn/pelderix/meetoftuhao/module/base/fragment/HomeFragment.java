/*
 * Drives the home tab: a header with a scrolling notice and an ad carousel sits above a paged feed
 * of dynamics in a HomeListView. onCreateView builds the views once, loadHomeData shows any cached
 * Home and then requests page one, and onResponse routes each reply by its action code: 114 for
 * the first page, 115 for later pages, 118 for the greeting result. Clicks from the adapters come
 * back as Handler messages, where the what code picks the action and obj carries the payload.
 * Handler case 703 sets currentDynamic and sends request 118, whose reply fills checkInInfo and
 * posts 704 back to the same handler, so these steps must run in that order. A scroll listener
 * hides the publish button while the feed moves down and shows it again when the feed moves up.
 */
package cn.pelderix.meetoftuhao.module.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.AdsPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;
import cn.pelderix.meetoftuhao.module.base.state.HomeView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.image2.BitmapUtils;
import frame.d.request.ApiResponse;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements HomeView so that showPayDialog can pass this fragment to
 * AppStateChecker.registerCallback as the callback.
 */
public class HomeFragment extends BaseFragment implements HomeView
{
	/**
	 * Bundle key written by newInstance and read back in onCreateView.
	 */
	private static final String ARG_POSITION = StringDecryptor.decrypt("");
	/**
	 * Stays -1 when the fragment has no arguments bundle.
	 */
	private int position = -1;
	private List<Topic> extraTopics;//除去抬头之外的活动数据列表
	/**
	 * Created anew on each loadHomeData call, just before the cached Home is read from it.
	 */
	private CacheUtil<Home> homeDataStore;//主页对象存储
	/**
	 * Starts as an empty Home, but loadHomeData replaces it with whatever the cache returns, which
	 * may be null.
	 */
	private Home homeData = new Home();
	/**
	 * Set to true in loadHomeData only when the cache returned a Home.
	 */
	private boolean hasHomeData;//是否有主页数据
	private List<Topic> topics;
	/**
	 * Passed to startActivityForResult in handler case 701, and matched in onActivityResult.
	 */
	private final int REQUEST_CODE_DYNAMIC = 201;
	/**
	 * Replaced by the Home's list when the cache loads or page one arrives, and grown in place
	 * when a later page arrives (action 115).
	 */
	private HomeDynamicList dynamicList;
	private DynamicAdapter dynamicAdapter;
	private AdsPagerAdapter adPagerAdapter;
	/**
	 * Holds the dynamic named by the latest 703 or 705 message. requestDynamicStatus, the 118
	 * reply and handler case 704 all read it, so a newer message changes their target.
	 */
	private Dynamic currentDynamic;
	/**
	 * Filled from the 118 reply and read by handler case 704. It stays null until a greeting has
	 * succeeded.
	 */
	private Greet checkInInfo;
	/**
	 * Per-user conversation data, loaded from ImMessageHelper or built fresh in handler case 704.
	 */
	private ConcurrentHashMap<String, Object> conversationCache;
	
	/**
	 * True only when setupAds shows more than one ad. It gates the 5-second tick restart in
	 * onResume and the padded-index mapping in AdPageChangeListener.
	 */
	private boolean adAutoScroll = false;
	/**
	 * Must equal the case 35 label in the handler, which advances the carousel.
	 */
	private final int adScrollWhat = 35;

    /**
     * Shared dispatcher for UI events. It is handed to both adapters and to
     * ImMessageHelper.sendTextMessage, and each case casts msg.obj to its expected type without
     * checking it. Because it is created with no Looper argument, it runs on the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ad click: the ad's type selects the destination, and its link string is read as
                // a numeric id, a URL or plain text depending on that type.
                case 33: {
                    Ad ad = (Ad) msg.obj;
                    Logger.log(StringDecryptor.decrypt(""), ad.getType() + "");
                    switch(ad.getType()) {
                        case 2: {
                            // Type 2 needs a decimal link: Long.valueOf throws
                            // NumberFormatException otherwise, and nothing here catches it. Both
                            // preferences are written before the activity starts so that they are
                            // already in place when it opens.
                            PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.valueOf(ad.getLink()).longValue());
                            PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            startActivityClearTop(DetailTestActivitiy.class);
                            break;
                        }
                        case 3: {
                            //商城
                            MyApplication.jumpMall = new JumpMall(3, "", Long.valueOf(ad.getLink()).longValue());
                            // The mall target goes into the static MyApplication.jumpMall, not
                            // into intent extras, and is assigned before the activity is opened.
                            ActivityJumper.openActivityOrLogin(getActivity(), MallDetailActivity.class);
                            break;
                        }
                        case 6: {
                            startActivityWithExtra(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), ad.getLink());
                            break;
                        }
                        case 7: {
                            // Any exception from parsing the link or starting the activity, such
                            // as no activity matching the Intent, is swallowed. A bad link
                            // therefore does nothing.
                            try
                            {
                                Uri uri = Uri.parse(ad.getLink());
                                Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            catch (Exception e)
                            {
                            }
                            break;
                        }
                        case 8: {
                            startActivity3(FeedBackActivity.class);
                            break;
                        }
                        case 9: {
                            startActivityNoHistoryFlag(DateThemeListActivity.class);
                            break;
                        }
                        case 10: {
                            // Types 10 and 11 do nothing when the link is empty or null.
                            if (!TextUtils.isEmpty(ad.getLink())) {
                                ActivityJumper.openWithExtra(getActivity(), SingleThemeActivity.class, StringDecryptor.decrypt(""), ad.getLink());
                            }
                            break;
                        }
                        case 11: {
                            if (!TextUtils.isEmpty(ad.getLink())) {
                                ActivityJumper.openWithExtra(getActivity(), DateThemeDetailActivity.class, StringDecryptor.decrypt(""), ad.getLink());
                            }
                            break;
                        }
                        // Types 12 and 13 need a logged-in user. The detail screen receives a
                        // one-item list holding a Dynamic that carries only the id parsed from the
                        // link, plus index 0.
                        case 12:
                        case 13: {
                            // With no current user, HomeActivity is opened with a boolean flag
                            // instead and the detail screen is skipped.
                            if(MyApplication.currentUser==null){
                                ActivityJumper.openWithFlag(getActivity(), HomeActivity.class, StringDecryptor.decrypt(""),true);
                                break;
                            }
                            Dynamic dynamic = new Dynamic();
                            dynamic.setId(Long.parseLong(ad.getLink()));
                            Intent intent = new Intent(getActivity(),DynamicDetailActivity.class);
							List<Dynamic> dys = new ArrayList<Dynamic>();
							dys.add(dynamic);
							intent.putExtra(StringDecryptor.decrypt(""), (Serializable) dys);
                            intent.putExtra(StringDecryptor.decrypt(""), 0);
                            startActivity(intent);
                            break;
                        }
                        case 14: {
							// The topic id and name are written to preferences before
							// DynamicTopicActivity starts. Long.parseLong throws if the link is
							// not numeric.
							PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(ad.getLink()));
                            PrefsHelper.putString(StringDecryptor.decrypt(""), ad.getName());
                            startActivity3(DynamicTopicActivity.class);
                            break;
                        }
                        case 16: {
                            startActivityNoHistoryFlag(RechargeVoiceActivity.class);
                            break;
                        }
                        case 18: {
							// The event is tracked first. isFlagEnabled(payType) then chooses
							// between the pay dialog (or an offline toast) and openOrDownloadFile,
							// which uses the ad name as a package name.
							EventShortcuts.trackEvent52(ad.getName());
                            if (AppStateChecker.isFlagEnabled(ad.getPayType())) {
                                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                    showPayDialog(ad.getImageUrl());
                                } else {
                                    showToast(StringDecryptor.decrypt(""));
                                }
                            } else {
                                openOrDownloadFile(ad.getName(), ad.getLink());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 34: {
                    // Theme click: jump type 1 needs login and opens either the single-theme
                    // screen or the detail screen depending on isSingle; type 2 opens the detail
                    // screen with no login check.
                    DateTheme theme = (DateTheme) msg.obj;
                    Logger.log("", theme.getName());
                    switch (theme.getJumpType()) {
                        case 1:
                            if(MyApplication.currentUser==null){
                                ActivityJumper.openWithFlag(getActivity(), HomeActivity.class, StringDecryptor.decrypt(""),true);
                                break;
                            }
                            if (theme.isSingle()) {
                                ActivityJumper.openWithExtra(getActivity(), SingleThemeActivity.class, StringDecryptor.decrypt(""), theme.getId() + "");
                            } else {
                                ActivityJumper.openWithExtra(getActivity(), DateThemeDetailActivity.class, StringDecryptor.decrypt(""), theme.getId() + "");
                            }
                            break;
                        case 2:
                            ActivityJumper.openWithExtra(getActivity(), DateThemeDetailActivity.class, StringDecryptor.decrypt(""), theme.getId() + "");
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 35: {
                    // Carousel tick: it advances one page and posts itself again after 5000 ms, so
                    // a single pending message keeps the loop alive until removeMessages runs in
                    // onStop, onResume or setupAds. AdPageChangeListener wraps the padded end
                    // pages back to real ones.
                    int item = adPager.getCurrentItem();
                    adPager.setCurrentItem(item + 1);
                    sendEmptyMessageDelayed(adScrollWhat, 5000);
                    break;
                }
                case 513:
                    // The toast text depends on userDataConfig.isOptionEnabled(). userDataConfig
                    // is dereferenced without a null check here.
                    showToast(MyApplication.userDataConfig.isOptionEnabled()?StringDecryptor.decrypt(""):StringDecryptor.decrypt(""));
                    break;
                // Comment click on a feed item. For example, obj 3 selects dynamics.get(3), its
                // comment count goes from 5 to 6 locally, and its single photo is wrapped as the
                // one MultiPictureBean before the detail screen opens for a result.
                case 701:
                {
                	if(MyApplication.currentUser==null){
                        ActivityJumper.openWithFlag(getActivity(), HomeActivity.class, StringDecryptor.decrypt(""),true);
                        break;
                    }
                	// Kept in a field because onActivityResult uses the same index after the
                	// detail screen returns.
                	clickedPosition = (Integer) msg.obj;
                	Dynamic dynamic = dynamicList.getDynamics().get(clickedPosition);
                	dynamic.setCommentCount(dynamic.getCommentCount() + 1);//评论个数+1
                	ArrayList<MultiPictureBean> beans=new ArrayList<MultiPictureBean>();
                	MultiPictureBean bean=new MultiPictureBean();
                	bean.setUrl(dynamic.getPhotoUrl());
                	bean.setThumbUrl(dynamic.getPhotoThumbUrl());
                	beans.add(bean);
                	dynamic.setPictures(beans);
                	List<Dynamic> ds = new ArrayList<Dynamic>();
                	ds.add(dynamic);
                	Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                	intent.putExtra(StringDecryptor.decrypt(""), (Serializable) ds);//传动态数组
                	intent.putExtra(StringDecryptor.decrypt(""), clickedPosition);
                	intent.putExtra(StringDecryptor.decrypt(""), true);
                	startActivityForResult(intent,REQUEST_CODE_DYNAMIC);
                	break;
                }
                case 702:
                {
                	if(MyApplication.currentUser==null){
                        ActivityJumper.openWithFlag(getActivity(), HomeActivity.class, StringDecryptor.decrypt(""),true);
                        break;
                    }
                	// Here obj is a boxed Long dynamic id, not a list index as in cases 701 and
                	// 703.
                	long dynamicId = (Long)msg.obj;
                	Dynamic dynamic = new Dynamic();
                	dynamic.setId(dynamicId);
                	Intent intent = new Intent(getActivity(),DynamicDetailActivity.class);
					List<Dynamic> dys = new ArrayList<Dynamic>();
					dys.add(dynamic);
					intent.putExtra(StringDecryptor.decrypt(""), (Serializable) dys);
                    intent.putExtra(StringDecryptor.decrypt(""), 0);
                    startActivity(intent);
                	break;
                }
                case 703:
                {
                	// obj is an index into the current feed list. The request sent here is
                	// answered under action 118.
                	currentDynamic = dynamicList.getDynamics().get((Integer) msg.obj);
                	requestDynamicStatus();
                	break;
                }
                case 704:
                {
                	// Runs after the greeting text is sent from the 118 reply. It updates the
                	// per-user conversation cache, sets a counter to 1, and then checks how many
                	// messages the private conversation holds. Nothing is done if the user or
                	// checkInInfo is null.
                	final User user = currentDynamic.getUser();
                	if(user != null && checkInInfo != null)
                	{
                		checkInInfo.getGreetId();
                		// A null price, like a null education or sex below, is stored as a fixed
                		// default string rather than as a number.
                		Integer money = checkInInfo.getPrice();
                		
                		conversationCache = ImMessageHelper.loadCache("" + user.getUserId().longValue());
                		// With no cached entry, a fresh map is built and saved; otherwise
                		// saveCacheFields updates the existing entry with the same values, passing
                		// null for the other fields.
                		if(conversationCache == null)
                		{
                			conversationCache = new ConcurrentHashMap<String, Object>();
                			conversationCache.put(StringDecryptor.decrypt(""), user.getEducation() == null ? StringDecryptor.decrypt("") : "" + user.getEducation().intValue());
                			conversationCache.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                			conversationCache.put(StringDecryptor.decrypt(""), money == null ? StringDecryptor.decrypt("") : "" + money.intValue());
                			conversationCache.put(StringDecryptor.decrypt(""), true);
                			conversationCache.put(StringDecryptor.decrypt(""), user.getSex() == null ? StringDecryptor.decrypt("") : "" + user.getSex().intValue());
                			ImMessageHelper.saveCache("" + user.getUserId().longValue(), conversationCache);
                		}
                		else
                		{
                			ImMessageHelper.saveCacheFields("" + user.getUserId().longValue(), null, money == null ? StringDecryptor.decrypt("") : "" + money.intValue(), true, user.getEducation() == null ? StringDecryptor.decrypt("") : "" + user.getEducation().intValue(), user.getSex() == null ? StringDecryptor.decrypt("") : "" + user.getSex().intValue(), null, null, null);
                		}
                		
                		ImMessageHelper.initCounter("" + user.getUserId().longValue(), 1);
                		
                		// Asking for at most two messages is enough to tell whether more than one
                		// exists.
                		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback()
						{
							
							@Override
							public void onSuccess(Object result)
							{
								onMessagesLoaded((List<io.rong.imlib.model.Message>) result);
							}
							
							public void onMessagesLoaded(List<io.rong.imlib.model.Message> messages)
							{
								// A null result counts the same as a single message. For example,
								// when only the greeting just sent is present, size is 1 and the
								// private conversation is removed.
								if(null == messages || messages.size() <= 1)
								{
									//只发一条消息的，删除对话
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), null);
								}
							}
							
							// Errors are ignored, and the cache writes above stay in place.
							@Override
							public void onError(RongIMClient.ErrorCode errorCode)
							{
							}
						});
                	}
                	break;
                }
                case 705:
                {
                	// Like toggle with an optimistic update: liked state, count and likeUsers
                	// change locally, the adapter refreshes, and the server request follows. For
                	// example, a liked dynamic with 4 likes becomes unliked with 3 and sends flag
                	// 1.
                	if(MyApplication.currentUser==null){
                        ActivityJumper.openWithFlag(getActivity(), HomeActivity.class, StringDecryptor.decrypt(""),true);
                        break;
                    }
                	int i=msg.arg1;
                	currentDynamic = (Dynamic)msg.obj;
                	if(currentDynamic.isLiked()){
                		currentDynamic.setLiked(false);
                		currentDynamic.setLikeCount(currentDynamic.getLikeCount()-1);
                		// Removes likeUsers entries whose user id, compared as a long, matches the
                		// current user.
                		for(int j=0;j<currentDynamic.getLikeUsers().size();j++){
                			if(currentDynamic.getLikeUsers().get(j).getUserId().longValue()==MyApplication.getCurrentUserId().longValue()){
                				currentDynamic.getLikeUsers().remove(j);
                			}
                		}
                	}else{
                		currentDynamic.setLiked(true);
                		currentDynamic.setLikeCount(currentDynamic.getLikeCount()+1);
                		User self = new User();
                		self.setUserId(MyApplication.getCurrentUserId());
                		self.setEmail(MyApplication.currentUser.getEmail());
    					ArrayList<User> users = currentDynamic.getLikeUsers();
    					// A null likeUsers list is replaced with a new one before the current user
    					// is added, and then stored back on the dynamic.
    					if(users == null)
    					{
    						users = new ArrayList<User>();
    					}
    					users.add(self);
    					currentDynamic.setLikeUsers(users);
                	}
                	dynamicAdapter.notifyDataSetChanged();
                	
                	// The runnable reads currentDynamic when it runs, 100 ms later, so another 705
                	// inside that window changes which dynamic and flag are sent. Flag 0 is sent
                	// when the dynamic is now liked and 1 when it is now unliked, both under
                	// action 113.
                	handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (currentDynamic.isLiked())
							{
								RequestFactory.buildIdIntRequest(currentDynamic.getId(), 0).send(self(), 113);
							} 
							else 
							{
								RequestFactory.buildIdIntRequest(currentDynamic.getId(), 1).send(self(), 113);
							}
						}
					}, 100);
                	break;
                }
                default:
                    break;
            }

        }
    };
	/**
	 * Publish button shown and hidden by the scroll-direction logic.
	 */
	private ImageView publishButton;
	private TextView emptyText;
	private LinearLayout noticeLayout;
	private TextView noticeText;

	/**
	 * Starts with an empty list and empty topics so that code touching them before any data
	 * arrives finds objects rather than null.
	 */
	public HomeFragment() {
        dynamicList = new HomeDynamicList();
        topics = new ArrayList<Topic>();
    }

    /**
     * Stores position in the arguments bundle rather than a field; onCreateView reads it back.
     */
    public static HomeFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
		HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private View rootView;

    private ImageView backTopButton;
    private HomeListView listView;
    private View headerView;
    private ViewPager adPager;
    private LinearLayout adDotLayout;

    /**
     * Views are built and loaded only on the first call for this instance. initListView must run
     * before initViews, because initViews looks up notice views inside headerView. On later calls,
     * the cached rootView is detached from its old parent, because a View can have only one
     * parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);

            Bundle args = getArguments();
            if (args != null) {
                position = args.getInt(ARG_POSITION);
            }

            initListView();
            initViews();
            initFadeAnimation();

            // Set before loadHomeData so that the delayed page-one request is scheduled. This is
            // the only place firstLoad is assigned.
            firstLoad = true;
            loadHomeData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private boolean firstLoad;

    /**
     * A boolean preference acts as a one-shot signal: it is cleared, then app state is refreshed
     * and the list reloaded. The carousel tick is cleared before it is posted, so only one tick is
     * ever pending.
     */
    @Override
    public void onResume() {
        super.onResume();
            if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                AppStateChecker.refresh(getActivity());
                listView.refresh();
            }
            if (adAutoScroll) {
                handler.removeMessages(adScrollWhat);
                handler.sendEmptyMessageDelayed(adScrollWhat, 5000);
            }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops carousel ticks while the fragment is not visible; onResume restarts them when
        // adAutoScroll is set.
        handler.removeMessages(adScrollWhat);
    }

	@Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scroll tracking: the first visible index and its screen top from the previous event, plus a
     * net step count.
     */
    private int lastFirstVisible = 0;
    private int lastFirstTop = 0;
    private boolean scrollingDown = false;
    private int scrollAccumulator = 0;
    /**
     * fadeRunning marks a running hide animation; fadeHidePending tells its end callback to leave
     * the button visible.
     */
    private boolean fadeRunning = false;
    private boolean fadeHidePending = false;

    @SuppressLint("InflateParams")
    private void initListView() {
        listView = (HomeListView) rootView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadMoreListener);
        listView.onScrollListener = scrollListener;
        listView.loadMode = 1;
        HomeListView.refreshMode = 1;
        headerView = getActivity().getLayoutInflater().inflate(R.layout.meet_base_home_header_yk, null);
        initHeaderView();
        listView.addHeader(headerView);
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
        listView.setAdapter(dynamicAdapter);
    }

    /**
     * Mode 3 is passed to the dialog. On stay, the fragment registers as the state callback and
     * shows the ad overlay with its click listener removed, a blurred copy of the ad image and a
     * progress text.
     */
    private void showPayDialog(final String imageUrl) {
        final PayPromptDialog dialog = new PayPromptDialog(getContext(), 3);
        dialog.setPromptListener(new PayPromptDialog.PromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                AppStateChecker.registerCallback(getContext(), HomeFragment.this);
                adClickView.setVisibility(View.VISIBLE);
                adClickView.setOnClickListener(null);
                loadBlurredImage(adImageView, Uri.parse(AppUtils2.filterImageUrl(imageUrl)));
                adProgressText.setText(StringDecryptor.decrypt(""));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A Fresco postprocessor blurs the decoded bitmap in place, with radius 16, before it is
     * displayed. Passing the old controller lets Fresco reuse it instead of building a new one
     * each time.
     */
    public void loadBlurredImage(SimpleDraweeView view, Uri uri) {
        com.facebook.imagepipeline.request.BasePostprocessor postprocessor = new com.facebook.imagepipeline.request.BasePostprocessor() {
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
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(view.getController()).build());
    }

    /**
     * Renders whatever Home the cache returns, guarding each part for null, then schedules the
     * page-one request 300 ms later when firstLoad is set. When the cache is empty, only the
     * request happens.
     */
    private void loadHomeData() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        homeDataStore = new CacheUtil<Home>();
        homeData = homeDataStore.load(StringDecryptor.decrypt(""));
        if (homeData != null) {
            hasHomeData = true;
            setupNotice();
            if (homeData.getTopics() != null) {
                setupTopics();
            }
            if (homeData.getAds() != null) {
                setupAds();
            }
            // dynamicList can become null here. firstPage then stays true, so the load-more
            // listener takes the page-one branch and never dereferences it.
            dynamicList = homeData.getDynamicList();
            if (dynamicList != null && dynamicList.getDynamics() != null) {
                firstPage = false;
                dynamicAdapter.updateDynamics(dynamicList.getDynamics());
                listView.onScrollListener = scrollListener;
            }
        }
        if (firstLoad) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Page one with size 5, answered under action 114.
                    requestDynamicList(1, 5, 114);
                }
            }, 300);
        }
    }

    /**
     * Pull to refresh stops the spinner at once and asks for page one with size 3. The 114 reply
     * replaces the whole list.
     */
    HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            listView.stopRefresh();
            requestDynamicList(1, 3, 114);
        }
    };

    /**
     * Load-more asks for page one until the first page has been shown, then for dynamicList's next
     * page under action 115. It shows a toast when there is no next page, and a delayed toast when
     * offline.
     */
    HomeListView.OnLoadListener loadMoreListener = new HomeListView.OnLoadListener() {
        @Override
        public void onLoad() {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            listView.stopLoadMore();
            if(NetworkUtil.isNetworkAvailable(getActivity())) {
                if(firstPage) {
                    requestDynamicList(1, 3, 114);
                } else if (dynamicList.hasMore()) {
                	int nextPage = dynamicList.getNextPage();
                    requestDynamicList(nextPage, 3, 115);
                } else {
                    showToast(StringDecryptor.decrypt(""));
                    listView.stopRefresh();
                }
            } else {
                // When offline, the spinner stops and the toast appears after 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopRefresh();
                        showToast(StringDecryptor.decrypt(""));
                    }
                }, 500);
            }
        }
    };

	/**
	 * Works out the scroll direction from the first visible index or, when that is unchanged, from
	 * the first child's on-screen top. Each event moves the net count by one. For example, three
	 * events in a row downward reach 3, the count resets to 0, and if scrollingDown was false, the
	 * button hides and scrollingDown becomes true.
	 */
	private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState)
        {
            // ignore
        }

        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            if (view.getChildCount() > 0)
            {
                View firstChild = view.getChildAt(0);
                if (firstChild != null)
                {
                    int[] location = new int[2];
                    firstChild.getLocationOnScreen(location);
                    // An event with no movement leaves the count unchanged, so it can never cross
                    // the threshold with this default.
                    boolean down = false;

                    if (firstVisibleItem != lastFirstVisible)
                    {
                        if (firstVisibleItem > lastFirstVisible)
                        {
                            // down ++
                            scrollAccumulator++;
                            down = true;
                        }
                        else
                        {
                            // up ++
                            scrollAccumulator--;
                            down = false;
                        }

                        lastFirstVisible = firstVisibleItem;
                        // The stored top is reset whenever the first item changes, so the next
                        // comparison is made against the new first item.
                        lastFirstTop = location[1];
                    }
                    else
                    {
                        if (lastFirstTop > location[1])
                        {
                            // down ++
                            scrollAccumulator++;
                            down = true;
                        }
                        else if (lastFirstTop < location[1])
                        {
                            // up ++
                            scrollAccumulator--;
                            down = false;
                        }

                        lastFirstTop = location[1];
                    }

                    // More than 2 means three net steps in one direction since the last reset.
                    if (Math.abs(scrollAccumulator) > 2)
                    {
                        // 这里要重置，不能累积的
                        scrollAccumulator = 0;

                        if(scrollingDown != down)
                        {
                            onScrollDirectionChanged(down);
                            scrollingDown = down;
                        }
                    }
                }
            }
        }
    };
    private TextView adProgressText;

    /**
     * Ad views get a height of screenWidth × 540 / 720; a 1080 px wide screen gives 810 px. All ad
     * views start hidden until setupAds or showPayDialog reveals them.
     */
    private void initHeaderView() {
        adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
        adDotLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
        adClickView = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
        adImageView = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
        adProgressBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
        adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
        final int adUnifyHeight = MyApplication.deviceInfo.screenWidth * 540 / 720;
        ViewGroup.LayoutParams adClickLayoutParams = adClickView.getLayoutParams();
        ViewGroup.LayoutParams adScrollLayoutParams = adImageView.getLayoutParams();
        adScrollLayoutParams.height = adUnifyHeight;
        adClickLayoutParams.height = adUnifyHeight;
        adPager.getLayoutParams().height = adUnifyHeight;
        adClickView.setVisibility(View.GONE);
        adPager.setVisibility(View.GONE);
        adDotLayout.setVisibility(View.GONE);
    }

	/**
	 * Clears the layout and adds one 7 dp dot per page, with only the first one focused. Margins
	 * are 8 raw pixels. The returned list is in page order, as AdPageChangeListener indexes it.
	 */
	private List<ImageView> createDots(int pageCount, LinearLayout layout) {
		List<ImageView> dots = new ArrayList<ImageView>();
		layout.removeAllViews();
        int dotSize = MyApplication.deviceInfo.dpToPx(7);
		for (int i = 0; i < pageCount; i++) {
			ImageView ivImage = new ImageView(getActivity());
			if (i == 0) {
				ivImage.setImageResource(R.drawable.home_dot_focused);
			} else {
				ivImage.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            params.width = dotSize;
            params.height = dotSize;
            ivImage.setLayoutParams(params);

			layout.addView(ivImage);
			dots.add(ivImage);
		}
		return dots;
	}

    private RelativeLayout adClickView;
    private SimpleDraweeView adImageView;
    private ProgressBar adProgressBar;

    /**
     * For action 114, an error reply whose status field is 0 is still parsed into homeData and
     * saved to the cache.
     */
    @Override
    public void onError(ApiResponse response, int action) {
        JSONObject object = response.getJson();
        switch (action) {
            case 114:
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    homeData = ResponseParser.parseHome(object);
                    CacheUtil.save(StringDecryptor.decrypt(""), homeData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True until a first page of dynamics has been shown, whether from the cache or a 114 reply.
     * Load-more uses it to choose between page one and the next page.
     */
    private boolean firstPage = true;
    @Override
    public void onResponse(ApiResponse response, int action) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        JSONObject object = response.getJson();
        switch (action) {

            case 114: {
                // On a zero status, the header parts and list are rebuilt from the homeData field,
                // not from object, so homeData must already hold the new Home when this runs.
                // Otherwise the reply's message is shown as a toast.
                emptyText.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    firstPage = false;
                    setupNotice();
                    setupTopics();
                    setupAds();
                    dynamicList = homeData.getDynamicList();
                    dynamicAdapter.updateDynamics(dynamicList.getDynamics());
                    listView.onScrollListener = scrollListener;
                    // Renumbers positions as 0 to n−1 after the list is replaced.
                    resetDynamicPositions(dynamicList.getDynamics());
                } else {
                    showToast(object.optString(StringDecryptor.decrypt("")));
                }
                break;
            }
            case 115: {
            	// Appends the next page in place and copies hasMore and the page cursor, so the
            	// next load-more continues from there. For example, 10 items plus 3 new ones are
            	// renumbered 0 to 12.
            	listView.stopRefresh();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    HomeDynamicList pageList = ResponseParser.parseHome(object).getDynamicList();
                    dynamicList.getDynamics().addAll(pageList.getDynamics());
                    dynamicList.setHasMore(pageList.hasMore());
                    dynamicList.setPageCursor(pageList.getPageCursor());
                    dynamicAdapter.updateDynamics(dynamicList.getDynamics());
                    resetDynamicPositions(dynamicList.getDynamics());
                } else {
                    showToast(object.optString(StringDecryptor.decrypt("")));
                }
                break;
            }
            case 118:
            	// Closes the loading dialog opened by requestDynamicStatus. On success, the
            	// greeting is sent to the dynamic's user with handler and 704, so case 704 later
            	// reads this checkInInfo. The user's score is then set to 0 and the list redrawn.
            	dismissLoadingDialog();
            	if(object.optInt(StringDecryptor.decrypt("")) == 0)
            	{
            		showToast(StringDecryptor.decrypt(""));
            		checkInInfo = ResponseParser.parseGreet(object);
            		ImMessageHelper.sendTextMessage(checkInInfo.getMessage(), "" + currentDynamic.getUser().getUserId().longValue(), checkInInfo.getExtra(), handler, 704);
            		EventShortcuts.trackEvent45();
            		
            		currentDynamic.getUser().setScore(Integer.valueOf(0));
            		dynamicAdapter.notifyDataSetChanged();
            	}
                else
            	{
            		showToast(object.optString(StringDecryptor.decrypt("")));
            	}
            	break;
            default:
                break;
        }
    }

    /**
     * Writes each dynamic's list index into its position field.
     */
    private void resetDynamicPositions(List<Dynamic> dynamics) {
        for (int i = 0; i < dynamics.size(); i++) {
            dynamics.get(i).setPosition((long) i);
        }
    }

    @Override
    public void onRequestFailed(int action) {
    	// Stops both spinners before the base class handles the failure.
    	listView.stopLoadMore();
    	listView.stopRefresh();
        super.onRequestFailed(action);
    }

	@Override
	protected void loadData()
	{
	}

    /**
     * The action code decides which onResponse branch handles the reply.
     */
    private void requestDynamicList(int top, int size, int action) {
        RequestFactory.buildIntPairRequest(top, size)
                .send(self(), action);
    }

    private void setupAds() {
        // VIP users see no carousel. Audience 0 means everyone, 1 means non-members and 2 means
        // members; this is checked for the Home and then for each ad. Type-18 ads are dropped when
        // the package given by their name is installed. Each kept ad is copied field by field.
        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
            adPager.setVisibility(View.GONE);
            adDotLayout.setVisibility(View.GONE);
        } else {
            // && binds tighter than ||, so this reads: audience 0, or audience 1 without
            // membership, or audience 2 with membership.
            if (homeData.getAdAudience() == 0 || homeData.getAdAudience() == 1 && !MyApplication.hasActiveMembership() ||
                    homeData.getAdAudience() == 2 && MyApplication.hasActiveMembership()) {
                List<Ad> validAds = new ArrayList<Ad>();
                Ad ad;
                for (int i = 0; i < homeData.getAds().size(); ++i) {
                    ad = homeData.getAds().get(i);
                    if (ad.getAudience() == 0 || ad.getAudience() == 1 && !MyApplication.hasActiveMembership() ||
                            ad.getAudience() == 2 && MyApplication.hasActiveMembership()) {
                        if(ad.getType() == 18 && AppUtils.isAppInstalled(getContext(), ad.getName())) continue;
                        Ad copy = new Ad();
                        copy.setType(ad.getType());
                        copy.setLink(ad.getLink());
                        copy.setName(ad.getName());
                        copy.setPayType(ad.getPayType());
                        copy.setImageUrl(ad.getImageUrl());
                        copy.setAudience(ad.getAudience());
                        validAds.add(copy);
                    }
                }
                if (!validAds.isEmpty()) {
                    adPager.setVisibility(View.VISIBLE);
                    adDotLayout.setVisibility(View.VISIBLE);

                    int count = validAds.size();

                    List<ImageView> dots = createDots(count, adDotLayout);
                    // With more than one ad, the list is padded. For example, A, B, C becomes C,
                    // A, B, C, A: three dots, a listener size of 5, and a start index of 1.
                    if(count > 1) {
                        adAutoScroll = true;
                        Ad first = validAds.get(0);
                        // 首尾各补一页，用于循环滚动
                        validAds.add(0, validAds.get(count - 1));
                        validAds.add(first);

                        handler.removeMessages(adScrollWhat);
                        handler.sendEmptyMessageDelayed(adScrollWhat, 5000);
                    } else {
                    	adAutoScroll = false;
                    }
                    adPagerAdapter = new AdsPagerAdapter(getActivity(), handler, validAds);
                    adPager.setAdapter(adPagerAdapter);
                    // Index 1 is the first real ad in a padded list; an unpadded single ad sits at
                    // index 0.
                    adPager.setCurrentItem(adAutoScroll ? 1 : 0);
                    // Old listeners are cleared so that repeated setupAds calls do not stack them.
                    adPager.clearOnPageChangeListeners();
                    adPager.addOnPageChangeListener(new AdPageChangeListener(validAds.size(), dots));
                } else {
                    adPager.setVisibility(View.GONE);
                    adDotLayout.setVisibility(View.GONE);
                }
            } else {
                adPager.setVisibility(View.GONE);
                adDotLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If the first topic has a non-empty title, it is treated as the header and left out of
     * extraTopics. For example, [T0 titled, T1, T2] gives extraTopics [T1, T2].
     */
    private void setupTopics() {
        topics = homeData.getTopics();
        List<Topic> validTopics = new ArrayList<Topic>();
        validTopics.addAll(topics);
        boolean hasTitle = false;
        if (topics.size() > 0) {
            String title = topics.get(0).getTitle();
            if (!TextUtils.isEmpty(title)) {
                validTopics.remove(0);
                hasTitle = true;
            }
        }

        extraTopics = new ArrayList<Topic>();
        extraTopics.addAll(validTopics);

        if (hasTitle) {
            int imageHeight = (screenInfo.screenWidth - screenInfo.dpToPx(16)) * 176 / 718;
        }
    }

    private void setupNotice() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // getNotice() must not be null here. The marquee only scrolls while the text is selected
        // and focusable, and a repeat limit of -1 means it repeats forever.
        if (!TextUtils.isEmpty(homeData.getNotice().getText())) {
            noticeText.setText(homeData.getNotice().getText());
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noticeText.setMarqueeRepeatLimit(-1);
            noticeText.setFocusable(true);
            noticeText.setFocusableInTouchMode(true);
            noticeText.setSelected(true);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Downward scrolling hides the publish button; upward scrolling shows it.
	 */
	private void onScrollDirectionChanged(boolean down)
    {
        Logger.log(StringDecryptor.decrypt(""), down ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        if (down)
        {
            hidePublishButton();
        }
        else
        {
            showPublishButton();
        }
    }

    private Animation fadeAnimation;

    /**
     * The button is set visible whether or not a fade is running.
     */
    private void showPublishButton()
    {
        if (fadeRunning)
        {
            // 快速滚动时，上次的动画还没有结束，先标记下。不clearanimation的话，就都是hide状态了，会导致相反。
            fadeHidePending = true;
            publishButton.clearAnimation();
        }

        publishButton.setVisibility(View.VISIBLE);
    }

    /**
     * The button becomes GONE only when the fade ends, and only if no show arrived during it.
     */
    private void hidePublishButton()
    {
        publishButton.startAnimation(fadeAnimation);
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms. The start callback clears the pending flag, and the end
     * callback applies GONE unless showPublishButton set the flag in the meantime.
     */
    private void initFadeAnimation()
    {
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(500);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                fadeHidePending = false;
                fadeRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                fadeRunning = false;

                if (!fadeHidePending)
                {
                    publishButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * count is the padded list size. When scrolling becomes idle (state 0), the pager jumps
     * without animation to last, which swaps a padded end page for its matching real page. With C,
     * A, B, C, A: selecting 4 maps to 1 with dot 0, and selecting 0 maps to 3 with dot 2.
     */
    class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        private int last;
        private int count;
        private List<ImageView> dots;

        public AdPageChangeListener(int size, List<ImageView> dots) {
            this.count = size;
            this.dots = dots;
        }

        @Override
        public void onPageScrollStateChanged(int index) {
            if (index == 0) {
                adPager.setCurrentItem(last, false);
            }
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            int dotIndex;
            // Without padding, the dot index equals the page index.
            if (adAutoScroll) {
                // 滚到补充的首尾页时跳回对应的真实页
                if (index < 1) {
                    index = count - 2;
                } else if (index > count - 2) {
                    index = 1;
                }
                dotIndex = index - 1;
            } else {
                dotIndex = index;
            }
            last = index;
            dots.get(dotIndex).setImageResource(R.drawable.home_dot_focused);
            for (int i = 0; i < dots.size(); i++) {
                if (i == dotIndex) continue;
                dots.get(i).setImageResource(R.drawable.home_dot_normal);
            }
        }

    }

	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Notice type 1 opens its URL in EmbedHtmlActivity, and type 2 does nothing. Any other
			// case, including a missing notice, opens VipActivity for non-VIP users and does
			// nothing for VIPs.
			switch (v.getId())
			{
			case R.id.yh_home_header_notice_ll:
				if (homeData != null && homeData.getNotice() != null)
				{
					if (homeData.getNotice().getType() == 1)
					{
						startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), homeData.getNotice().getUrl(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						break;
					}
					if (homeData.getNotice().getType() == 2)
					{
						break;
					}
				}
				if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip())
				{
					break;
				}
				startActivityWithExtra(VipActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			case R.id.yh_newhome_back_top_iv:
				// Only acts if 500 ms have passed since the last accepted tap; the fling stops
				// before jumping to item 0.
				if(AppUtils2.isIntervalElapsed(500)) {//防抖
                    AppUtils2.stopListFling(listView);
					listView.scrollToItem(0, 0);
                }
                break;
			case R.id.yh_base_home_first_public_img:
				startActivityWithExtra(PublishDynamicActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads notice views from headerView, so it must run after initListView. It also sets
	 * screenInfo, which setupTopics uses.
	 */
	private void initViews()
	{
		backTopButton = (ImageView)rootView.findViewById(R.id.yh_newhome_back_top_iv);
		emptyText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);
		
		noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
		noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
		noticeLayout.setOnClickListener(clickListener);
		screenInfo = MyApplication.deviceInfo;
        backTopButton.setOnClickListener(clickListener);
		publishButton = (ImageView) rootView.findViewById(R.id.yh_base_home_first_public_img);
		publishButton.setOnClickListener(clickListener);
	}

	protected void requestDynamicStatus()
	{
		// Skipped when the dynamic has no user. The user's sex and score are unboxed, so they must
		// not be null. The reply arrives as action 118.
		if (currentDynamic.getUser() != null)
		{
			showLoadingDialog(null);
			RequestFactory.buildTextTextIntRequest("" + currentDynamic.getUser().getUserId().longValue(), "" + currentDynamic.getUser().getSex().intValue(), currentDynamic.getUser().getScore().intValue()).send(self(), 118, StringDecryptor.decrypt(""));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + requestCode + StringDecryptor.decrypt("") + resultCode);
		// Acts only for an OK result from the 701 detail screen: it clears the score of the user
		// at clickedPosition and redraws the list.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DYNAMIC)
		{
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			Dynamic dyn = dynamicList.getDynamics().get(clickedPosition);
			dyn.getUser().setScore(Integer.valueOf(0));
			dynamicAdapter.updateDynamics(dynamicList.getDynamics());
		}
	}

    /**
     * An installed package is launched and marked ignored. Otherwise the file is looked up in the
     * public Downloads folder: a usable file is opened and watched, an unusable one triggers a
     * toast, a missing one is downloaded and tracked when online, and a toast is shown when
     * offline.
     */
    private void openOrDownloadFile(String packageName, String url) {
        if (AppUtils.isAppInstalled(getContext(), packageName)) {
            AppUtils.launchPackage(getActivity(), packageName);
            AppUtils.addIgnored(packageName);
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    packageName + StringDecryptor.decrypt(""));
            if (AppUtils.fileExists(file)) {
                if (AppUtils.isArchiveUsable(getContext(), file.getPath())) {
                    AppUtils.openUri(getContext(), Uri.fromFile(file));
                    AppUtils.addWatched(packageName);
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
            } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
                AppUtils.downloadFile(getContext(), url, file.getName());
                AppUtils.addWatched(packageName);
                EventShortcuts.trackEvent53(packageName);
                showToast(StringDecryptor.decrypt(""));
            } else {
                showToast(StringDecryptor.decrypt(""));
            }
        }
    }

	/**
	 * Set in initViews from MyApplication.deviceInfo.
	 */
	private ScreenInfo screenInfo;

	/**
	 * Index set by handler case 701 and read again in onActivityResult.
	 */
	private int clickedPosition;

}
