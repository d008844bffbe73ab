/*
 * Shows the state of a recharge campaign and lets the user submit an account for it. onCreate
 * inflates the layout and binds views and listeners through onClosed, and onResume sends a state
 * request (code 111) and a list query (code 123) each time the screen is shown. onResponse
 * dispatches on the request code: a status value from 1 to 5 decides which layouts are visible and
 * whether the submit button is enabled, and the list result starts a timer that auto-scrolls the
 * list. The submit button checks the input and opens a confirm dialog that sends request 222,
 * whose response caches the submitted value per user and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipListAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 功能描述: 充值活动界面
 */
public class PrepaidActivity extends BaseActivity {
	private RelativeLayout titleLayout;					//标题布局
	private LinearLayout aboveLayout,belowLayout;//上下布局
	private RelativeLayout noReceiveLayout;
	private LinearLayout returnLayout,returnLayout2;		//返回按钮LinearLayout
	private ImageView proportionImage;			//进度条
	private TextView statusText,priceText,timeText,proportionText;//文本框
	private TextView repeatText,detailsText;
	private RelativeLayout proportionLayout;	//进度文本背景
	private EditText phoneEditText;				//输入框
	private Button billButton;					//充值按钮
	private View vipButton;
	ClipDrawable proportionDrawable;	//进度条
	private ListView vipListView;				//vip会员
	/**
	 * Created on the first valid submit and reused afterwards; only its message and confirm
	 * listener change on later clicks.
	 */
	private ConfirmDialog2 dialog;
	/**
	 * At most one timer is kept; it is cancelled before being replaced and when the activity is
	 * destroyed.
	 */
	Timer timer;
	/**
	 * Set when the submit button is clicked and read again by the confirm callback and the 222
	 * response, so all three use the same value.
	 */
	private String phoneNumber;
	private ImageView backImage;				//返回按钮ImageView
	
