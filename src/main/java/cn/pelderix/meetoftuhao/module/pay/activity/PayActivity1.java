/*
 * Shows the price of one product and lets the user pay for it through WeChat, Alipay or card
 * options in an expandable list, then passes the server's order reply to the matching SDK, helper
 * or web page. onCreate reads the PayTag from the intent, builds the list and registers
 * payReceiver, then sends tag 87 and tag 110 requests whose replies rebuild the list or add a
 * coupon subtitle. Row clicks post handler messages 111, 112, 114 or 115 into submitPayment, which
 * sends a request under the same tag so that onResponse can dispatch on it. Payment results return
 * as broadcasts to payReceiver, which records analytics and requests user data (666) or pending
 * info (888); those replies move on to the next page or to phone binding. The adapter's
 * pay-enabled flag and lastClickTime block repeat submissions until a tag 111 to 115 reply or
 * failure turns paying back on.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.ExtraInfo;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.module.agoracall.manager.AgoraCallManager;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.DialogState;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.pay.adapter.PaymentExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.bean.PayItemTag;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.ComplaintDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.analytics.service.MyBackService;
import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 支付类
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener 
{
	// 监听支付结果的广播
	public static final String paySuccessAction = StringDecryptor.decrypt("");
	/**
	 * Both actions are registered by registerPayReceiver and are also broadcast by onResponse;
	 * resultCodeExtra carries 1 for a tag 311 reply and 2 otherwise.
	 */
	public static final String payResultAction = StringDecryptor.decrypt("");
	public static final String resultCodeExtra = StringDecryptor.decrypt("");
	
	/* 控件资源 */
	private LinearLayout backLayout; // 返回
	private LinearLayout prepaidLayout; // 抵用券父布局
	private EditText prepaidEdit; // 抵用券编辑框
	private TextView prepaidText; // 抵用券提示文本
	private TextView payTitleText; // 支付档次标题
	private TextView payNumText;  // 支付档次数
	private TextView payPriceText; // 支付的价格
	private LinearLayout activityDescLayout; // 活动描述布局
	private TextView activityDetailText; // 活动描述
	private TextView termsText; // 服务条款
	private AnimatedExpandableListView payListView; // 支付列表

	/* 其他 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	private PaymentExpandableAdapter payAdapter; // 支付适配器
	/**
	 * One PayReq is reused for every WeChat reply; case 112 overwrites all its fields before each
	 * sendReq.
	 */
	private PayReq payReq;
	private PayTag payTag; // 商品标签
	/**
	 * Read from the intent with default 0; only 1 and 2 choose analytics events and preference
	 * flags, so other values record neither.
	 */
	private int payType; // 支付样式
	private boolean isAutoPay; // 是否是自动弹出的支付页面
	/**
	 * 212 serves as both the handler message code and the request tag for the post-payment check,
	 * so the confirmed check reply lands in onResponse case 212 and onDestroy can drop pending
	 * check messages by this code.
	 */
	private final int checkCode = 212;
	private ConfirmDialog2 confirmDialog;
	private PayConfirmDialog requestDialog;
	/**
	 * Set from WeChat and Alipay order replies; payReceiver reports a payment result to the server
	 * only while this is non-empty.
	 */
	private String orderId;
	private String payUrl;

	/**
	 * Compared in submitPayment, e.g. taps at 10000 ms and 11000 ms differ by 1000, which is under
	 * 1500, so the second tap is ignored.
	 */
	private final int clickIntervalMs = 1500; // 校验支付ui单击间隔
	private long lastClickTime = 0; // 上次ui单击的时间毫秒数

	/**
	 * The adapter holds this same list, so buildPayItems clears and refills it in place and case
	 * 110 reorders it in place.
	 */
	private List<PayGroup> payItems = new ArrayList<PayGroup>(); //　支付项集合
	/**
	 * Null until a tag 110 reply sets it, so the list built in onCreate has no coupon subtitle.
	 */
	private String couponInfo = null; // 优惠券详情
	/**
	 * Filled from the tag 888 reply and later passed to PhoneBoundActivity by case 777.
	 */
	private int rewardId;//手机绑定奖励ID

	/**
	 * Bound to the thread that creates the activity, the main thread; messages come from the
	 * adapter (114, 115), onGroupClick (111, 112), the delayed WeChat check (212) and a failed
	 * pending request (888).
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 114:
				{// 支付点卡
					// The adapter must put a BankCard in obj for 114 and a RechangeCard for 115,
					// or the cast throws; the message code is reused as the request tag, so the
					// reply reaches onResponse case 114 or 115.
					BankCard card = (BankCard) msg.obj;
					submitPayment(4, card, 3, 114);
					break;
				}
				case 115:
				{// 支付充值卡
					RechangeCard rechargeCard = (RechangeCard) msg.obj;
					submitPayment(4, rechargeCard, 4, 115);
					break;
				}
				case 212:
				{
					StringDecryptor.decrypt("");
					// The dialog is built once and reused, but the listener is replaced on every
					// message so confirming sends the latest orderText under tag checkCode.
					final String orderText = (String) msg.obj;
					if (confirmDialog == null)
					{
						confirmDialog = new ConfirmDialog2(PayActivity1.this, R.style.Dialog);
						confirmDialog.setCancelable(false);
						confirmDialog.setMessage(StringDecryptor.decrypt(""));
						confirmDialog.leftButton.setText(StringDecryptor.decrypt(""));
						confirmDialog.rightButton.setText(StringDecryptor.decrypt(""));
						confirmDialog.rightButton.setTag(StringDecryptor.decrypt(""));
					}
					
					confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener()
					{
						
						@Override
						public void onConfirm()
						{
							showLoadingDialog(null);
							RequestFactory.buildUserTextPairRequest(StringDecryptor.decrypt(""), orderText).send(self(), checkCode);
						}							
					});	
					
					confirmDialog.show();
					break;
				}
				case 444:
				{// 支付宝失败提示
					
					String tip = (String) msg.obj;
					
					// A null or empty tip shows nothing.
					if (!TextUtils.isEmpty(tip))
						showToast2(tip);
					
					break;
				}
				case 888:
				{
					// Built only once, so the prompt keeps whatever couponInfo held at first
					// display; confirm requests the item's user data under tag 666, cancel under
					// tag 777.
					if (requestDialog == null)
					{
						requestDialog = new PayConfirmDialog(PayActivity1.this, R.style.Dialog);
						StringBuilder prompt = new StringBuilder(StringDecryptor.decrypt(""));
						// The appended part is empty when the type matches, otherwise a segment
						// with couponInfo, or with nothing in its place when no coupon is known.
						prompt.append(payTag.getType().equals(StringDecryptor.decrypt("")) ? "" : new StringBuilder(StringDecryptor.decrypt("")).append(TextUtils.isEmpty(couponInfo) ? "" : couponInfo).append(StringDecryptor.decrypt("")).toString());
						requestDialog.setMessage(prompt.toString());

						requestDialog.setListener(new PayConfirmDialog.PayConfirmListener()
						{

							@Override
							public void onConfirm()
							{// 确定
								showLoadingDialog(null);
								RequestFactory.buildIntegerIntRequest(payTag.getItemId(), 0).send(self(),666, StringDecryptor.decrypt(""));
							}

							@Override
							public void onCancel()
							{// 取消
								showLoadingDialog(null);
								RequestFactory.buildIntegerIntRequest(payTag.getItemId(), 0).send(self(),777, StringDecryptor.decrypt(""));
							}
						});

					}

					requestDialog.show();
					break;
				}
				case 111:
				{
					// Depending on this comparison, Alipay goes out as channel 4 with SDK type 1,
					// or as channel getPayTypeCode(1), which is 1114400, with SDK type -1.
					if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
						submitPayment(4, null, 1, 111);
					else
						submitPayment(getPayTypeCode(1), null, -1, 111);
					break;
				}
				case 112:
				{// 微信
					// Same choice for WeChat: channel 4 with SDK type 2, or getPayTypeCode(2),
					// which is 1214400, with SDK type -1.
					if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
						submitPayment(4, null, 2, 112);
					else
						submitPayment(getPayTypeCode(2), null, -1, 112);
					break;
				}
				default:
					break;
			}
		}
	};
	
	/**
	 * Only 2 maps to the WeChat code 1214400; every other value, including 1, 0 and negatives,
	 * gets 1114400.
	 */
	public static int getPayTypeCode(int payType){
		if (payType == 2) {
			// 微信
			return 1214400;
		} else {
			// 默认给支付宝
			return 1114400;
		}
	}

	/**
	 * The dialog cannot be cancelled, and its confirm sends a tag 777 request whose reply opens
	 * PhoneBoundActivity and finishes this activity.
	 */
	private void showConfirmDialog(String message) {
		
		DialogState dialogState = new DialogState(self());
		
		dialogState.setMessage(message);
		
		dialogState.setListener(new DialogState.MessageDialogListener() {
			
			@Override
			public void onConfirm() {
				showLoadingDialog(null);
				RequestFactory.buildIntegerIntRequest(payTag.getItemId(), 0).send(self(),777, StringDecryptor.decrypt(""));
			}
		});
		
		dialogState.show();
		dialogState.setCancelable(false);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; it handles two actions, a success
	 * branch and a result-report branch.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if (action.equals(StringDecryptor.decrypt("")))
			{
				
				// Result code 1 records level 2 and code 2 records level 3; a missing extra (-1)
				// or any other value records nothing here.
				switch (intent.getIntExtra(StringDecryptor.decrypt(""), -1))
				{
					case 1:
						AnalyticsTracker.trackWithValueLevelAlt(payTag.getPrice(), 2);
						break;
					case 2:
						AnalyticsTracker.trackWithValueLevelAlt(payTag.getPrice(), 3);
						break;
					default:
						break;
				}
				
				startService(new Intent(PayActivity1.this,MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), payTag.getPrice()));
				frame.analytics.EventTracker.startBackService(MyApplication.currentUser,MyApplication.analyticsFlag);
				
				// With the stored string empty, it asks for pending info (tag 888), whose reply
				// may show the confirm dialog or store a URL; otherwise it shows loading and
				// requests user data under tag 666.
				if(TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt("")))){
					RequestFactory.buildPendingRequest().send(self(),888);
				}else{
					showLoadingDialog(null);
					RequestFactory.buildIntegerIntRequest(payTag.getItemId(), 0).send(self(),666, StringDecryptor.decrypt(""));
				}
			
				// A matching type records analytics and a flag chosen by payType; any other type
				// sets three flags, loads the call plugin and pins a customer-service notice.
				if(payTag.getType().equals(StringDecryptor.decrypt(""))){
					AnalyticsTracker.trackWithValueF(payTag.getPrice());
					AnalyticsTracker.trackWithValueE(payTag.getPayNum());
					
					String payPriceNum="";
					if(payTag.getPrice()!=null){
						// payPriceNum stays "" when the price is null; otherwise toIntString
						// truncates it, e.g. "29.9" becomes "29".
						payPriceNum=toIntString(payTag.getPrice());
					}
					
					if(payType==1){
						
						PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);//充值成功时记录
						
						EventShortcuts.trackEvent38();
						EventShortcuts.trackEvent39(payPriceNum);

					}else if(payType==2){
						
						PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);//充值成功时记录
						
						EventShortcuts.trackEvent41();
						EventShortcuts.trackEvent42(payPriceNum);
						
					}
				
				}else{
					AnalyticsTracker.trackWithValueC(payTag.getPrice());
					AnalyticsTracker.trackWithValueD(payTag.getPrice());
					
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);//充值成功时记录
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);//充值成功时记录
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);//充值成功时记录
					// The plugin is loaded only while the call manager's state is 0.
					if (AgoraCallManager.getInstance()
							.state == 0)
						AgoraCallManager.getInstance()
								.loadPlugin(StringDecryptor.decrypt(""), AgoraCallManager.pluginSource);

					InformationNotificationMessage msg = InformationNotificationMessage
							.obtain(StringDecryptor.decrypt(""));
					RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
							msg, null);
					RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,StringDecryptor.decrypt(""), true, null);
				}
				
				// Closes only confirmDialog, the post-payment check dialog; requestDialog is left
				// as it is.
				dismissRequestDialog();
				
			} else if (action.equals(StringDecryptor.decrypt("")))
			{
				
				// The local orderId here comes from the broadcast; the activity's own orderId is
				// reached through PayActivity1.this below.
				int status = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
				String orderId = intent.getStringExtra(StringDecryptor.decrypt(""));
				String price = intent.getStringExtra(StringDecryptor.decrypt(""));
				
				boolean hasPrepaid = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
				
				// A report is sent only when this comparison differs and an order from this
				// activity exists; its tag 0 reply falls to onResponse's default branch, where a
				// non-zero code shows no toast.
				if(!StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){// sdk标示
					
					if(!TextUtils.isEmpty(PayActivity1.this.orderId)){
						
						RequestFactory.buildTextFlagRequest(status, PayActivity1.this.orderId, orderId, price, hasPrepaid).send(self(), 0, StringDecryptor.decrypt(""));
					}
				}
				
				dismissRequestDialog();
				
			}		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initFromIntent must run first because every later step dereferences payTag, and
		// bindViews must precede updateViews and buildPayItems, which fill the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_main);

		AnalyticsTracker.reportNavTwo();
		
		initFromIntent();
		bindViews();
		updateViews();
		// Starts with both wallets allowed and no coupon; the tag 87 and 110 replies then narrow
		// or annotate the list.
		buildPayItems(true, true, couponInfo);
		registerPayReceiver();
		
		EventShortcuts.trackEvent44();
		
	    onClosed();
	}

	private void onClosed(){

		// The tag 87 reply says which wallets are enabled and is always sent; the tag 110 coupon
		// request goes out only for types that do not match.
		RequestFactory.buildSavedValueRequest().send(self(), 87);

		if(!payTag.getType().equals(StringDecryptor.decrypt(""))){
			RequestFactory.buildIntIntCRequest(10, 6).send(self(), 110, StringDecryptor.decrypt(""));
		}
	}
	
	private void initFromIntent()
	{
		// Every later path calls methods on payTag, so the intent must carry it.
		payTag = (PayTag) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		payType = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		
		payReq = new PayReq();
		// The real WeChat app id is registered in case 112 from the server reply, just before
		// sendReq.
		wxApi.registerApp("");
		
		isAutoPay = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
		
		// Pages opened automatically get one extra price event here.
		if (isAutoPay)
		{
			AnalyticsTracker.trackWithValueAlt(payTag.getPrice());
		}
	}

	private void bindViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
		payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);
		
		// Header and footer are inflated without a parent and added before buildPayItems sets the
		// adapter.
		View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
		prepaidLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
		prepaidEdit = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
		prepaidText = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
		activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
		activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx); 
		payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
		payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
		payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);
		
		View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
		termsText = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);

		payListView.addHeaderView(headerView);
		payListView.addFooterView(footerView);

		backLayout.setOnClickListener(this);
		prepaidText.setOnClickListener(this);
		termsText.setOnClickListener(this);
	}

	private void updateViews()
	{
		// The prepaid row shows only when getPrepaid is TRUE, prefilled from the per-user
		// preference that submitPayment writes.
		if (payTag.getPrepaid() != null && payTag.getPrepaid())
		{
			prepaidLayout.setVisibility(View.VISIBLE);
			String prepaidCode = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId());
			
			if (!TextUtils.isEmpty(prepaidCode))
				prepaidEdit.setText(prepaidCode);
		} else
			prepaidLayout.setVisibility(View.GONE);
		
		// Shown only when a description exists and prepaid is not TRUE, so this row and the
		// prepaid row are never both visible.
		if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !Boolean.TRUE.equals(payTag.getPrepaid()))
		{
			activityDescLayout.setVisibility(View.VISIBLE);
			activityDetailText.setText(payTag.getActivityDesc());
		}else activityDescLayout.setVisibility(View.GONE);

		if(payTag.getType().equals(StringDecryptor.decrypt("")))
			payTitleText.setText(StringDecryptor.decrypt(""));
		else
			payTitleText.setText(StringDecryptor.decrypt(""));
		
		payNumText.setText(payTag.getPayNum());
		payPriceText.setText(StringDecryptor.decrypt("")+ payTag.getPrice());
	}

	/**
	 * @param isContainsWechat
	 *            列表包含微信支付
	 * @param isContainsAlipay
	 *            列表包含支付宝支付
	 * @param couponInfo
	 *            支付宝标题优惠券信息
	 * 
	 */
	private void buildPayItems(boolean isContainsWechat, boolean isContainsAlipay, String couponInfo)
	{
		// Rebuilds the shared list in place: WeChat only if both allowed and installed, Alipay if
		// allowed, then the two card groups when the comparison holds.
		payItems.clear();

		// 微信
		if (isContainsWechat && wxApi.isWXAppInstalled())
			payItems.add(new PayGroup(1, StringDecryptor.decrypt(""), R.drawable.member_icon_wechat,
					StringDecryptor.decrypt("")));

		// 支付宝
		if (isContainsAlipay)
		{
			PayGroup payGroup = new PayGroup(1, StringDecryptor.decrypt(""), R.drawable.member_icon_alipay,
					StringDecryptor.decrypt(""));
			
			if (!TextUtils.isEmpty(couponInfo)){
				payGroup.setSubtitle(payTag.getType().equals(StringDecryptor.decrypt("")) ? StringDecryptor.decrypt("")
						: StringDecryptor.decrypt("") + couponInfo + StringDecryptor.decrypt(""));
				// With WeChat installed and a coupon, the order is Alipay then WeChat; without a
				// coupon it is WeChat then Alipay.
				payItems.add(0, payGroup); // 优惠券的排在前面
			}else
				payItems.add(payGroup);
		}

		if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
			// 点卡支付
			payItems.add(new PayGroup(2, StringDecryptor.decrypt(""), R.drawable.pay_icon_card, null).setItemTag(new PayItemTag(
					1)));

			// 充值卡支付
			payItems.add(new PayGroup(2, StringDecryptor.decrypt(""), R.drawable.pay_icon_rechange_card, null).setItemTag(new PayItemTag(
					2)));
		}

		// init data
		if (payAdapter == null)
		{
			// The adapter is created once and given the handler so child rows can post card
			// payments; later calls only notify it.
			payAdapter = new PaymentExpandableAdapter(self(), payItems, handler);
			payListView.setAdapter(payAdapter);
			payListView.setOnGroupClickListener(this);
			payAdapter.setPayEnabled(true);
		} else
			payAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.yh_pay_main_back_ly:
				showExitDialog();
				break;
				
			case R.id.yh_pay_main_terms_tx:
				// Shows the extra terms content only when the type matches and the channel id is
				// listed in endpointPaths; otherwise it shows the plain terms page.
				if(payTag.getType().equals(StringDecryptor.decrypt("")) && 
						Arrays.asList(ApiUrls.endpointPaths).contains(ApiUrls.channelId)){
					startActivityWithExtras(TermsServiceActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), getString(R.string.terms_service_content_fcoin));	
				} else{
					startActivity2(TermsServiceActivity.class);
				}
				break;
				
			case R.id.yh_pay_main_prepaid_tx:
				startActivity2(EventDetailsActivity.class);
				break;
				
			default:
				break;
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// Type 0 groups are direct-pay rows matched by title to message 111 or 112; any other type
		// toggles its children with animation.
		if (payAdapter.getGroupType(groupPosition) == 0)
		{
			PayGroup group = (PayGroup) payAdapter.getGroup(groupPosition);
			
			String payTitle = group.title;

			if (!TextUtils.isEmpty(payTitle))
			{
				if (payTitle.equals(StringDecryptor.decrypt("")))
					handler.obtainMessage(111).sendToTarget();
				else if (payTitle.equals(StringDecryptor.decrypt("")))
					handler.obtainMessage(112).sendToTarget();
				
			// This analytics block sits inside the non-empty title check, so it runs only for
			// titled rows on auto-opened pages.
			if (isAutoPay)
			{	
				if (payTitle.equals(StringDecryptor.decrypt("")))
				{
					AnalyticsTracker.trackWithValueLevel(payTag.getPrice(), 2);
					
				} else if (payTitle.equals(StringDecryptor.decrypt(""))){
					AnalyticsTracker.trackWithValueLevel(payTag.getPrice(), 3);
					
				}
			}
		}
		
		} else
		{
			if (payListView.isGroupExpanded(groupPosition)){
				
			
				payListView.collapseGroupAnimated(groupPosition);
				
			}else{
			
				payListView.expandGroupAnimated(groupPosition);
				
			}
		}

		// Returning true stops the list's own expand and collapse, leaving only the animated calls
		// above.
		return true;
	}

	private void registerPayReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(paySuccessAction);
		filter.addAction(payResultAction);
		
		// On API 33 and later the receiver is not exported, so it gets only broadcasts from this
		// app, such as those sent in onResponse.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(payReceiver, filter);
	}

	/**
	 * 取价格的整数部分
	 */
	private String toIntString(String numStr)
	{
		String result = "";
		try
		{
			// The int cast truncates toward zero, e.g. "-1.5" gives "-1"; unparsable text logs and
			// returns "". The receiver checks for null before calling.
			result = String.valueOf((int) Double.parseDouble(numStr));
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	private void dismissRequestDialog()
	{
		// Safe to call when the check dialog was never built or is already hidden.
		if (confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
	}

	/**
	 * 提交支付请求，单击间隔不足或正在请求时忽略
	 */
	private void submitPayment(int payChannel, Object card, int sdkType, int tag)
	{
		long currentTimeMillis = System.currentTimeMillis();
		// Both the adapter's flag and the interval must pass; Math.abs also lets a tap through
		// after the clock moves back by 1500 ms or more.
		if (payAdapter.isPayEnabled() && Math.abs(currentTimeMillis - lastClickTime) >= clickIntervalMs)
		{
			// The time is stored before validation, so a rejected prepaid code still makes the
			// next tap wait 1.5 s.
			lastClickTime = currentTimeMillis;
			startService(new Intent(this, MyBackService.class).setAction(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), payTag.getPrice()));
			AnalyticsTracker.reportNavTwo();
			
			if (payTag.getType().equals(StringDecryptor.decrypt("")))
			{
				AnalyticsTracker.reportPayConfirm();
				AnalyticsTracker.reportPayRequest();
				
				if (payType == 1)
					EventShortcuts.trackEvent37();
				else if (payType == 2)
					EventShortcuts.trackEvent40();
				
				showLoadingDialog(null);
				RequestFactory.buildCardRequest(payTag.getGoodsId(), payChannel, card, sdkType).send(self(), tag);
				// Stays off until onResponse or onRequestFailed handles tag 111, 112, 114 or 115.
				payAdapter.setPayEnabled(false);
			} else
			{
				AnalyticsTracker.reportOtherPayRequest();
				
				String prepaidCode = getTextValue(prepaidEdit);
				// An empty code passes; only a non-empty code that fails validation stops the
				// request, leaving paying enabled.
				if (!TextUtils.isEmpty(prepaidCode) && !AppUtils2.isValidPrepaidCode(prepaidCode))
				{
					showToast2(StringDecryptor.decrypt(""));
				} else
				{
					showLoadingDialog(null);
					UserCashCoupon coupon = (UserCashCoupon) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
					// A coupon from the intent adds its id as a Long; without one, null is sent.
					RequestFactory.buildCardDetailRequest(payTag.getGoodsId(), coupon == null ? null : Long.valueOf(coupon.getId()), payChannel, card, sdkType, prepaidCode).send(self(), tag);
					payAdapter.setPayEnabled(false);
					
					if (!TextUtils.isEmpty(prepaidCode))
						PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId(), prepaidCode);
				}
			}
		}
	}

	private void openNextPage(){
		// mainClass is brought forward with clear-top and single-top, then reset so it is used
		// once; without it the activity just finishes.
		if (MyApplication.mainClass != null)
		{
			Intent intent = new Intent(self(), MyApplication.mainClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			self().startActivity(intent);
			MyApplication.mainClass = null;
		}else
			PayActivity1.this.finish();
	}
	
	@Override
	public void onResponse(ApiResponse response, int tag)
	{
		// The loading dialog is closed before any branch, including branches that open new
		// dialogs.
		dismissDialog();
		
		JSONObject json = response.getJson();

		int code = json.optInt(StringDecryptor.decrypt(""));
	
		switch (tag)
		{
			case 87:
			{
				if(code==0){
					
					// A missing key counts as true, so only an explicit false removes that wallet.
					boolean isWechatEnable=json.has(StringDecryptor.decrypt(""))?json.optBoolean(StringDecryptor.decrypt("")):true;
					boolean isAlipayEnable=json.has(StringDecryptor.decrypt(""))?json.optBoolean(StringDecryptor.decrypt("")):true;
					
					buildPayItems(isWechatEnable, isAlipayEnable,couponInfo);
				}
				
				break;
			}
			
			case 110:{
				
				if(code==0){
					
					ExtraInfo result = ResponseParser.parseExtraInfo(json);
					
					if(!TextUtils.isEmpty(result.getContent())){
						
						couponInfo=result.getContent();
						// Reverses the list the adapter shows, e.g. WeChat then Alipay becomes
						// Alipay then WeChat; the first group with a matching title gets the
						// coupon subtitle and the list refreshes.
						Collections.reverse(payItems);
						
						for (PayGroup payGroup : payItems) {
							
							if(TextUtils.equals(payGroup.title, StringDecryptor.decrypt(""))){
								
								payGroup.setSubtitle(StringDecryptor.decrypt("") + couponInfo + StringDecryptor.decrypt(""));
								payAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				
				break;
			}
			
			case 888:
			{// 新添加跳转过来的提示
				// On code 0 an empty url shows the confirm dialog with msg or a default text, and
				// a non-empty url is stored; a non-zero code posts 888 to show PayConfirmDialog.
				if (code == 0)
				{
					String url = json.optString(StringDecryptor.decrypt(""));
					rewardId = json.optInt(StringDecryptor.decrypt(""));
					String msg = json.optString(StringDecryptor.decrypt(""));
					if (TextUtils.isEmpty(url))
					{
						showConfirmDialog(TextUtils.isEmpty(msg) ? StringDecryptor.decrypt("") : msg);
					} else
						PrefsHelper.putString(StringDecryptor.decrypt(""), url);
				} else
					handler.sendEmptyMessage(888);
				break;
			}
			
			case 777:
			{// 请求激活码
				if (code == 0)
				{
					ResponseParser.applyUserData(json, false);
					
					// A null or 0 activation state becomes 1, and a broadcast to Receiver follows
					// after 1 s.
					if(MyApplication.currentUser.getActivateState()==null || MyApplication.currentUser.getActivateState().intValue()==0){
						MyApplication.currentUser.setActivateState(1);
						
						//延迟1秒弹广播
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent=new Intent(PayActivity1.this,Receiver.class);
								intent.setAction(StringDecryptor.decrypt(""));
								sendBroadcast(intent);
							}
						}, 1000);
					}

				} else{
					// On failure the state is still set to 1 and saved, so both paths reach
					// PhoneBoundActivity.
					MyApplication.currentUser.setActivateState(1);//未激活时给激活页数据
					MyApplication.saveUserData();
				}
				
				// With mainClass set, an extra true flag is passed with rewardId; either way this
				// activity finishes.
				if (MyApplication.mainClass == null)
					startActivityWithExtra(PhoneBoundActivity.class, StringDecryptor.decrypt(""), rewardId);
				else
					startActivityWithExtras(PhoneBoundActivity.class, StringDecryptor.decrypt(""), true,
							StringDecryptor.decrypt(""), rewardId);

				finish();
				break;
			}
			default:
			{// 返回结果代码
				if (code == 0)
				{
					
					JSONObject json2, json4;
					
					switch (tag)
					{
						// A matching reply text broadcasts paySuccessAction to payReceiver; any
						// other reply broadcasts payResultAction with code 1 for tag 311 else 2,
						// and a flag that is false only for 212.
						case 212:
						case 311:
						case 312:
						{
							String text = json.optString(StringDecryptor.decrypt(""));
							if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase(StringDecryptor.decrypt("")))
							{
								showToast2(StringDecryptor.decrypt(""));
								sendBroadcast(new Intent(paySuccessAction));
							} else
							{
								showToast2(StringDecryptor.decrypt(""));
								sendBroadcast(new Intent(payResultAction).putExtra(resultCodeExtra, tag == 311 ? 1 : 2)
										.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
										.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
										.putExtra(StringDecryptor.decrypt(""), tag == 212 ? false : true));
							}
							break;
						}
						case 111:
						{
							// One path takes the URL straight from the reply; the other reads the
							// nested order, stops with a toast for extra codes 1 to 3 or opens an
							// embedded page, and only otherwise calls PayHelper.
							if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
								payUrl=json.optString(StringDecryptor.decrypt(""));
							}else{
								json2 = json.optJSONObject(StringDecryptor.decrypt(""));
								
								payUrl=json2.optString(StringDecryptor.decrypt(""));
								orderId=json.optString(StringDecryptor.decrypt(""));
								
								int extra=json.optInt(StringDecryptor.decrypt(""));
								if(extra==1){
									showToast2(StringDecryptor.decrypt(""));
									// This break leaves the inner switch, so PayHelper.pay is
									// skipped.
									break;
								}
								if(extra==2){
									showToast2(StringDecryptor.decrypt(""));
									break;
								}
								if(extra==3){
									showToast2(StringDecryptor.decrypt(""));
									break;
								}
								if(!json2.isNull(StringDecryptor.decrypt("")) && TextUtils.equals(json2.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))){
									startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), 
										StringDecryptor.decrypt("")+payUrl+StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
									break;
								}
							}
							
							new PayHelper(this).pay(payUrl);
							break;
						}
						case 112: //微信支付
						{
							JSONObject json3=null;
							if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
								String odata=json.optString(StringDecryptor.decrypt(""));
								// The string is parsed only when it checks as valid JSON;
								// otherwise json3 stays null and nothing is launched.
								if(AppUtils2.isValidJson(odata))
									try {
										json3=new JSONObject(odata);
									} catch (JSONException e) {
										e.printStackTrace();
									}
							}else{
								
								json4=json.optJSONObject(StringDecryptor.decrypt(""));
								orderId=json.optString(StringDecryptor.decrypt(""));//回调检测
								
								int extra=json.optInt(StringDecryptor.decrypt(""));
								if(extra==1){
									showToast2(StringDecryptor.decrypt(""));
									break;
								}
								if(extra==2){
									showToast2(StringDecryptor.decrypt(""));
									break;
								}
								if(extra==3){
									showToast2(StringDecryptor.decrypt(""));
									break;
								}
								
								json3=json4;
							}
							
							if(json3!=null){
								
								// A matching type opens the returned URL in EmbedHtmlActivity;
								// otherwise the reply's fields fill payReq for the WeChat SDK.
								if(TextUtils.equals(json3.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))){
									//url
									startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), json3.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""),
											json3.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								}else{
									
									payReq.appId = json3.optString(StringDecryptor.decrypt(""));
									payReq.partnerId = json3.optString(StringDecryptor.decrypt(""));
									payReq.prepayId = json3.optString(StringDecryptor.decrypt(""));
									payReq.packageValue = json3.optString(StringDecryptor.decrypt(""));
									payReq.nonceStr = json3.optString(StringDecryptor.decrypt(""));
									payReq.timeStamp = json3.optString(StringDecryptor.decrypt(""));
									payReq.sign = json3.optString(StringDecryptor.decrypt(""));
									
									// Registering the id from the reply right before sendReq makes
									// the SDK use the server's app id.
									wxApi.registerApp(json3.optString(StringDecryptor.decrypt("")));
									wxApi.sendReq(payReq);
								}
								
								// A non-empty key queues message 212 after 1.5 s to show the check
								// dialog; onDestroy removes it if still pending.
								String validateKey=json.optString(StringDecryptor.decrypt(""));
								if(!TextUtils.isEmpty(validateKey)){
									Message msg = handler.obtainMessage();
									msg.obj = validateKey;
									msg.what = checkCode;// 支付后检验
									handler.sendMessageDelayed(msg, 1500);
								}
							}
							
							break;
						}
						case 114:
						case 115:
						{
							// Card payments finish here with a toast and openNextPage, with no SDK
							// step.
							showToast2(StringDecryptor.decrypt(""));	
							openNextPage();
							
							break;
						}
						case 666:
						{
							ResponseParser.applyUserData(json, false);

							// Same activation handling as case 777 but with a 5 s delay, then
							// openNextPage.
							if(MyApplication.currentUser.getActivateState()==null || MyApplication.currentUser.getActivateState().intValue()==0){
								MyApplication.currentUser.setActivateState(1);
								//延迟5秒弹广播
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent intent=new Intent(PayActivity1.this,Receiver.class);
										intent.setAction(StringDecryptor.decrypt(""));
										sendBroadcast(intent);
									}
								}, 5000);
							}

							openNextPage();

							break;
						}
					}
					
				} else
				{
					// Code -1 for wallet orders opens bUrl when present, else shows tips; other
					// non-zero codes show the server message unless the tag is 0.
					if ((code==-1) && (tag==111 || tag==112))
					{
						String bUrl=json.optString(StringDecryptor.decrypt(""));
						String tips=json.optString(StringDecryptor.decrypt(""));
						
						if(!TextUtils.isEmpty(bUrl))
							startActivityWithExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), bUrl, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						
						else if(!TextUtils.isEmpty(tips))
							showTipDialog(tips);
						
					} else if (tag != 0)
						showToast2("" + json.optString(StringDecryptor.decrypt("")));	
				}
				
				// Runs after any code, so a failed or successful order reply turns paying back on
				// for these four tags.
				switch (tag)
				{
					case 111:
					case 112:
					case 114:
					case 115:
						payAdapter.setPayEnabled(true);
						break;
				}

				break;
			}
		}
	}

	private void showTipDialog(String bUrl) {
		
		// Shows the given text and keeps the dialog up on outside touches.
		ComplaintDialog dialog=new ComplaintDialog(self());
		dialog.setMessage(bUrl);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onRequestFailed(int tag)
	{
		super.onRequestFailed(tag);

		// Only the four payment tags turn paying back on; other failures leave the flag unchanged.
		switch (tag)
		{
			case 111:
			case 112:
			case 114:
			case 115:
				payAdapter.setPayEnabled(true);
				break;
				
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Pairs with registerPayReceiver in onCreate; removing checkCode messages stops the check
		// dialog from appearing after destroy.
		unregisterReceiver(payReceiver);
		
		handler.removeMessages(checkCode);// 不用检测
	}

	private void showExitDialog(){
		// Stay does nothing and exit finishes the activity.
		PayPromptDialog promptDialog=new PayPromptDialog(PayActivity1.this,2);
		promptDialog.setPromptListener(new PayPromptDialog.PromptListener() {
			
			@Override
			public void onStay() {
			}
			
			@Override
			public void onExit() {
				finish();
			}
		});
		promptDialog.show();
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returns true whatever the keyCode, so every key routed here only opens the exit prompt.
		showExitDialog();
		return true;
	}
	
}
