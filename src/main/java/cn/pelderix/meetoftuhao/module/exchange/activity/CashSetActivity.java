package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

/**
 * The account page, opened from the settings when a phone is bound; it shows the account it is handed.
 */
public class CashSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_plain_page);
		TopBarView topBar = new TopBarView(self(), findViewById(R.id.yh_top));
		topBar.setLeftAndCenterText(R.drawable.x_yh_top_back, getString(R.string.exchange_cash_set_title));
		// The back arrow closes the page.
		topBar.leftButton.setOnClickListener(finishListener);
		// A missing extra gives null, which is shown as empty text.
		String account = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		((TextView) findViewById(R.id.plain_page_content_tx)).setText(account == null ? "" : account);
	}
}
