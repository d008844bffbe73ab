/*
 * Shows a pay sheet where the user picks a coin card from a grid and pays through alipay or the
 * WeChat SDK. onCreate binds views, asks for the card list (request 110) and for which pay methods
 * to hide (87), and registers a receiver. Pay clicks go through the handler to startPay, whose
 * request id (111 or 112) routes the order reply in onResponse. Shared fields link the steps:
 * selectedPayCard feeds startPay, payOrderId from the order reply is reused by the receiver and
 * the order query, and isCallback makes onResume run that query once after a WeChat payment. A
 * broadcast, or the refresh reply (120), ends the activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.FcoinGridAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.ComplaintDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.analytics.service.MyBackService;
import frame.d.request.ApiResponse;
import frame.listener.DebouncedClickListener;
import frame.cache.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinPrivacyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created with this activity as context and a null app id; the app id is registered later from
	 * the WeChat order reply, just before sendReq.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	private ImageView pay_close;
	private FrameLayout quick_pay_type_alipay_fl;
	private FrameLayout quick_pay_type_wechatpay_fl;
	private RadioButton quick_pay_fcoin_type_wechatpay;
	private RadioButton quick_pay_fcoin_type_alipay;
	private TextView quick_pay_fcoin_describe_tv;
	private TextView quick_pay_fcoin_balance_tx;
	private TextView quick_pay_fcoin_pp_time;
	private TextView quick_pay_fcoin_confirm_tx;
	private TextView quick_pay_fcoin_prompt_tx;
	private LinearLayout quick_pay_fcoin_describe_ll;
	private GridView payTagGridV;
	/**
	 * Set to the first card when the list arrives and changed by grid taps; startPay and the
	 * receiver read it, so both expect the list to have loaded.
	 */
	private PayTag selectedPayCard = null;
	private List<PayTag> payCards;
	private FcoinGridAdapter payTagadapter;

	/**
	 * Handles the two actions added in registBroadcastReceiver; it is registered in onCreate and
	 * removed in onDestroy, so it only fires while this activity exists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(StringDecryptor.decrypt(""))) {
				// First action: reports the selected card's icon to MyBackService, stores a
				// boolean preference and logs events with the icon as a whole-number string. It
				// then sends request 120, whose reply or failure finishes the activity.
				startService(new Intent(QuickPayFcoinPrivacyActivity.this, MyBackService.class)
						.setAction(StringDecryptor.decrypt(""))
						.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), selectedPayCard.getIcon()));
				String loc = "";
				// The icon is checked for null first because Double.parseDouble throws
				// NullPointerException on null, which the catch in toIntString does not handle.
				if (selectedPayCard.getIcon() != null) {
					loc = toIntString(selectedPayCard.getIcon());
				}
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
				EventShortcuts.trackEvent57();
				EventShortcuts.trackEvent54(loc);

				// Cleared so the next onResume does not also run the order query.
				isCallback = false;

				showLoadingDialog(null);
				RequestFactory.buildRefreshRequest().sendWithTag(QuickPayFcoinPrivacyActivity.this.self(), 120, StringDecryptor.decrypt(""));
			} else if (action.equals(StringDecryptor.decrypt(""))) {
				// Second action: forwards the type, order number, ticket and log flag from the
				// intent together with payOrderId. Nothing is sent without an order id from an
				// earlier 111 or 112 reply. Request id 0 has no branch in onResponse, so its reply
				// only closes the loading dialog.
				int type = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
				String orderNo = intent.getStringExtra(StringDecryptor.decrypt(""));
				String ticket = intent.getStringExtra(StringDecryptor.decrypt(""));
				boolean log = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);

				String result = StringDecryptor.decrypt("");
				if (!result.equals(StringDecryptor.decrypt("")) && !TextUtils.isEmpty(QuickPayFcoinPrivacyActivity.this.payOrderId)) {
					RequestFactory.buildTextFlagRequest(type, QuickPayFcoinPrivacyActivity.this.payOrderId, orderNo, ticket, log).sendWithTag(QuickPayFcoinPrivacyActivity.this.self(), 0, StringDecryptor.decrypt(""));
				}
				isCallback = false;
			}
		}
	};
	/**
	 * Timer and task drive the countdown; both are null until startByTime runs and are reset to
	 * null by stopTimer.
	 */
	private Timer timer;
	private TimerTask task;
	private String payMode;// 类型
	/**
	 * Seconds left; the handler shows it and subtracts one on each tick.
	 */
	private int ppTime;// 倒计时
	/**
	 * Order id from the latest 111 or 112 reply; it is empty until one arrives.
	 */
	private String payOrderId;
	/**
	 * Set only after the 112 reply opens a page or sends a WeChat request, so returning to this
	 * activity triggers one order query.
	 */
	private boolean isCallback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_quick_pay_fcoin_privacy_layout);

		// Widens the window to the screen, lets the content set its height and applies the
		// dialog-style animation.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

		// Mode and countdown are read before onClosed because it picks the visible views and may
		// start the countdown from them.
		payMode = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		ppTime = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);

		onClosed();
		// Loads the cards with the pay frames disabled; they are re-enabled only when a non-empty
		// list arrives.
		getPayCard();
		registBroadcastReceiver();
		EventShortcuts.trackEvent55();
		// 是否隐藏某些支付方式
		RequestFactory.buildSavedValueRequest().send(self(), 87);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stores the new intent; payMode and ppTime were read once in onCreate and are not
		// read again here.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a WeChat payment, request 212 asks for the state of payOrderId, and onResponse
		// toasts and broadcasts the outcome.
		if(isCallback) {
			showLoadingDialog(null);
			RequestFactory.buildOrderQueryRequest(StringDecryptor.decrypt(""), payOrderId).send(self(), 212);
			isCallback = false;
		}
	}

	private void onClosed() {
		
		// 控件初始化
		payTagGridV = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
		quick_pay_fcoin_describe_tv = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
		quick_pay_type_alipay_fl = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
		quick_pay_type_wechatpay_fl = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
		pay_close = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
		// The describe line is shown only when calls are enabled; it then holds the formatted
		// price, a text piece and formatBalance's duration text.
		if(CallUtil.isCallEnabled()){
			quick_pay_fcoin_describe_tv.setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
			String str = df.format(MyApplication.userDataConfig.getPrice()) + StringDecryptor.decrypt("") +  formatBalance();
			quick_pay_fcoin_describe_tv.setText(str);
		}else{
			quick_pay_fcoin_describe_tv.setVisibility(View.GONE);
		}
		
		payTagGridV.setOnItemClickListener(this);
		quick_pay_fcoin_describe_tv.setOnClickListener(this);
		
		// The two pay frames share one DebouncedClickListener built from this activity and 1500.
		// The close button, describe text and confirm button call onClick directly.
		DebouncedClickListener clickListener = new DebouncedClickListener(this, 1500);
		quick_pay_type_alipay_fl.setOnClickListener(clickListener);

		quick_pay_type_wechatpay_fl.setOnClickListener(clickListener);
				
		pay_close.setOnClickListener(this);
		quick_pay_fcoin_type_wechatpay = (RadioButton) findViewById(R.id.quick_pay_fcoin_type_wechatpay);
		quick_pay_fcoin_type_alipay = (RadioButton) findViewById(R.id.quick_pay_fcoin_type_alipay);
		quick_pay_fcoin_type_wechatpay.setOnCheckedChangeListener(payTypeCheckListener);
		quick_pay_fcoin_type_alipay.setOnCheckedChangeListener(payTypeCheckListener);
		// The listener is attached before this check, so checking alipay runs it and sets payType
		// to 0, making confirm default to alipay.
		quick_pay_fcoin_type_alipay.setChecked(true);

		quick_pay_fcoin_describe_ll = (LinearLayout) findViewById(R.id.quick_pay_fcoin_describe_ll);
		quick_pay_fcoin_confirm_tx = (TextView) findViewById(R.id.quick_pay_fcoin_confirm_tx);
		quick_pay_fcoin_confirm_tx.setOnClickListener(this);
		quick_pay_fcoin_prompt_tx = (TextView) findViewById(R.id.quick_pay_fcoin_prompt_tx);
		quick_pay_fcoin_balance_tx = (TextView) findViewById(R.id.quick_pay_fcoin_balance_tx);
		quick_pay_fcoin_pp_time = (TextView) findViewById(R.id.quick_pay_fcoin_pp_time);
		// Each of three mode values picks which of the describe row, prompt, balance and countdown
		// views show. An empty or unmatched mode leaves the layout's own visibility.
		if (!TextUtils.isEmpty(payMode)) {
			if (payMode.equals(StringDecryptor.decrypt(""))) {
				quick_pay_fcoin_describe_ll.setVisibility(View.VISIBLE);
				quick_pay_fcoin_prompt_tx.setVisibility(View.VISIBLE);
				quick_pay_fcoin_balance_tx.setVisibility(View.VISIBLE);
				quick_pay_fcoin_pp_time.setVisibility(View.GONE);
				quick_pay_fcoin_balance_tx.setText(StringDecryptor.decrypt("") + MyApplication.currentUser.getBalance());
			}
			if (payMode.equals(StringDecryptor.decrypt(""))) {
				quick_pay_fcoin_describe_ll.setVisibility(View.GONE);
				quick_pay_fcoin_prompt_tx.setVisibility(View.VISIBLE);
				quick_pay_fcoin_balance_tx.setVisibility(View.GONE);
				// The countdown only starts with a positive ppTime; otherwise its text stays
				// hidden.
				if (ppTime > 0) {
					quick_pay_fcoin_pp_time.setVisibility(View.VISIBLE);
					startByTime();
				} else {
					quick_pay_fcoin_pp_time.setVisibility(View.GONE);
				}
			}
			if (payMode.equals(StringDecryptor.decrypt(""))) {
				quick_pay_fcoin_describe_ll.setVisibility(View.GONE);
				quick_pay_fcoin_prompt_tx.setVisibility(View.VISIBLE);
				quick_pay_fcoin_balance_tx.setVisibility(View.VISIBLE);
				quick_pay_fcoin_balance_tx.setText(StringDecryptor.decrypt("") + MyApplication.currentUser.getBalance());
				quick_pay_fcoin_pp_time.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ticks at once and then every 1000 ms on the timer's own thread. Each tick only posts message
	 * 444, so the view update runs on the main thread where the handler was created.
	 */
	private void startByTime() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(444);
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Each step checks for null, so calling this again, or before startByTime, does nothing.
	 */
	private void stopTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Splits seconds into days, hours of the day, minutes of the hour and seconds with integer
	 * division; 90061 gives 1, 1, 1, 1. A day count of 1 and a count above 1 use different prefix
	 * formats. The rest uses a minutes-and-seconds format when hours is 0, otherwise hours,
	 * minutes and seconds, so 86430 gives the day prefix plus 0 minutes and 30 seconds.
	 */
	public String formatCountdown(long seconds) {
		String str = "";
		long days = Math.round(seconds) / 86400L;
		long hours = Math.round(seconds) / 3600L - 24L * days;
		long minutes = Math.round(seconds) / 60L - days * 24L * 60L - 60L * hours;
		long secs = Math.round(seconds) % 60L;
		if (days == 1) {
			str = String.format(StringDecryptor.decrypt(""), days);
		}
		if (days > 1) {
			str = String.format(StringDecryptor.decrypt(""), days);
		}
		if (hours < 1) {
			str = str + String.format(StringDecryptor.decrypt(""), minutes, secs);
		} else {
			str = str + String.format(StringDecryptor.decrypt(""), hours, minutes, secs);
		}
		return str;
	}

	/**
	 * A duration that is a multiple of 60 becomes the quotient followed by one suffix, and the
	 * quotient is left out when it is not above 1. Any other duration is shown whole with the
	 * other suffix.
	 */
	private String formatBalance() {
		String str = "";
		if (MyApplication.userDataConfig.getDuration() / 60 > 1) {
			str += MyApplication.userDataConfig.getDuration() / 60;
		}
		if (MyApplication.userDataConfig.getDuration() % 60 == 0) {
			str += StringDecryptor.decrypt("");
		} else {
			str = MyApplication.userDataConfig.getDuration() + StringDecryptor.decrypt("");
		}
		return str;
	}

	/* 刷新页面 金币文、个数、充值按钮 */
	private void getPayCard() {
		// Request 110 fetches the cards. The frames stay disabled until onResponse accepts a
		// non-empty list, and also if the request fails, since onRequestFailed only re-enables
		// them for 111 and 112.
		showLoadingDialog(null);
		RequestFactory.buildBoolRequest(true).send(self(), 110);
		setPayButtonsEnabled(false);
	}

	/**
	 * Only the two pay frames change; the confirm button is not touched.
	 */
	private void setPayButtonsEnabled(boolean b) {
		quick_pay_type_alipay_fl.setClickable(b);
		quick_pay_type_wechatpay_fl.setClickable(b);
	}

	/**
	 * Builds cards from the response array, split into two groups by a flag, then keeps groups
	 * according to membership and the shelf status. A missing array gives an empty list.
	 */
	private List<PayTag> parsePayTags(JSONObject json) {
		List<PayTag> payTags = new ArrayList<PayTag>();
		JSONArray arr = json.optJSONArray(StringDecryptor.decrypt(""));
		if (arr != null) {
			List<PayTag> payTagsinMem = new ArrayList<PayTag>();
			List<PayTag> payTagsNotinMem = new ArrayList<PayTag>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				PayTag payTag = new PayTag();
				payTag.setId(obj.optLong(StringDecryptor.decrypt("")));
				payTag.setTitle(obj.optString(StringDecryptor.decrypt("")));
				payTag.setDescription(obj.optString(StringDecryptor.decrypt("")));
				payTag.setIcon(obj.optString(StringDecryptor.decrypt("")));
				// A flag value of 1 puts the card in the first group; any other or missing value
				// puts it in the second.
				if (obj.optInt(StringDecryptor.decrypt("")) == 1) {
					payTagsinMem.add(payTag);
				} else {
					payTagsNotinMem.add(payTag);
				}
			}
			// Shelf status is 0 when there is no user config.
			int s = 0;
			if (MyApplication.userDataConfig == null) {
				s = 0;
			} else {
				s = MyApplication.userDataConfig.getShelfStatus();
			}
			// Members, and anyone with status 0, see only the second group. Otherwise status 1
			// shows the whole first group, 2 only its first card, 3 only its second card (none if
			// it has fewer than two), and any other value shows both groups, first group ahead.
			if (!MyApplication.hasActiveMembership() && s != 0) {
				if (s == 1)
				{
					payTags.addAll(payTagsinMem);
				} else if (s == 2) {
					if (payTagsinMem.size() > 0)
					{
						payTags.add(payTagsinMem.get(0));
					}
				} else if (s == 3) {
					if (payTagsinMem.size() > 1)
					{
						payTags.add(payTagsinMem.get(1));
					}
				} else {
					payTags.addAll(payTagsinMem);
					payTags.addAll(payTagsNotinMem);
				}
			} else {
				payTags.addAll(payTagsNotinMem);
			}
		}
		return payTags;
	}

	/**
	 * 0 means alipay and 1 means WeChat; the radio listener sets it and the confirm button reads
	 * it.
	 */
	private int payType = 0;

	@Override
	public void onClick(View v) {
		// Pay clicks never call startPay directly: they post 111 or 112 to the handler, which maps
		// them to pay type codes 1 and 2. WeChat is checked for installation first, and if it is
		// missing only a toast is shown.
		switch (v.getId()) {
		case R.id.quick_pay_fcoin_close_iv:
			showExitDialog();
			break;
		case R.id.quick_pay_type_wechatpay_fl:
			if(!msgApi.isWXAppInstalled()) {
				showToast2(StringDecryptor.decrypt(""));
			} else {
				handler.obtainMessage(112).sendToTarget();
			}
			break;
		case R.id.quick_pay_type_alipay_fl:
			handler.obtainMessage(111).sendToTarget();
			break;
		case R.id.quick_pay_fcoin_confirm_tx:
			// A payType other than 0 or 1 does nothing.
			if (payType == 0) {
				handler.obtainMessage(111).sendToTarget();
			} else if (payType == 1) {
				if(!msgApi.isWXAppInstalled()) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					handler.obtainMessage(112).sendToTarget();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes payCards, the list the adapter was built from.
		selectedPayCard = payCards.get(position);
		payTagadapter.setSelectedPosition(position);
	}

	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
		// A failed order request re-enables the pay frames so the user can retry. A failed refresh
		// (120) closes the activity, just as its reply would.
		if (requestId == 111 || requestId == 112) {
			setPayButtonsEnabled(true);
		}
		if (requestId == 120) {
			finish();
		}
	}

	@Override
	public void onResponse(ApiResponse apiResponse, int requestId) {
		// Every reply closes the loading dialog first, then the request id picks the branch; a
		// missing errno reads as 0.
		dismissDialog();
		JSONObject jsonObj = apiResponse.getJson();
		int errno = jsonObj.optInt(StringDecryptor.decrypt(""));
		if (requestId == 87) {
			if (errno == 0) {
				// A flag that is present and false hides its pay frame; absent flags leave both
				// frames shown.
				if (jsonObj.has(StringDecryptor.decrypt("")) && !jsonObj.optBoolean(StringDecryptor.decrypt(""))) {
					quick_pay_type_wechatpay_fl.setVisibility(View.GONE);
				}
				if (jsonObj.has(StringDecryptor.decrypt("")) && !jsonObj.optBoolean(StringDecryptor.decrypt(""))) {
					quick_pay_type_alipay_fl.setVisibility(View.GONE);
				}
			}
		}
		if (requestId == 110) {// 获取下发的金币卡片
			if (errno == 0) {
				payCards = parsePayTags(jsonObj);
				if (payCards != null && !payCards.isEmpty()) {
					payTagadapter = new FcoinGridAdapter(this, payCards);
					payTagGridV.setAdapter(payTagadapter);
					// Preselecting the first card gives startPay a card even without a grid tap.
					selectedPayCard = payCards.get(0);
					setPayButtonsEnabled(true);
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
		}
		if (requestId == 111) {
			if (errno == 0) {
				// Alipay order reply: flags 1 to 3 only show a toast. Otherwise a marker in the
				// response decides between opening an embedded page whose URL wraps data and
				// handing data to PayHelper.
				JSONObject payResp = jsonObj.optJSONObject(StringDecryptor.decrypt(""));
				String data = payResp.optString(StringDecryptor.decrypt(""));
				payOrderId = jsonObj.optString(StringDecryptor.decrypt(""));
				int flag = jsonObj.optInt(StringDecryptor.decrypt(""));
				if (flag == 1) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (flag == 2) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (flag == 3) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					if (!payResp.isNull(StringDecryptor.decrypt("")) && TextUtils.equals(payResp.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
						Class<EmbedHtmlActivity> cls = EmbedHtmlActivity.class;
						String url = StringDecryptor.decrypt("") + data + StringDecryptor.decrypt("");
						startActivityWithExtras(cls, StringDecryptor.decrypt(""), url, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					} else {
						PayHelper payH = new PayHelper(this);
						payH.pay(data);
					}
				}
			} else if (errno == -1) {
				// For errno -1, a URL in the reply opens that page; without one, the reply's text
				// is shown in a ComplaintDialog.
				if (!TextUtils.isEmpty(jsonObj.optString(StringDecryptor.decrypt("")))) {
					openEmbedPage(jsonObj.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(jsonObj.optString(StringDecryptor.decrypt("")))) {
					showPayPrompt(jsonObj.optString(StringDecryptor.decrypt("")));
				}
			} else {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
			// Re-enabled for every outcome of this reply, errors included.
			setPayButtonsEnabled(true);
		}
		if (requestId == 112) {
			if (errno == 0) {
				// WeChat order reply: the same flag toasts apply. Otherwise it opens an embedded
				// page with values from the response, or fills a PayReq field by field and sends
				// it after registering the returned app id.
				JSONObject payResp = jsonObj.optJSONObject(StringDecryptor.decrypt(""));
				payOrderId = jsonObj.optString(StringDecryptor.decrypt(""));
				int flag = jsonObj.optInt(StringDecryptor.decrypt(""));
				if (flag == 1) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (flag == 2) {
					showToast2(StringDecryptor.decrypt(""));
				} else if (flag == 3) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					if (payResp != null) {
						if (TextUtils.equals(payResp.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
							startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), payResp.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""), payResp.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""),
									StringDecryptor.decrypt(""));

						} else {
							PayReq request = new PayReq();
							request.appId = payResp.optString(StringDecryptor.decrypt(""));
							request.partnerId = payResp.optString(StringDecryptor.decrypt(""));
							request.prepayId = payResp.optString(StringDecryptor.decrypt(""));
							request.packageValue = payResp.optString(StringDecryptor.decrypt(""));
							request.nonceStr = payResp.optString(StringDecryptor.decrypt(""));
							request.timeStamp = payResp.optString(StringDecryptor.decrypt(""));
							request.sign = payResp.optString(StringDecryptor.decrypt(""));
							msgApi.registerApp(payResp.optString(StringDecryptor.decrypt("")));
							msgApi.sendReq(request);
						}
						// Marks the return trip for onResume; the null-response toast path leaves
						// it unset.
						isCallback = true;
					} else {
						showToast2(StringDecryptor.decrypt(""));
					}
				}
			} else if (errno == -1) {
				if (!TextUtils.isEmpty(jsonObj.optString(StringDecryptor.decrypt("")))) {
					openEmbedPage(jsonObj.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(jsonObj.optString(StringDecryptor.decrypt("")))) {
					showPayPrompt(jsonObj.optString(StringDecryptor.decrypt("")));
				}
			} else {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
			setPayButtonsEnabled(true);
		}

		// Refresh reply: success stores the returned longitude and latitude, and the activity
		// finishes either way.
		if (requestId == 120) {
			if (errno == 0) {
				double lng = jsonObj.optDouble(StringDecryptor.decrypt(""));
				double lat = jsonObj.optDouble(StringDecryptor.decrypt(""));
				MyApplication.updateLocation(lng, lat);
			}
			finish();
		}
		// Order query reply: a status matching the expected text gives one toast and a plain
		// broadcast. Any other status gives another toast and a broadcast with extras; here
		// requestId is 212, so the first extra is 2 and the last is false.
		if (requestId == 212) {
			if (errno == 0) {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
					showToast2(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")));
				}else{
					showToast2(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), requestId == 311 ? 1 : 2).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 212 == requestId ? false : true));
				}
			} else {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
		}
		// Same handling for ids 311 and 312, which differ only in the first extra: 1 for 311 and 2
		// for 312. The last extra is true.
		if (requestId == 311 || requestId == 312) {
			if (errno == 0) {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase(StringDecryptor.decrypt(""))) {
					showToast2(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")));
				}else{
					showToast2(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), requestId == 311 ? 1 : 2).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 212 == requestId ? false : true));
				}
			} else {
				String msg = jsonObj.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
		}
	}

	CompoundButton.OnCheckedChangeListener payTypeCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button updates payType; the callback for the button being
			// unchecked is ignored.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.quick_pay_fcoin_type_alipay:
					payType = 0;
					// 阿里支付
					break;
				case R.id.quick_pay_fcoin_type_wechatpay:
					payType = 1;
					// 微信支付
					break;
				}
			}
		}
	};

	private void openEmbedPage(String url) {
		// Opens EmbedHtmlActivity with the given URL and a fixed second extra.
		startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), url, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	private void showPayPrompt(String data) {
		// Shows the server's text in a ComplaintDialog that a touch outside does not close.
		ComplaintDialog instance = new ComplaintDialog(QuickPayFcoinPrivacyActivity.this.self());
		instance.setMessage(data);
		instance.show();
		instance.setCanceledOnTouchOutside(false);
	}

	/**
	 * Message 444 updates the countdown; 111 and 112 start an alipay or WeChat order.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				// Shows the current value, then subtracts one. Starting at 3 it shows 3, 2, 1, 0;
				// after 0, ppTime is -1, so the timer stops and the text is hidden while keeping
				// its space.
				quick_pay_fcoin_pp_time.setText(QuickPayFcoinPrivacyActivity.this.formatCountdown(ppTime--) + "");

				if (ppTime < 0) {
					stopTimer();
					quick_pay_fcoin_pp_time.setVisibility(View.INVISIBLE);
				}
				break;
			case 112:
				startPay(PayActivity1.getPayTypeCode(2), 112);
				break;
			case 111:
				startPay(PayActivity1.getPayTypeCode(1), 111);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no 444 messages arrive after destruction, and removes the receiver
		// registered in onCreate.
		stopTimer();
		unregisterReceiver(receiver);
	}

	private void registBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecryptor.decrypt(""));
		intentFilter.addAction(StringDecryptor.decrypt(""));
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Truncates toward zero: 12.9 gives 12 and -3.7 gives -3. Text that is not a number gives an
	 * empty string.
	 */
	private String toIntString(String doubleString) {
		double value;
		String result = "";
		int intValue;
		// double类型的字符串转int字符串
		try {
			value = Double.parseDouble(doubleString);
			intValue = (int) value;
			result = String.valueOf(intValue);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	private void startPay(int id, int requestId) {
		// Reports the selected card's icon to MyBackService, then orders the card's pay time with
		// the given type code. requestId routes the reply to the alipay or WeChat branch of
		// onResponse, and the frames stay disabled until that reply or a failure.
		startService(new Intent(QuickPayFcoinPrivacyActivity.this, MyBackService.class)
				.setAction(StringDecryptor.decrypt(""))
				.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), selectedPayCard.getIcon()));
		EventShortcuts.trackEvent56();
		showLoadingDialog(null);
		RequestFactory.buildCardRequest(selectedPayCard.getPayTime(), id, null, -1).send(self(), requestId);
		setPayButtonsEnabled(false);
	}

	private void showExitDialog() {
		// Stay leaves the sheet as it is; exit finishes the activity.
		PayPromptDialog exp = new PayPromptDialog(this, 1);
		exp.setPromptListener(new PayPromptDialog.PromptListener() {
			
			@Override
			public void onStay() {

			}
			
			@Override
			public void onExit() {
				finish();
			}
		});
		exp.show();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, opens the exit dialog and is reported as handled.
		showExitDialog();
		return true;
	}
	
	/**
	 * Has the public single-View signature of a click handler; it reuses the key path to show the
	 * exit dialog, which ignores the key code and event.
	 */
	public void outsideClick(View view) {
		handleKeyDown(0, null);
	}
	
}
