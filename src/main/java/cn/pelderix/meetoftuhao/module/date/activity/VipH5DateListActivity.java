/*
 * Hosts a CityDateFragment, created with argument 0, in its content area. It closes from the back
 * bar, and the system back button leaves only on a second press within two seconds.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.list.CityDateFragment;

public class VipH5DateListActivity extends BaseActivity {
	private LinearLayout backLayout;

	private CityDateFragment dateListFragment;

	/**
	 * Time in milliseconds of the last back press that only showed the toast; starting at 0 means
	 * the first press always shows it.
	 */
	private long lastBackPressTime2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_activity_viph5_date_list);

		onClosed();

		initFragment();
	}

	private void onClosed() {
		backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initFragment() {
		dateListFragment = CityDateFragment.newInstance(0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.vip_h5_date_list_content_rl, dateListFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// For example, a press at 10000 ms shows the toast; a press at 11500 ms is 1500 apart, not
		// over 2000, so it leaves; a press at 12500 ms would show the toast again and restart the
		// window.
		if (System.currentTimeMillis() - lastBackPressTime2 > 2000) {
			lastBackPressTime2 = System.currentTimeMillis();
			showToast2(StringDecryptor.decrypt(""));
		} else {
			super.onBackPressed();
		}
	}
}
