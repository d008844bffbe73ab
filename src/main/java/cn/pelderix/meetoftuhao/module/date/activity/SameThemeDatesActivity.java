/*
 * Shows a back button that finishes the screen and a text view filled with a string extra from the
 * starting intent; nothing is loaded.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 同主题的约会：显示传入的地点id
 */
public class SameThemeDatesActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView idText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_same_theme);
		backLayout = (LinearLayout) findViewById(R.id.same_theme_back_ly);
		backLayout.setOnClickListener(finishListener);
		idText = (TextView) findViewById(R.id.same_theme_id_tx);
		// Without that extra, getStringExtra returns null and the text view stays blank.
		idText.setText(getIntent().getStringExtra(StringDecryptor.decrypt("")));
	}
}
