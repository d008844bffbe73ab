/*
 * Shows a static details page from the event_details_main layout. The only interaction is the back
 * area: onClick matches it by view id and finishes the activity, which returns to the screen that
 * opened it.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 活动详情界面 (充值活动、支付页的抵用券说明)
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_main);
		backLayout = (LinearLayout) findViewById(R.id.event_details_back_ly);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_details_back_ly:
			finish();
			break;

		default:
			break;
		}
	}
}
