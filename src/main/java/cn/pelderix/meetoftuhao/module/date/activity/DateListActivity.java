/*
 * Shows a two-page pager of date listings. Page 0 is a CityDateFragment when the user config
 * enables it and the user has an active membership; otherwise it is a DateListFragment. Page 1 is
 * a DateWhereFragment. Startup either shows a region picker first or posts handler message 50
 * straight away, and message 50 is what builds the pages. The top radio buttons and the pager stay
 * in step because tabCheckListener and pageChangeListener both route through switchTab. A
 * type-label row and a lazily inflated filter overlay store selectedType and refresh the list
 * through message 30. A once-per-day sign-in request, and a scroll listener that fades the publish
 * button, share the same handler and fields.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.BottomBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.DateFragmentPagerAdapter;
import cn.pelderix.meetoftuhao.module.date.list.CityDateFragment;
import cn.pelderix.meetoftuhao.module.date.list.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.list.DateWhereFragment;
import cn.pelderix.meetoftuhao.module.date.view.TopicSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.TypeSelectDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityDialog;
import cn.pelderix.meetoftuhao.module.user.view.CountryPickerDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.umeng.analytics.MobclickAgent;

import frame.image2.ImageLoader;
import frame.listener.DebouncedClickListener;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the click, stub-inflate and fragment callbacks itself, so onClick, onInflate,
 * setSelectedPosition and onItemRemoved receive events from this screen's views and fragments.
 */
