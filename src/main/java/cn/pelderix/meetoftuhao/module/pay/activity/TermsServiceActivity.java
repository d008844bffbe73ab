/*
 * Shows a title and body passed in as intent extras, keeping the layout's own text for any extra
 * that is missing or empty, and closes when the back area is tapped.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity
implements View.OnClickListener{

	private TextView titleText;
	private TextView contentText;
	private LinearLayout backLayout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_service_main);
		// Views must be looked up first, because fillContent dereferences backLayout and both text
		// views.
		onClosed();
		fillContent();
	}
	
	private void onClosed() {
		backLayout = (LinearLayout) findViewById(R.id.terms_service_back_ly);
		titleText = (TextView) findViewById(R.id.terms_service_title_tv);
		contentText = (TextView) findViewById(R.id.terms_service_content_tv);
	}

	private void fillContent(){
		backLayout.setOnClickListener(this);
		String strTitle = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		String strContent = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		
		// TextUtils.isEmpty treats null and "" the same, so either one leaves the default text in
		// place.
		if(!TextUtils.isEmpty(strTitle)){
			titleText.setText(strTitle);
		}
		if(!TextUtils.isEmpty(strContent)){
			contentText.setText(strContent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_service_back_ly:
			// Finishing returns to whichever screen started this one.
			finish();
		break;

		default:
			break;
		}
	}
	
}
