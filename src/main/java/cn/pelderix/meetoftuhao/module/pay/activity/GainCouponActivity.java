/*
 * Shows a coupon popup whose data is a JSON string kept in preferences, which other code stores
 * with saveCache and checks with hasCachedCoupon. onCreate shifts the window, wires the two
 * clickable views, then fills the amount and message from the stored JSON, finishing at once if it
 * cannot be parsed. Tapping the gain view sends request 100 built from a coupon field, and
 * onJsonResult handles the reply: on success it removes the stored entry and opens VipActivity.
 * Closing and going back also remove the stored entry.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.DebouncedClickListener;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = GainCouponActivity.class.getSimpleName();
	private TextView moneyView,messageView;
	private View gainView;
	private ImageView closeView;
	/**
	 * Stays null when parsing fails; onClick later reads the request id from it.
	 */
	private JSONObject couponJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);
		initViews();
		bindListeners();
		// Must run after initViews because it writes into moneyView and messageView.
		onClosed();
	}
	
	/**
	 * Returning true without calling super skips Activity's default handling, which can finish a
	 * dialog-styled window on a touch outside it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearCache();
	}

	void onClosed(){
		String txt = readCouponData();
		try {
			// Any exception, from missing or malformed text, is only logged and leaves couponJson
			// null.
			couponJson = new JSONObject(txt);
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
		if(couponJson==null){
			finish();
		}else{
		moneyView.setText(couponJson.optString(StringDecryptor.decrypt("")));
		messageView.setText(couponJson.optString(StringDecryptor.decrypt("")));
		}
	}

	void initViews(){
		moneyView = (TextView)findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageView = (TextView)findViewById(R.id.yh_pay_coupon_message);
		closeView = (ImageView)findViewById(R.id.yh_pay_coupon_close);
		
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();  
        // 调整意见  右移5，上移19
        int offsetX = 5;  
        int offsetY = 19;  
		// The offsets are in dp and converted to pixels, so the shift is the same physical
		// distance on any density.
		offsetX = AppUtils2.dpToPx(this, offsetX);
		offsetY = AppUtils2.dpToPx(this, offsetY);
        // 以下的例子用的都是绝对定位，offsetX和offsetY分别是坐标x轴和y轴的偏移量  
        wl.x = offsetX;  
        wl.y = -offsetY;  
        window.setAttributes(wl); 
	}
	
	void bindListeners(){
		// Only the gain view's listener wraps this activity; the close view uses it directly.
		gainView.setOnClickListener(new DebouncedClickListener(this));
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.yh_pay_coupon_close:
			clearCache();
			finish();
			break;
		case R.id.yh_pay_coupon_gain:
			showLoadingDialog(null);
			// Request id 100 is the value onJsonResult matches; the loading dialog stays up until
			// that reply arrives.
			RequestFactory.buildIdTypeRequest(couponJson.optInt(StringDecryptor.decrypt("")), 1)
					.execute(this, 100, StringDecryptor.decrypt(""));
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int code, int requestId) {
		switch (requestId) {
		case 100:
			dismissDialog();
			if (code == 0) {
				showToast2(StringDecryptor.decrypt(""));
				clearCache();
				// The branch depends only on comparing two fixed strings; the second branch also
				// clears MyApplication.mainClass.
				if(StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
					startActivityWithExtras(VipActivity.class, StringDecryptor.decrypt(""), MineActivity.class, StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
				}else{
					MyApplication.mainClass=null;
					startActivityWithExtra(VipActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				}
				// Only success finishes the popup; on an error code it stays open after the server
				// message is shown.
				finish();
			} else {
				showToast2(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
	}

	private String readCouponData(){
		// Uses the same key as saveCache, hasCachedCoupon and clearCache.
		return PrefsHelper.getValue(StringDecryptor.decrypt(""));
	}

	public static void saveCache(String data){
		// The text is not checked here; onClosed parses it later.
		PrefsHelper.saveValue(StringDecryptor.decrypt(""), data);
	}

	public static boolean hasCachedCoupon(){
		return PrefsHelper.containsKey(StringDecryptor.decrypt(""));
	}
	
	public static void clearCache(){
		PrefsHelper.removeValue(StringDecryptor.decrypt(""));
	}
}
