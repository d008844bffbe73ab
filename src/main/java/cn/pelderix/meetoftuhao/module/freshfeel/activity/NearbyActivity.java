package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyFragment;

/**
 * The home screen: the people nearby (NearbyFragment) above the bottom bar, whose other tabs open
 * the dates, the messages and the user's own page.
 */
public class NearbyActivity extends BaseWithRedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_freshfeel_nearby);
		mainViews = new BottomBarView(self(), findViewById(R.id.yh_bottom));
		// Added only on first creation. After a restore, the fragment manager brings back the old
		// fragment, and adding again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.yh_freshfeel_nearby_fragment, new NearbyFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the nearby tab on every resume, since the user may come back from another tab's
		// screen.
		mainViews.checkTab(mainViews.btnCity);
	}

	@Override
	public void onClosed() {
	}

	@Override
	public void refreshUserInfo() {
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so it never simply finishes this screen.
		exitOnDoubleBack();
		return true;
	}
}