	/**
	 * One listener is shared by every clickable view and dispatches on the view id.
	 */
	OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:	//返回
			case R.id.prepaid_return_ll2:
				finish();
				break;
			case R.id.prepaid_bill_btn:
				phoneNumber = getTextValue(phoneEditText);
				if(TextUtils.isEmpty(phoneNumber)){
					showToast2(StringDecryptor.decrypt(""));
				}else if(!AppUtils2.isEmail(phoneNumber)){
					showToast2(StringDecryptor.decrypt(""));
				}else{
					// The dialog and its cancel listener are set up only once; the confirm
					// listener below is replaced on every click.
					if(dialog==null){
						dialog = new ConfirmDialog2(PrepaidActivity.this, R.style.Dialog);
						dialog.cancelButton.setText(StringDecryptor.decrypt(""));
						dialog.confirmButton.setText(StringDecryptor.decrypt(""));
						dialog.cancelButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
					dialog.setMessage(phoneNumber+StringDecryptor.decrypt(""));
					dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onConfirm() {
							// This loading dialog stays up until onResponse calls dismissDialog
							// for the 222 reply.
							showLoadingDialog("");
							//发送充值请求
							RequestFactory.buildTextSubmitRequest(phoneNumber).send(self(), 222);
						}
					});
					dialog.show();				
				}	
				break;
			case R.id.prepaid_vip_btn://开通会员
				// Users with an active membership open the renew screen; all others open
				// VipActivity with extra values and this class passed along.
				if(MyApplication.hasActiveMembership()){
					startActivity2(VipRenewActivity.class);
				}else{
					startActivityWithExtras(VipActivity.class,StringDecryptor.decrypt(""),StringDecryptor.decrypt(""),StringDecryptor.decrypt(""),PrepaidActivity.class);
				}
				break;
			case R.id.prepaid_below_ll:	//跳转获得Fcion
				startActivity2(GainFcionActivity.class);
				break;
			case R.id.prepaid_details_tx:	//跳转活动详情
				startActivity2(EventDetailsActivity.class);
				break;
			default:
				break;
			}
		}};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		// Despite its name, onClosed binds the views, so it has to run after setContentView or
		// findViewById would find nothing.
		onClosed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are sent on every resume, so the campaign state is refreshed after
		// returning from the member or detail screens. They share one loading dialog, which is
		// dismissed by whichever response comes first.
		showLoadingDialog("");
		RequestFactory.buildStateRequest().send(self(), 111);
		RequestFactory.buildIntQueryRequest(1).send(self(), 123);
		// A confirm dialog left open when the screen was left is closed so it cannot act on stale
		// state.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	
	private void onClosed(){
		/**返回*/
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout2 = (LinearLayout) findViewById(R.id.prepaid_return_ll2);
		returnLayout.setOnClickListener(clickListener);
		returnLayout2.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (RelativeLayout) findViewById(R.id.prepaid_noreceive_ll);
		titleLayout = (RelativeLayout) findViewById(R.id.prepaid_title_rl);
		// 返回按钮图片框
		backImage = (ImageView) findViewById(R.id.prepaid_back);
		vipListView = (ListView) findViewById(R.id.vip_phone_lv);
		// The list is disabled for the user and is only moved by the scroll timer.
		vipListView.setEnabled(false);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEditText = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		/**会员*/
		vipButton = findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		/**进度条*/
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);
		// The cast assumes the image drawable is a ClipDrawable; its level, from 0 to 10000, sets
		// how much of the bar is shown.
		proportionDrawable = (ClipDrawable) proportionImage.getDrawable();
		noReceiveLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {	
			@Override
			public void onGlobalLayout() {
			}
		});
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		// dismissDialog runs before any check, so the loading dialog closes even when the result
		// is an error.
		JSONObject json = response.getJson();
		dismissDialog();
		// Only a result field equal to 0 reaches the per-request handling; any other value just
		// shows the returned message.
		if(json.optInt(StringDecryptor.decrypt(""))==0){
			switch (requestCode) {
			case 111:
				// Status 1 shows both layouts, hides the progress area and enables the submit
				// button.
				if(json.optInt(StringDecryptor.decrypt(""))==1){
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringDecryptor.decrypt(""));
					priceText.setText(StringDecryptor.decrypt(""));
					timeText.setText(StringDecryptor.decrypt("")+json.optString(StringDecryptor.decrypt(""))+StringDecryptor.decrypt("")+json.optString(StringDecryptor.decrypt(""))); 
					billButton.setBackgroundResource(R.drawable.prepaid_bill_btn_pre_bg);
					billButton.setEnabled(true);
					// When the returned account field matches the compared value the input is
					// cleared; otherwise it is prefilled with the returned account.
					if(json.optString(StringDecryptor.decrypt("")).equals(StringDecryptor.decrypt(""))){
						phoneEditText.setText("");
					}else{
						phoneEditText.setText(json.optString(StringDecryptor.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				}else if(json.optInt(StringDecryptor.decrypt(""))==2){
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecryptor.decrypt(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringDecryptor.decrypt("")+json.optString(StringDecryptor.decrypt(""))+StringDecryptor.decrypt("")+json.optString(StringDecryptor.decrypt("")));
					billButton.setBackgroundResource(R.drawable.prepaid_bill_btn_nor_bg);
					billButton.setEnabled(false);
					if(json.optString(StringDecryptor.decrypt("")).equals(StringDecryptor.decrypt(""))){
						phoneEditText.setText("");
					}else{
						phoneEditText.setText(json.optString(StringDecryptor.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				}else if(json.optInt(StringDecryptor.decrypt(""))==3){
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecryptor.decrypt(""));
					priceText.setText(StringDecryptor.decrypt(""));
					// The text is two integers joined by a separator; the span below colors
					// everything before that separator.
					String proportion = json.optInt(StringDecryptor.decrypt(""))+StringDecryptor.decrypt("")+json.optInt(StringDecryptor.decrypt(""));
					SpannableStringBuilder style = new SpannableStringBuilder(proportion);
					style.setSpan(new ForegroundColorSpan(AppUtils2.parseColor(StringDecryptor.decrypt(""))), 
							0, proportion.indexOf(StringDecryptor.decrypt("")),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					proportionText.setText(style);
					timeText.setText(StringDecryptor.decrypt("")+json.optString(StringDecryptor.decrypt(""))+StringDecryptor.decrypt("")+json.optString(StringDecryptor.decrypt(""))); 
					// Multiplying before dividing keeps integer precision: with 3 of 10,
					// 3*10000/10 gives level 3000, a 30% bar, whereas 3/10 would give 0.
					proportionDrawable.setLevel(json.optInt(StringDecryptor.decrypt(""))*10000/json.optInt(StringDecryptor.decrypt("")));
					billButton.setBackgroundResource(R.drawable.prepaid_bill_btn_nor_bg);
					billButton.setEnabled(false);
					if(json.optString(StringDecryptor.decrypt("")).toString().equals(StringDecryptor.decrypt(""))){
						phoneEditText.setText("");
					}else{
						phoneEditText.setText(json.optString(StringDecryptor.decrypt("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				}else if(json.optInt(StringDecryptor.decrypt(""))==4){
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}else if(json.optInt(StringDecryptor.decrypt(""))==5){
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 222://提交充值账号
				showToast2(json.optString(StringDecryptor.decrypt("")));
				// The key combines a fixed prefix with the current user's id, so each user's
				// submitted account is cached separately.
				PrefsHelper.putString(StringDecryptor.decrypt("")+MyApplication.currentUser.getUserId(), phoneNumber);//缓存当前账号
				// The screen closes once the submission reply is shown.
				finish();
				break;
			case 123:
				if(json.optInt(StringDecryptor.decrypt(""))==0){
					Vip vip= ResponseParser.parseVip(json);
					// An empty or missing list leaves the list view without an adapter and starts
					// no timer.
					if(vip.getList()!=null&&vip.getList().size()>0){
						VipListAdapter adapter = new VipListAdapter(self(), vip.getList(),null);
						vipListView.setAdapter(adapter);
						// onResume sends this query on every return to the screen, so the old
						// timer is cancelled first to avoid stacking scroll timers.
						if(timer!=null){
							timer.cancel();
						}
						//每2秒循环滚动列表
						timer = new Timer();
						timer.schedule(new TimerTask() {
						   // The counter starts at 4 and is incremented before scrolling, so the
						   // first tick goes to position 5. With 8 rows the ticks give 5, 6 and 7,
						   // then 8 is at least the count, so the position wraps to 0.
						   int position=4;
						   @Override
						   public void run() {
							   // TimerTask runs on the timer's own thread, so the scroll is posted
							   // to the UI thread, where views may be touched.
							   runOnUiThread(new Runnable() {
								  @Override
								  public void run() {
									  position++;
									  if(position>=vipListView.getCount()){
										  position=0;
									  }
									  vipListView.smoothScrollToPosition(position);
								  }
							   });
						   }
						}, 0, 2000);
					}
				}else{
					showToast2(response.getString(StringDecryptor.decrypt("")));
				}
				break;
			}
		}else{
			showToast2(json.optString(StringDecryptor.decrypt("")));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread from posting scrolls to a list that is no longer
		// shown.
		if(timer!=null){
			timer.cancel();
		}
	}
}
