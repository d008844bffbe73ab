/*
 * Membership purchase screen. onCreate copies the incoming extras into fields and MyApplication
 * globals, inflates the layout and requests the package data as request 123. onResponse parses
 * that data into a Vip object and fills three lists: packages, privileges, and phone-bill items
 * that a Timer scrolls every two seconds. Tapping a package posts message 123 to callbackHandler,
 * which marks the package, works out the price after any coupon and starts PayActivity1. Panels
 * follow MyApplication.hasActiveMembership() on each resume, and non-members leaving get a
 * stay-or-exit prompt.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipListAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.d.request.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VipActivity extends BaseActivity {
	private ListView packageListView;
	private ListView phoneListView;
	private ListView privilegesListView;
	private VipTagAdapter packageAdapter;
	private VipListAdapter phoneAdapter;
	private PrivilegesAdapter privilegesAdapter;
	private LinearLayout backLayout;
	private RelativeLayout vipInfoLayout;
	private LinearLayout phoneLayout;
	private LinearLayout noVipLayout;
	private SimpleDraweeView headImage;
	private ImageView renewImage;
	private TextView nameText;
	private TextView endTimeText;
	/**
	 * From the intent extras; when true it adds analytics events on open and after a package pick,
	 * and it is forwarded to PayActivity1 in the bundle.
	 */
	private boolean fromPayment;
	private Vip vip;
	private RelativeLayout noVipFreeDescLayout;
	private LinearLayout phoneBillLayout;
	/**
	 * Compared in bindViews to choose between the free-description panel and the phone-bill panel;
	 * an empty or missing extra keeps the field's initial value.
	 */
	private String sourceTag = StringDecryptor.decrypt("");// VIP来源标识

	/**
	 * Created only when the phone-bill list has items, and cancelled in onDestroy.
	 */
	Timer refreshTimer;
	/**
	 * Index of the row last scrolled to. It is incremented before each scroll, so the first tick
	 * targets row 5, or wraps to 0 when the list has 5 or fewer rows.
	 */
	int carouselIndex = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackVipPageOpen();
		// bindViews reads sourceTag, so the extras must be copied into fields before the layout is
		// bound.
		onClosed();

		setContentView(R.layout.vip_main);
		bindViews();
		showLoadingDialog("");
		// The loading dialog is dismissed at the start of onResponse, whatever the outcome.
		RequestFactory.buildIntCRequest(1).send(self(), 123);
		EventShortcuts.trackEvent43();
	}

	@SuppressWarnings("unchecked")
	private void onClosed() {
		Class<?> mainClass = (Class<?>) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		String strcachedKey = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		String strSourceTag = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		fromPayment = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);

		// An empty or missing string leaves sourceTag and MyApplication.cachedKey unchanged, and a
		// null class keeps the previous global mainClass.
		if (!TextUtils.isEmpty(strSourceTag)) {
			sourceTag = strSourceTag;
		}
		if (!TextUtils.isEmpty(strcachedKey)) {
			MyApplication.cachedKey = strcachedKey;
		}

		if (mainClass != null) {
			MyApplication.mainClass = mainClass;
		}
		if (fromPayment) {
			AnalyticsTracker.trackVipFromPayment();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads membership state on every return so the member and non-member panels follow the
		// current MyApplication values.
		refreshUserInfo();
	}

	/**
	 * Whole days from now to endTime; integer division truncates toward zero, so 36 hours ahead
	 * gives 1 and 12 hours past gives 0. Any parse failure, including a null string, returns 0.
	 */
	private long daysUntil(String endTime) {
		Date nowdate = new Date(System.currentTimeMillis());
		SimpleDateFormat dateformat = new SimpleDateFormat(StringDecryptor.decrypt(""));
		long days = 0;
		try {
			Date expiredDate = dateformat.parse(endTime);

			days = (expiredDate.getTime() - nowdate.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			return 0;
		}
		return days;
	}

	/**
	 * Passed to all three adapters. Only message 123 is handled, and its obj holds the tapped
	 * row's position in vip.getPackages().
	 */
	Handler callbackHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123:
				Integer position = (Integer) msg.obj;
				// A null position is ignored; vip is set in response 123 before the adapters that
				// post here are created.
				if (position != null) {
					VipTag vipItem = vip.getPackages().get(position);
					PayTag vipTag = new PayTag();
					vipTag.setPayTime(vipItem.getCreateTime());
					vipTag.setAmount(vipItem.getTagType());
					vipItem.setEnabled(true);
					// Packages whose name differs from the chosen one are disabled, so any package
					// sharing that name keeps its current state.
					for (int i = 0; i < vip.getPackages().size(); i++) {
						if (!vip.getPackages().get(i).getTagName().equals(vipItem.getTagName())) {
							vip.getPackages().get(i).setEnabled(false);
						}
					}

					packageAdapter.notifyDataSetChanged();

					// With a coupon the amount is price minus discount, floored at zero. The
					// ternary widens to double, so price 30 with discount 10 gives "20.0" and
					// discount 40 gives "0.0".
					if (packageAdapter.getCoupon() != null) {
						//优惠劵支付
						double payPrice = vipItem.getPrice() - packageAdapter.getCoupon().getDiscount();
						vipTag.setIcon("" + (payPrice > 0 ? payPrice : 0));
					} else {
						vipTag.setIcon("" + vipItem.getPrice());
					}

					vipTag.setTitle(vipItem.getTagName());
					vipTag.setName(StringDecryptor.decrypt(""));// 支付类型
					vipTag.setUrl(vipItem.getDescription());
					// Level 0 counts as non-VIP; the flag goes through the isVip field into the
					// PayTag's paid value.
					if (vipItem.getLevel() == 0) {
						isVip = false;
					} else {
						isVip = true;
					}
					vipTag.setPaid(isVip);
					AnalyticsTracker.trackVipPackageClick();

					Intent intent = new Intent();
					intent.setClass(VipActivity.this, PayActivity1.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecryptor.decrypt(""), vipTag);
					bundle.putBoolean(StringDecryptor.decrypt(""), fromPayment);
					bundle.putSerializable(StringDecryptor.decrypt(""), packageAdapter.getCoupon());
					intent.putExtras(bundle);

					startActivity(intent);
					if (fromPayment) {
						AnalyticsTracker.trackVipPayPrice(vipTag.getIcon());
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Written only by callbackHandler, just before it is copied into the PayTag.
	 */
	private Boolean isVip = false;

	/**
	 * Each request id checks its own status and shows the server message when it fails. 123 builds
	 * the lists, 114 and 117 open a URL from the response through an intent, 115 shows a
	 * one-button dialog, and 116 shows a toast.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		dismissDialog();
		JSONObject json = response.getJson();
		switch (requestId) {
		case 123:
			int status = json.optInt(StringDecryptor.decrypt(""));
			if (status == 0) {
				vip = ResponseParser.parseVip(json);
				packageAdapter = new VipTagAdapter(self(), vip.getPackages(), callbackHandler);
				packageAdapter.setCoupon(vip.getCoupon());
				packageListView.setAdapter(packageAdapter);
				// Sizes the ListView to show every row at once rather than scrolling inside its
				// own bounds.
				setListHeightToContent(packageListView);

				privilegesAdapter = new PrivilegesAdapter(self(), vip.getPrivileges(), callbackHandler);
				privilegesListView.setAdapter(privilegesAdapter);
				setListHeightToContent(privilegesListView);

				if (vip.getPhoneBillItems() != null && vip.getPhoneBillItems().size() > 0) {
					phoneAdapter = new VipListAdapter(self(), vip.getPhoneBillItems(), callbackHandler);
					phoneListView.setAdapter(phoneAdapter);
					// TimerTask runs on the Timer's thread, so each scroll is posted to the UI
					// thread; the first tick fires at once, then every 2000 ms.
					refreshTimer = new Timer();
					refreshTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									carouselIndex++;
									if (carouselIndex >= phoneListView.getCount()) {// 循环结束
										carouselIndex = 0;
									}
									phoneListView.smoothScrollToPosition(carouselIndex);
								}
							});
						}
					}, 0, 2 * 1000);
				}

			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 114:
			status = json.optInt(StringDecryptor.decrypt(""));
			if (status == 0) {
				// A missing data object makes optString throw NullPointerException, and a URL that
				// no activity can handle makes startActivity throw; both end in the error toast.
				try {
					JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
					String url = data.optString(StringDecryptor.decrypt(""));
					Uri uri = Uri.parse(url);
					Intent it = new Intent(StringDecryptor.decrypt(""), uri);
					startActivity(it);
				} catch (Exception e) {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 115:
			status = json.optInt(StringDecryptor.decrypt(""));
			if (status == 0) {
				ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this, R.style.Dialog);
				confirmDialog2.setMessage(response.getString(StringDecryptor.decrypt("")) + StringDecryptor.decrypt(""));
				confirmDialog2.leftButton.setVisibility(View.GONE);
				confirmDialog2.rightButton.setText(StringDecryptor.decrypt(""));
				confirmDialog2.show();
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 116:
			status = json.optInt(StringDecryptor.decrypt(""));
			if (status == 0) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 117:
			status = json.optInt(StringDecryptor.decrypt(""));
			if (status == 0) {
				try {
					JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
					String url = data.optString(StringDecryptor.decrypt(""));
					Uri uri = Uri.parse(url);
					Intent it = new Intent(StringDecryptor.decrypt(""), uri);
					startActivity(it);
				} catch (Exception e) {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else {
				showToast2(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Measures every row with measure(0, 0), which is UNSPECIFIED in both directions, then sets
	 * the height to their sum plus one divider between each pair. For example, three 100 px rows
	 * with 2 px dividers give 304. It returns early with no adapter and needs layout params
	 * already set, as an inflated layout provides.
	 */
	public static void setListHeightToContent(ListView listview) {
		// 获取listview的适配器
		ListAdapter adapter = listview.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listview);
			// 手动度量子项的高度
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();

		params.height = totalHeight + listview.getDividerHeight() * (adapter.getCount() - 1);
		listview.setLayoutParams(params);
	}

	/**
	 * Must run after setContentView; it wires the back and renew clicks to clickListener, sets the
	 * membership panels and picks the source-dependent panel from sourceTag.
	 */
	private void bindViews() {
		phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
		noVipFreeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
		vipInfoLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
		noVipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
		packageListView = (ListView) findViewById(R.id.vip_package_lv);
		phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
		privilegesListView = (ListView) findViewById(R.id.vip_privileges_lv);
		headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
		nameText = (TextView) findViewById(R.id.vip_name_tx);
		renewImage = (ImageView) findViewById(R.id.vip_renew_img);
		renewImage.setOnClickListener(clickListener);

		endTimeText = (TextView) findViewById(R.id.vip_endtime_tx);
		backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);
		backLayout.setOnClickListener(clickListener);

		refreshUserInfo();

		if (TextUtils.equals(sourceTag, StringDecryptor.decrypt(""))) {// 先区分特定来源
			noVipFreeDescLayout.setVisibility(View.VISIBLE);
			phoneBillLayout.setVisibility(View.GONE);
		} else {
			noVipFreeDescLayout.setVisibility(View.GONE);
			phoneBillLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Members see the info panel with nickname, avatar and days left, and non-members see the
	 * no-VIP and phone panels. An unparsable end time shows 0 days.
	 */
	private void refreshUserInfo() {
		if (MyApplication.hasActiveMembership()) {
			vipInfoLayout.setVisibility(View.VISIBLE);
			noVipLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			nameText.setText(MyApplication.currentUser.getNickName());
			headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(MyApplication.currentUser.getHeadUrl())));
			endTimeText.setText(StringDecryptor.decrypt("") + daysUntil(MyApplication.currentUser.getVipEndTime()) + StringDecryptor.decrypt(""));
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			vipInfoLayout.setVisibility(View.GONE);
			noVipLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Back without an active membership goes through the exit prompt, as handleKeyDown does; the
	 * renew icon opens VipRenewActivity.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.vip_back_ly:// 返回按钮
				if (!MyApplication.hasActiveMembership()) {
					showExitDialog();
				} else {
					finish();
				}
				break;
			case R.id.vip_renew_img:
				startActivity2(VipRenewActivity.class);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the carousel, so no more scrolls are posted to this activity's list
		// after it is destroyed.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * The stay choice keeps the screen open and the exit choice finishes it.
	 */
	private void showExitDialog() {
		PayPromptDialog dialog = new PayPromptDialog(this, 1);
		dialog.setPromptListener(new PayPromptDialog.PromptListener() {

			@Override
			public void onStay() {
			}

			@Override
			public void onExit() {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Only non-members have the key consumed and see the prompt; members fall through to
	 * BaseActivity's handling.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (!MyApplication.hasActiveMembership()) {
			showExitDialog();
			return true;
		} else {
			return super.handleKeyDown(keyCode, event);
		}
	}
}