public class DateListActivity extends BaseWithRedActivity implements
		View.OnClickListener, ViewStub.OnInflateListener,
		DateListFragment.RemoveCallback,
		DateWhereFragment.DateWhereCallback {

	private RadioGroup meet_top_center_radiogroup;
	private RadioButton meet_top_one_rb, meet_top_two_rb;

	/**
	 * Every close path sets this to false before sliding the overlay up, and handleKeyDown checks
	 * it so that Back closes an open overlay instead of exiting.
	 */
	private boolean floatShowing = false;

	private TextView meet_top_issue_tv,
			meet_top_prompt_tv, meet_top_view_want_go_tx;

	private ImageView meet_top_location_iv;

	/** 当前选中的tab */
	private int selectFragment = 0;

	private RelativeLayout dateList_overflow_float_bg_rl, dateList_overflow_float_rl;

	private View meet_top_view_one, meet_top_view_two;

	/**
	 * Set in onResume and read in onPause to report how many whole seconds the screen stayed
	 * visible.
	 */
	private long resumeTime;

	private TranslateAnimation slideAnimation;

	private HorizontalScrollView datelist_type_hs;

	/**
	 * The stub is inflated at most once; onInflate sets inflated, and floatView caches the
	 * inflated root so later lookups skip findViewById.
	 */
	private ViewStub floatStub;
	private boolean inflated;
	private View floatView;

	/**
	 * Holds one of the values in typeIds, where -1 means all types. The preference value read here
	 * is overwritten, because onCreate resets the field to -1 on every entry.
	 */
	private int selectedType = PrefsHelper.getInt(StringDecryptor.decrypt(""), -1);

	private LinearLayout dateList_float_type_ll;
	private TextView dateList_float_type_text;


	private TextView date_list_type_all, date_list_type_food,
			date_list_type_movie, date_list_type_shopping, date_list_type_play,
			date_list_type_sing, date_list_type_sport, date_list_type_bar,
			date_list_type_holiday, date_list_type_show, date_list_type_beauty,
			date_list_type_adventure, date_list_type_other;

	private TopicSelectDialog monthPickDialog;
	private TypeSelectDialog typeDialog;
	private CityDialog cityDialog;

	private User user = new User();

	private LinearLayout top_segment_left_img_text_ll;

	private TextView top_segment_left_img_tx;

	private CountryPickerDialog regionDialog;

	private RelativeLayout meet_top_location_rl;

	/**
	 * A two-element array taken from MyApplication.cityMap; index 1 and index 0 are each written
	 * to their own preference when a region is picked.
	 */
	private String[] secondCountryTwo;


	/**
	 * This is null while page 0 is a CityDateFragment, which is why handler message 30 and the
	 * bottom-tab reselect check it before use.
	 */
	private DateListFragment listFragment;

	private DateWhereFragment feedFragment;


	private int loginStep = 1;

	/**
	 * Read from the launching intent; when true, the region picker is skipped and the pages are
	 * built at once.
	 */
	private boolean fromExternal;

	private Sign sign;

	private SignDialog signDialog;

	private CityDateFragment ownFragment;


	private ViewPager layout;

	/**
	 * Index 0 is page 0 and index 1 is page 1. The same list instance is passed to the pager
	 * adapter, so onResume can replace index 0 and then notify the adapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Updated in onPageSelected; it decides whether the type filter is persisted and which list
	 * the reselect message targets.
	 */
	private int currentPage = 0;

	private DateFragmentPagerAdapter pagerAdapter;

	private RelativeLayout publishButtonLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a logged-in user, control goes to the login flow and this screen finishes before
		// any view is bound.
		super.onCreate(savedInstanceState);

		if (MyApplication.currentUser == null) {
			ActivityJumper.openActivityOrLogin(getContext(), DateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.meet_activity_date_list);
			// Order matters here. bindViews binds top_segment_left_img_tx, which
			// refreshLocationText (called from bindTabViews) writes to. createFadeAnimation must
			// run before any scroll event can try to fade the publish button.
			bindViews();
			bindTabViews();
			createFadeAnimation();
			signDialog = new SignDialog(R.style.Dialog, this);
			fromExternal = getIntent().getBooleanExtra(StringDecryptor.decrypt(""),
					false);
			// The pages are built directly only when string four is saved and string one or string
			// two is saved. If both one and two are empty, or four is empty, the region picker
			// opens first and its pick posts message 50. sendToTarget only queues the message, so
			// openAppSettings runs after onCreate returns.
			if (!fromExternal) {
				// 如果用户没有城市信息,就再次弹出城市选择
				if (!TextUtils.isEmpty(MyApplication.getSavedStringOne())
						|| !TextUtils.isEmpty(MyApplication.getSavedStringTwo())) {
					if (TextUtils.isEmpty(MyApplication.getSavedStringFour())) {
						showRedPacketDialog();
					} else {
						handler.obtainMessage(50).sendToTarget();
					}
				} else {
					showRedPacketDialog();

				}
			} else {
				handler.obtainMessage(50).sendToTarget();
			}

			// 每次进来 恢复默认
			selectedType = -1;
			PrefsHelper.putInt(StringDecryptor.decrypt(""), -1);
		}
	}

	/**
	 * The region picker blocks page setup: message 50 is posted only from its pick callback, so
	 * the pager stays empty until a region is chosen.
	 */
	private void showRedPacketDialog() {
		loginStep = 0;

		MyApplication.getSecondAssetMap();
		regionDialog = new CountryPickerDialog(this, R.style.Dialog,
				StringDecryptor.decrypt(""));
		// 监听Back事件
		regionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Only ACTION_UP is handled, so one press does not trigger the double-back logic
				// twice. Returning true consumes the key so Back cannot dismiss the picker.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					exitOnDoubleBack();
					return true;
				} else {
					return false;
				}
			}
		});
		regionDialog.setOnPickListener(new CountryPickerDialog.CountryPickerListener() {

			@Override
			public void onPicked(String name, String code) {
				// For two particular names, cityMap is looked up by code instead of by name, and
				// that same lookup key is stored.
				if (name.equals(StringDecryptor.decrypt(""))
						|| name.equals(StringDecryptor.decrypt(""))) {
					secondCountryTwo = MyApplication.cityMap.get(code);
					PrefsHelper.putString(StringDecryptor.decrypt(""), code);
				} else {
					secondCountryTwo = MyApplication.cityMap.get(name);
					PrefsHelper.putString(StringDecryptor.decrypt(""), name);
				}
				PrefsHelper.putString(StringDecryptor.decrypt(""), secondCountryTwo[1]);
				PrefsHelper.putString(StringDecryptor.decrypt(""), secondCountryTwo[0]);
				// The decrypted suffix is appended only when the code does not already end with
				// it, so a code that already has it is not doubled before being stored.
				if (!code.endsWith(StringDecryptor.decrypt(""))) {
					code = code + StringDecryptor.decrypt("");
				}
				PrefsHelper.putString(StringDecryptor.decrypt(""), code);

				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
				PrefsHelper.putString(StringDecryptor.decrypt(""), code);
				// The config request is sent only when a user id exists; its reply comes back to
				// onResponse as code 666.
				if (MyApplication.getCurrentUserId() != null) {
					RequestFactory.buildConfigRequest().execute(getContext(), 666);
				}
				handler.obtainMessage(50).sendToTarget();
			}
		});
		regionDialog.show();
	}

	/**
	 * 发起签到请求
	 */
	private void showPermissionDialog() {
		// Only a logged-in member triggers the sign-in request. The reply comes back as code 88
		// and is handled in onResponse.
		if (MyApplication.currentUser != null
				&& MyApplication.hasActiveMembership()) {
			RequestFactory.buildLatestRequest().execute(getContext(), 88);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}


	private void openAppSettings() {
		// Clearing first means a second message 50 rebuilds the pages instead of appending to
		// them. For example, enabled config plus membership gives [CityDateFragment,
		// DateWhereFragment] with the publish button hidden; anything else gives
		// [DateListFragment, DateWhereFragment].
		fragments.clear();
		if (MyApplication.userDataConfig != null
				&& MyApplication.userDataConfig.isCityDateEnabled()
				&& MyApplication.hasActiveMembership()) {
			ownFragment = CityDateFragment.newInstance(0);
			fragments.add(ownFragment);
			meet_top_one_rb.setText(StringDecryptor.decrypt(""));
			publishButtonLayout.setVisibility(View.GONE);
		} else {
			listFragment = DateListFragment.newInstance(0);
			fragments.add(listFragment);
		}
		feedFragment = DateWhereFragment.newInstance(1);
		fragments.add(feedFragment);
		pagerAdapter = new DateFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		layout.setAdapter(pagerAdapter);
		// The listener is attached before setCurrentItem(0), so selecting the first page goes
		// through the same switchTab path as a swipe.
		layout.setOnPageChangeListener(pageChangeListener);
		layout.setCurrentItem(0);
	}

	@Override
	public void onResponse(ApiResponse response, int apiCode) {
		// The cases match the request codes passed to execute: 666 for the config request and 88
		// for the sign-in request.
		switch (apiCode) {
			case 666:
				dismissDialog();
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				}
				break;
			case 88: // 签到
				dismissDialog();
				// A status of 0 means a fresh sign-in: the reply is parsed and shown, and the
				// signed flag is set. Statuses 0 and 2 both store today's formatted date with the
				// user id appended, which is the marker shouldRequestSign compares against, so no
				// further request is sent that day. Any other status shows the server's message.
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
					sign = ResponseParser.parseSign(response.getJson());
					showSignResult(sign);
					signDialog.show();
					if (!MyApplication.appConfig.isSigned()) {
						MyApplication.appConfig.setSigned(true);
					}
					// 获取当前日期
					java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
							StringDecryptor.decrypt(""));
					String date = formatter.format(new Date());
					PrefsHelper.putString(StringDecryptor.decrypt(""), date
							+ MyApplication.currentUser.getUserId());
				} else if (response.getJson().optInt(StringDecryptor.decrypt("")) == 2) {
					// 获取当前日期
					java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
							StringDecryptor.decrypt(""));
					String date = formatter.format(new Date());
					PrefsHelper.putString(StringDecryptor.decrypt(""), date
							+ MyApplication.currentUser.getUserId());
				} else {

					showToast(response.getJson().optString(
							StringDecryptor.decrypt("")));

				}
				break;
		}
	}

	protected void showSignResult(Sign sign) {

		// There are three layouts. Status -1 shows score, title and details. Status 0 shows score
		// and details without a title. Any other status hides score and details and shows the
		// title with a reward image loaded from the sign's URL.
		if (sign.getStatus() == -1) {
			signDialog.scoreLayout.setVisibility(View.VISIBLE);

			signDialog.titleText.setVisibility(View.VISIBLE);
			// The score is converted to int before the suffix is appended, so any fractional part
			// is dropped from the text.
			signDialog.scoreText.setText((int) sign.getScore() + StringDecryptor.decrypt(""));

			signDialog.titleText.setText(sign.getTitle() + "");

			signDialog.detailLayout.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.scoreLayout.setVisibility(View.VISIBLE);

			signDialog.titleText.setVisibility(View.GONE);
			signDialog.scoreText.setText((int) sign.getScore() + StringDecryptor.decrypt(""));

			signDialog.detailLayout.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else {
			signDialog.scoreLayout.setVisibility(View.GONE);

			signDialog.titleText.setVisibility(View.VISIBLE);
			signDialog.titleText.setText(sign.getTitle() + "");

			signDialog.detailLayout.setVisibility(View.GONE);
			signDialog.rewardImage.setVisibility(View.VISIBLE);
			ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
			loader.display(signDialog.rewardImage, 300);
		}
	}

	/**
	 * 绑定顶部tab
	 */
	private void bindTabViews() {
		meet_top_center_radiogroup = (RadioGroup) findViewById(R.id.meet_top_center_radiogroup);
		meet_top_one_rb = (RadioButton) findViewById(R.id.meet_top_one_rb);
		meet_top_two_rb = (RadioButton) findViewById(R.id.meet_top_two_rb);
		meet_top_issue_tv = (TextView) findViewById(R.id.meet_top_issue_tv);
		meet_top_location_iv = (ImageView) findViewById(R.id.meet_top_location_iv);
		meet_top_prompt_tv = (TextView) findViewById(R.id.meet_top_prompt_tv);
		meet_top_view_one = findViewById(R.id.meet_top_view_one);
		meet_top_view_two = findViewById(R.id.meet_top_view_two);

		refreshLocationText();

		meet_top_issue_tv.setOnClickListener(this);

		// Both buttons share one listener, which reacts only to the button that becomes checked.
		meet_top_one_rb.setOnCheckedChangeListener(tabCheckListener);
		meet_top_two_rb.setOnCheckedChangeListener(tabCheckListener);

	}

	/***
	 * 刷新第一页文字显示
	 */
	private void refreshLocationText() {
		// Both the first-tab prompt and the left segment label get the same text, and both are
		// cleared when string five is empty.
		if (!TextUtils.isEmpty(MyApplication.getSavedStringFive())) {
			meet_top_prompt_tv.setText(getLocationText());
			top_segment_left_img_tx.setText(getLocationText());
		} else {
			meet_top_prompt_tv.setText("");
			top_segment_left_img_tx.setText("");

		}
	}

	private String getLocationText() {
		if (MyApplication.currentUser.getSex() != null) {
			if ((MyApplication.currentUser.getSex()).intValue() == 0) {
				StringDecryptor.decrypt("");
			} else {
				StringDecryptor.decrypt("");
			}
		}

		// The returned text depends only on saved string five, passed through trimTrailingChar.
		return trimTrailingChar(MyApplication.getSavedStringFive());
	}

	/**
	 * 去掉末尾的后缀字符
	 *
	 * @param str
	 * @return
	 */
	private String trimTrailingChar(String str) {
		// Drops exactly one trailing character when the string ends with the decrypted suffix.
		// Null or empty input is returned unchanged.
		if (!TextUtils.isEmpty(str) && str.endsWith(StringDecryptor.decrypt(""))) {
			return str.substring(0, str.length() - 1);
		}

		return str;
	}


	/**
	 * 切换界面
	 */
	protected void switchTab(int currentTab) {
		// The early return makes this idempotent and stops recursion: setChecked(true) below fires
		// tabCheckListener, which calls switchTab again with the same index and returns here at
		// once.
		if (selectFragment != currentTab) {
			selectFragment = currentTab;
			// Both buttons are unchecked before the chosen one is rechecked. Case 1 does not
			// recheck the second button, because it is reached from that button's own check event
			// or from a page swipe.
			meet_top_one_rb.setChecked(false);
			meet_top_two_rb.setChecked(false);
			switch (selectFragment) {
				case 0:
					meet_top_one_rb.setChecked(true);
					meet_top_location_rl.setVisibility(View.GONE);
					refreshLocationText();
					meet_top_view_one.setVisibility(View.VISIBLE);
					meet_top_view_two.setVisibility(View.INVISIBLE);
					// The selected tab uses size 23 bold and the other uses size 16 normal; case 1
					// mirrors this.
					meet_top_one_rb.setTextSize(23);
					meet_top_two_rb.setTextSize(16);
					meet_top_one_rb.setTypeface(Typeface.DEFAULT_BOLD);
					meet_top_two_rb.setTypeface(Typeface.DEFAULT);
					// 想去
					meet_top_view_want_go_tx.setVisibility(View.GONE);
					top_segment_left_img_text_ll.setVisibility(View.VISIBLE);
					datelist_type_hs.setVisibility(View.VISIBLE);
					break;
				case 1:
					meet_top_location_rl.setVisibility(View.GONE);
					refreshLocationText();
					// Opening the second tab clears the red-dot flag that onClosed also keeps in
					// sync.
					if (MyApplication.appConfig.isShowRedDot()) {
						MyApplication.appConfig.setShowRedDot(false);
					}
					meet_top_two_rb.setTextSize(23);
					meet_top_one_rb.setTextSize(16);
					meet_top_two_rb.setTypeface(Typeface.DEFAULT_BOLD);
					meet_top_one_rb.setTypeface(Typeface.DEFAULT);
					meet_top_view_two.setVisibility(View.VISIBLE);
					meet_top_view_one.setVisibility(View.INVISIBLE);
					// 想去
					meet_top_view_want_go_tx.setVisibility(View.VISIBLE);
					top_segment_left_img_text_ll.setVisibility(View.GONE);
					datelist_type_hs.setVisibility(View.GONE);
					break;
			}

		}
	}


	/**
	 * 初始化
	 */
	private void bindViews() {
		layout = (ViewPager) findViewById(R.id.datelist_center_content_pager);
		dateList_overflow_float_rl = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);

		dateList_overflow_float_bg_rl = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
		floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);


		publishButtonLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		// Publish clicks go through a 500 ms debounce wrapper before reaching onClick, so a double
		// tap opens one topic dialog.
		publishButtonLayout.setOnClickListener(new DebouncedClickListener(this, 500));


		// mainViews wraps the bottom bar. onResume relies on it being set here to highlight the
		// date tab.
		mainViews = new BottomBarView(this, findViewById(R.id.yh_bottom));
		meet_top_view_want_go_tx = ((TextView) findViewById(R.id.meet_top_view_want_go_tx));
		top_segment_left_img_text_ll = ((LinearLayout) findViewById(R.id.top_segment_left_img_text_ll));
		top_segment_left_img_tx = ((TextView) findViewById(R.id.top_segment_left_img_tx));
		meet_top_location_rl = (RelativeLayout) findViewById(R.id.meet_top_location_rl);

		// 点击回到顶部
		mainViews.setTabListener(new BottomBarView.OnTabReselectListener() {

			@Override
			public void onReselected() {
				// Reselecting the bottom tab sends message 40 with arg2 set to the current page,
				// which either refreshes the list or scrolls it to the top.
				if (listFragment != null)
					handler.obtainMessage(40, 0,
							currentPage).sendToTarget();

			}
		});

		// Views must be bound before setTypeClickListeners attaches listeners to them.
		bindTypeViews();

		setTypeClickListeners();

	}

	/**
	 * 绑定约会标签(全部，美食，电影。。。。)
	 */
	private void bindTypeViews() {
		datelist_type_hs = (HorizontalScrollView) findViewById(R.id.datelist_type_hs);

		date_list_type_all = (TextView) findViewById(R.id.date_list_type_all);
		date_list_type_food = (TextView) findViewById(R.id.date_list_type_food);
		date_list_type_movie = (TextView) findViewById(R.id.date_list_type_movie);
		date_list_type_shopping = (TextView) findViewById(R.id.date_list_type_shopping);
		date_list_type_play = (TextView) findViewById(R.id.date_list_type_play);
		date_list_type_sing = (TextView) findViewById(R.id.date_list_type_sing);
		date_list_type_sport = (TextView) findViewById(R.id.date_list_type_sport);
		date_list_type_bar = (TextView) findViewById(R.id.date_list_type_bar);
		date_list_type_holiday = (TextView) findViewById(R.id.date_list_type_holiday);
		date_list_type_show = (TextView) findViewById(R.id.date_list_type_show);
		date_list_type_beauty = (TextView) findViewById(R.id.date_list_type_beauty);
		date_list_type_adventure = (TextView) findViewById(R.id.date_list_type_adventure);
		date_list_type_other = (TextView) findViewById(R.id.date_list_type_other);

		// Starting with "all" highlighted matches selectedType = -1, which is typeIds[0].
		date_list_type_all.setSelected(true);

	}

	private void setTypeClickListeners() {
		// The inflate listener is registered before the stub can be inflated, so onInflate is
		// guaranteed to set the inflated flag.
		floatStub.setOnInflateListener(this);

		meet_top_view_want_go_tx.setOnClickListener(this);
		date_list_type_all.setOnClickListener(this);
		date_list_type_food.setOnClickListener(this);
		date_list_type_movie.setOnClickListener(this);
		date_list_type_shopping.setOnClickListener(this);
		date_list_type_play.setOnClickListener(this);
		date_list_type_sing.setOnClickListener(this);
		date_list_type_sport.setOnClickListener(this);
		date_list_type_bar.setOnClickListener(this);
		date_list_type_holiday.setOnClickListener(this);
		date_list_type_show.setOnClickListener(this);
		date_list_type_beauty.setOnClickListener(this);
		date_list_type_adventure.setOnClickListener(this);
		date_list_type_other.setOnClickListener(this);
	}

	/**
	 * 为约会动态筛选浮层订阅监听事件
	 */
	private void bindFloatListeners() {
		// Tapping the dimmed background reaches onClick, which closes the overlay.
		dateList_overflow_float_bg_rl.setOnClickListener(this);

		String cityName;
		if (!TextUtils.isEmpty(MyApplication.getSavedStringFive())) {
			cityName = MyApplication.getSavedStringFive();
		} else {
			cityName = MyApplication.getSavedStringFour();
		}
		if (!TextUtils.isEmpty(cityName) && cityName.endsWith(StringDecryptor.decrypt(""))) {
			cityName.substring(0, cityName.length() - 1);

		}

		dateList_float_type_ll.setOnClickListener(this);
	}


	/**
	 * 上报统计事件
	 */
	protected void registerActionReceiver() {
		// Reports one analytics event and nothing else; it is called after a city is picked.
		MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
	}


	/**
	 * 获取筛选浮层，必要时先填充
	 *
	 * @return
	 */
	public View showDateTypeDialog() {
		// Lazily builds the overlay. The first call inflates the stub, binds its views, attaches
		// listeners and sets the type label; later calls return the cached view. Every close path
		// calls this, so onPause inflates the overlay even if it was never opened.
		if (!inflated) {
			floatStub.inflate();
			bindFloatViews();
		}
		if (floatView == null) {
			floatView = findViewById(R.id.yh_date_float_inflate_id);
			bindFloatListeners();
			// The label is set by looking up selectedType in typeIds.
			updateFloatTypeLabel(0);
		}
		return floatView;
	}


	private void bindFloatViews() {

		dateList_float_type_text = (TextView) findViewById(R.id.dateList_float_type_text);
		dateList_float_type_ll = (LinearLayout) findViewById(R.id.dateList_float_type_ll);

	}

	/**
	 * Fractions are relative to the parent, so (0, 0, 0, -1) slides the view up by the full parent
	 * height over 200 ms.
	 */
	private void startSlideAnimation(View view, float fromX, float toX,
									 float fromY, float toY) {

		// 相对于父布局计算
		slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT,
				toX, Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, toY);
		slideAnimation.setDuration(200L);
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The overlay container is hidden when the slide ends, whatever direction was
				// requested.
				dateList_overflow_float_rl.setVisibility(View.GONE);
			}
		});
		view.startAnimation(slideAnimation);
	}

	public void slideFloat(View view, float fromX, float toX, float fromY,
						   float toY) {

		startSlideAnimation(view, fromX, toX, fromY, toY);

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the extras of the newest launch, not the
		// first one.
		setIntent(intent);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The page-0 analytics event is sent only when the pager exists and shows page 0.
		if (layout != null && layout.getCurrentItem() == 0) {
			MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
		}
		resumeTime = System.currentTimeMillis();
		// A non-empty extra checks the first tab, which through tabCheckListener moves the pager
		// to page 0.
		if (!TextUtils.isEmpty(this.getIntent().getStringExtra(StringDecryptor.decrypt("")))) {
			meet_top_one_rb.setChecked(true);
		}
		mainViews.checkTab(mainViews.btnDate);
		onClosed();
		// Sends the sign-in request at most once per day, per the marker stored after a reply.
		if (shouldRequestSign()) {
			showPermissionDialog();
		}
		// A one-shot flag is consumed first. If the city-date feature is now enabled and page 0 is
		// still a DateListFragment, page 0 is swapped in place and the adapter is notified;
		// listFragment is nulled so message 30 skips the old list.
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")) == true) {
			PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
			if (MyApplication.userDataConfig != null
					&& MyApplication.userDataConfig.isCityDateEnabled()
					&& fragments != null && !fragments.isEmpty()) {
				if (!(fragments.get(0) instanceof CityDateFragment)) {
					ownFragment = CityDateFragment.newInstance(0);
					fragments.set(0, ownFragment);
					pagerAdapter.notifyDataSetChanged();
					meet_top_one_rb.setText(StringDecryptor.decrypt(""));
					publishButtonLayout.setVisibility(View.GONE);
					listFragment = null;
				}
			}
		}
	}


	/**
	 * 判断是否显示签到
	 */
	private Boolean shouldRequestSign() {
		// Builds today's date plus the user id and compares it with the marker onResponse stores.
		// A mismatch means no sign-in yet today. With no user it returns false, and the Boolean is
		// unboxed by the caller.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(StringDecryptor.decrypt(""));
		String date = formatter.format(new Date());
		if (MyApplication.currentUser != null) {
			String preSign = date + MyApplication.currentUser.getUserId();
			return !preSign.equals(PrefsHelper.getString(StringDecryptor.decrypt("")));
		}
		return false;
	}

	@Override
	protected void onPause() {

		// 统计约会停留时间
		int time = Integer.parseInt((System.currentTimeMillis() - resumeTime)
				/ 1000 + "");
		MobclickAgent.onEventValue(getContext(), StringDecryptor.decrypt(""), null, time);

		// Leaving the screen always closes the overlay, so it is not open when the user comes
		// back.
		floatShowing = false;
		slideFloat(showDateTypeDialog(), 0, 0, 0, -1);
		super.onPause();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// With the overlay open, Back only closes it and returns false. Otherwise the double-back
		// exit logic runs and the key is consumed.
		if (floatShowing) {
			floatShowing = false;
			slideFloat(showDateTypeDialog(), 0, 0, 0, -1);
		} else {
			exitOnDoubleBack();
			return true;
		}
		return false;
	}


	/**
	 * 同步第二个tab的提示状态
	 */
	@Override
	public void onClosed() {

		Logger.log(StringDecryptor.decrypt(""), MyApplication.appConfig.isShowRedDot()
				+ StringDecryptor.decrypt(""));
		// The red-dot flag can only be cleared here, never set. While the flag is true it is
		// cleared only if the second tab is checked; while it is false it is written false again.
		if (MyApplication.appConfig.isShowRedDot()) {
			if (meet_top_two_rb.isChecked()) {
				MyApplication.appConfig.setShowRedDot(false);
			}
		} else {
			MyApplication.appConfig.setShowRedDot(false);
		}

	}

	private void updateFloatTypeLabel(int index) {
		// Linear search of the parallel arrays. For example, selectedType 6 matches index 7, so
		// typeNames[7] is shown. When nothing matches, the label text is left as it was.
		for (int i = 0; i < typeIds.length; i++) {
			if (selectedType == typeIds[i]) {
				dateList_float_type_text.setText(typeNames[i]);
			}
		}
	}

	@Override
	public void setSelectedPosition(int index) {
		// Only index -1 reports an analytics event; every other index is ignored.
		switch (index) {
			case -1:
				MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemRemoved(int index) {
		// As with setSelectedPosition, only -1 is reported.
		switch (index) {
			case -1:
				MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
				break;
			default:
				break;
		}

	}

	/**
	 * This array runs parallel to typeNames and follows the label order in onClick, so the two
	 * arrays must keep the same length (13) and order. For example, the movie label takes index 2
	 * (value 2), the bar label index 7 (value 6), and the other label index 12 (value 0).
	 */
	public static final int[] typeIds = {-1, 1, 2, 13, 14, 3, 4, 6, 15, 9, 16, 17, 0};

	public static final String[] typeNames = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		// Only the filter overlay stub sets the flag that showDateTypeDialog checks.
		switch (stub.getId()) {
			case R.id.yh_date_float_include:
				this.inflated = true;// 标记动态浮层已填充
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only views that share a parent with the "all" label clear the highlights, so taps
		// elsewhere, such as publish or overlay controls, keep the current type highlighted.
		if (v.getParent() == date_list_type_all.getParent()) clearTypeSelection(); // 只有点类型标签时才换选中
		switch (v.getId()) {
			// Each type case follows the same three steps: highlight its label, take its value
			// from typeIds by position, then persist and refresh through applyTypeFilter.
			case R.id.date_list_type_all:// 全部
				date_list_type_all.setSelected(true);
				selectedType = typeIds[0];
				applyTypeFilter();
				break;
			case R.id.date_list_type_food:// "美食";
				date_list_type_food.setSelected(true);
				selectedType = typeIds[1];
				applyTypeFilter();
				break;
			case R.id.date_list_type_movie:// "电影";
				date_list_type_movie.setSelected(true);
				selectedType = typeIds[2];
				applyTypeFilter();
				break;
			case R.id.date_list_type_shopping:// "购物";
				date_list_type_shopping.setSelected(true);
				selectedType = typeIds[3];
				applyTypeFilter();
				break;
			case R.id.date_list_type_play:// "游戏";
				date_list_type_play.setSelected(true);
				selectedType = typeIds[4];
				applyTypeFilter();
				break;
			case R.id.date_list_type_sing:// "唱歌";
				date_list_type_sing.setSelected(true);
				selectedType = typeIds[5];
				applyTypeFilter();
				break;
			case R.id.date_list_type_sport:// "体育";
				date_list_type_sport.setSelected(true);
				selectedType = typeIds[6];
				applyTypeFilter();
				break;
			case R.id.date_list_type_bar:// "酒吧";
				date_list_type_bar.setSelected(true);
				selectedType = typeIds[7];
				applyTypeFilter();
				break;
			case R.id.date_list_type_holiday:// "度假";
				date_list_type_holiday.setSelected(true);
				selectedType = typeIds[8];
				applyTypeFilter();
				break;
			case R.id.date_list_type_show:// "演出";
				date_list_type_show.setSelected(true);
				selectedType = typeIds[9];
				applyTypeFilter();
				break;
			case R.id.date_list_type_beauty:// "美容";
				date_list_type_beauty.setSelected(true);
				selectedType = typeIds[10];
				applyTypeFilter();
				break;
			case R.id.date_list_type_adventure:// "冒险";
				date_list_type_adventure.setSelected(true);
				selectedType = typeIds[11];
				applyTypeFilter();
				break;
			case R.id.date_list_type_other:// "其他";
				date_list_type_other.setSelected(true);
				selectedType = typeIds[12];
				applyTypeFilter();
				break;
			case R.id.datelist_publish_date_yue_rl:
				// A new topic dialog is built on each tap; choosing a topic opens the create
				// screen with that topic.
				monthPickDialog = new TopicSelectDialog(this,
						R.style.Dialog);
				monthPickDialog.setTopicListener(new TopicSelectDialog.TopicSelectListener() {

					@Override
					public void onTopicSelected(String name,
												Integer promptid) {

						startCreateDate(name, promptid);
					}
				});
				monthPickDialog.show();
				break;
			case R.id.dateList_overflow_float_bg_rl:
				floatShowing = false;
				slideFloat(showDateTypeDialog(), 0, 0, 0, -1);
				break;

			case R.id.meet_top_view_want_go_tx:
				MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
				openActivity(WantGoActivity.class);

				break;

			// Choosing a type here only updates the label and selectedType. The list refresh waits
			// for the finish tap.
			case R.id.dateList_float_type_ll:
				typeDialog = new TypeSelectDialog(this,
						R.style.Dialog, typeNames, typeIds);
				typeDialog
						.setTypeSelectListener(new TypeSelectDialog.TypeSelectListener() {
							@Override
							public void onTypeSelected(String name, int typeId) {
								dateList_float_type_text.setText(name);
								selectedType = typeId;
							}
						});
				typeDialog.show();
				break;
			case R.id.dateList_float_city_ll:
				// The city dialog is built and shown once. Later taps re-show the same instance
				// after 100 ms, and only if it is not already showing.
				if (cityDialog == null) {
					cityDialog = new CityDialog(this,
							R.style.Dialog, StringDecryptor.decrypt(""));
					cityDialog
							.setCitySelectListener(new CityDialog.CitySelectListener() {
								@Override
								public void onCitySelected(String firstTV,
											  String secondTV) {
									// The two picked strings are stored on the local user object
									// through setHobby and setJob.
									user.setHobby(firstTV);
									user.setJob(secondTV);
									registerActionReceiver();
								}
							});
					cityDialog.show();
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!cityDialog.isShowing()) {
								cityDialog.show();
							}
						}
					}, 100);

				}

				break;


			case R.id.top_segment_finish_tx:
				// Acts only while the overlay is open. It closes the overlay, stores the type for
				// page 0, then refreshes after 250 ms, which is longer than the 200 ms slide.
				if (floatShowing) {
					floatShowing = false;
					slideFloat(showDateTypeDialog(), 0, 0, 0, -1);
					if (currentPage == 0) {
						PrefsHelper.putInt(StringDecryptor.decrypt(""), selectedType);
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.obtainMessage(
									30, currentPage,
									0).sendToTarget();
						}
					}, 250L);
				}
				break;
		}
	}

	private void startCreateDate(String name, int promptid) {
		// Five stored values are cleared to null before launch, so the create screen starts
		// without leftovers from an earlier draft. The topic name and id travel as extras.
		PrefsHelper.putString(StringDecryptor.decrypt(""), null);
		PrefsHelper.putString(StringDecryptor.decrypt(""),
				null);
		PrefsHelper.putString(StringDecryptor.decrypt(""), null);
		PrefsHelper.putString(StringDecryptor.decrypt(""), null);
		PrefsHelper.putString(StringDecryptor.decrypt(""), null);
		Intent tempActivity = new Intent(getContext(), CreateDateActivity.class);
		tempActivity.putExtra(StringDecryptor.decrypt(""), name);
		tempActivity.putExtra(StringDecryptor.decrypt(""), promptid);
		getContext().startActivity(tempActivity);
	}

	private void clearTypeSelection() {
		// Removes the highlight from all 13 type labels so that exactly one is reselected by
		// onClick.
		date_list_type_all.setSelected(false);
		date_list_type_food.setSelected(false);
		date_list_type_movie.setSelected(false);
		date_list_type_shopping.setSelected(false);
		date_list_type_play.setSelected(false);
		date_list_type_sing.setSelected(false);
		date_list_type_sport.setSelected(false);
		date_list_type_bar.setSelected(false);
		date_list_type_holiday.setSelected(false);
		date_list_type_show.setSelected(false);
		date_list_type_beauty.setSelected(false);
		date_list_type_adventure.setSelected(false);
		date_list_type_other.setSelected(false);
	}

	private void applyTypeFilter() {
		// The type is persisted only for page 0. The delayed runnable reads currentPage when it
		// runs, not when it was posted.
		if (currentPage == 0) {
			PrefsHelper.putInt(StringDecryptor.decrypt(""), selectedType);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(30, currentPage,
						0).sendToTarget();
			}
		}, 250L);
	}

	/**
	 * Built on the main thread with the default constructor, so it runs on the main looper.
	 * Message 30 rescrolls and refreshes the list, 40 handles bottom-tab reselect, and 50 builds
	 * the pages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 30:
					if (listFragment != null
							&& listFragment.listView != null) {
						// A list already at the top is refreshed where it is. Otherwise the fling
						// is stopped before the jump so leftover momentum does not move it again.
						if (listFragment.listView
								.getFirstVisiblePosition() > 0) {
							AppUtils2.stopListFling(listFragment.listView);
							listFragment.listView.setSelectionFromTop(0, 0);
						}
						listFragment.listView.startRefresh();
						// Refreshing also brings the publish button back and resets listHidden,
						// keeping the scroll listener's state consistent.
						setPublishButtonState(false);
						listHidden = false;
					}
					break;
				case 40:
					RefreshListView listView = null;
					// arg2 carries the current page, and only page 0 has a list here; for page 1
					// listView stays null and the later check breaks out.
					if (msg.arg2 == 0) {
						listView = listFragment.listView;
						setPublishButtonState(false);
						listHidden = false;
					}
					// Reselects closer together than 500 ms are dropped.
					if (!AppUtils2.isIntervalElapsed(500L)) {
						break;
					}
					if (listView == null) {
						break;
					}
					// At the top, a reselect refreshes; further down, it only scrolls back to the
					// top.
					if (listView.getFirstVisiblePosition() == 0) {
						listView.startRefresh();
					} else {
						AppUtils2.stopListFling(listView);
						listView.setSelection(0);
						listView.setSelectionFromTop(0, 0);
					}
					break;
				case 50:
					// Runs after a region pick or at startup: updates the location labels, then
					// builds the pager pages.
					refreshLocationText();
					openAppSettings();
					break;
			}
		}
	};

	/**
	 * Tracks whether the publish button was last faded, so the scroll listener animates only when
	 * the state changes.
	 */
	private boolean listHidden;
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// switchTab runs before currentPage changes, and its early return skips work when the
			// tab check already switched.
			switchTab(position);
			currentPage = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// Uncheck events from switchTab are ignored; only the newly checked button acts.
			if (isChecked) {
				switch (v.getId()) {
					case R.id.meet_top_two_rb:
						// Moving to page 1 closes any open overlay before the pager switches.
						MobclickAgent.onEvent(getContext(), StringDecryptor.decrypt(""));
						switchTab(1);
						if (floatShowing) {
							floatShowing = false;
							slideFloat(showDateTypeDialog(), 0, 0, 0, -1);
						}
						if (feedFragment == null) {
							feedFragment = DateWhereFragment.newInstance(1);
						}
						layout.setCurrentItem(1);
						break;
					case R.id.meet_top_one_rb:
						switchTab(0);
						// A list fragment is created only when page 0 has neither kind of
						// fragment.
						if (ownFragment == null && listFragment == null) {
							listFragment = DateListFragment.newInstance(0);
						}
						layout.setCurrentItem(0);
						break;
				}
			}
		}
	};
	/**
	 * Scroll-direction state shared across onScroll calls: last first-visible index, last screen Y
	 * of the first child, and a net step count.
	 */
	private int lastFirstVisible = 0;
	private int lastOffsetY = 0;
	private int scrollAccumulator = 0;
	private Animation fadeAnimation;
	private boolean fadeRunning = false;
	private boolean fadeCancelled = false;

	@Override
	public void refreshUserInfo() {

	}


	/**
	 * Public so that code holding this activity can attach it to a list; it never touches the list
	 * itself, only the publish button.
	 */
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			boolean hide = false;
			// When the first visible index changes, the direction comes from comparing indices.
			// Otherwise it comes from the first child's screen Y: a smaller Y means content moved
			// up, so the user is scrolling down.
			if (view.getChildCount() > 0) {
				View child = view.getChildAt(0);

				if (child == null) {
					return;
				}

				int[] location = new int[2];
				child.getLocationOnScreen(location);

				if (firstVisibleItem != lastFirstVisible) {
					if (firstVisibleItem > lastFirstVisible) {
						// scrolling down
						hide = true;
						scrollAccumulator++;
					} else {
						// scrolling up
						hide = false;
						scrollAccumulator--;
					}
					lastFirstVisible = firstVisibleItem;
					lastOffsetY = location[1];
				} else {
					if (lastOffsetY > location[1]) {
						// scrolling down
						hide = true;
						scrollAccumulator++;
					} else if (lastOffsetY < location[1]) {
						// scrolling up
						hide = false;
						scrollAccumulator--;
					}
					lastOffsetY = location[1];
				}

				// Three net steps in one direction trigger a change and reset the count. For
				// example, three downward events take it to 3, so the button fades; a mixed
				// sequence of down, down, up only reaches 1.
				if (Math.abs(scrollAccumulator) > 2) {
					scrollAccumulator = 0;
					if (listHidden != hide) {
						setPublishButtonState(hide);
						listHidden = hide;
					}
				}
			}
		}
	};


	private void setPublishButtonState(boolean hide) {
		Logger.log(StringDecryptor.decrypt(""), hide ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
		if (hide) {
			fadePublishButton();
		} else {
			showPublishButton();
		}
	}

	private void showPublishButton() {
		// If a fade is running, it is marked cancelled and cleared, so the end callback does not
		// hide a button that should be visible.
		if (fadeRunning) {
			fadeCancelled = true;
			publishButtonLayout.clearAnimation();
		}
		publishButtonLayout.setVisibility(View.VISIBLE);
	}

	private void fadePublishButton() {
		// The single shared fade animation is restarted on each hide.
		publishButtonLayout.startAnimation(fadeAnimation);
	}

	private void createFadeAnimation() {
		// Fades from opaque to transparent over 500 ms. Without a fill-after setting the view
		// returns to full alpha when the animation ends, which is why the end callback sets GONE.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(500);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Each start resets the cancel flag, so a cancel applies only to the fade that was
				// running when showPublishButton was called.
				fadeCancelled = false;
				fadeRunning = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeRunning = false;
				if (!fadeCancelled) {
					publishButtonLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
