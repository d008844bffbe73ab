/*
 * Shows the list of date themes and sends the user on to the chosen theme. On creation it inflates
 * the layout, wires the back and want-to-go buttons, and places a ThemeListFragment backed by a
 * DateThemeAdapter into the list container. The adapter gets this activity's handler, and a
 * message with what 666 carrying a DateTheme opens either the single-theme screen or the theme
 * detail screen for that theme's id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.list.ThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

// 约会主题列表
public class DateThemeListActivity extends BaseActivity {

	private LinearLayout backLayout; // 返回
	private TextView wantText; // 我想去
	private DateThemeAdapter themeAdapter; // 约会主题适配器
	private ThemeListFragment themeFragment; // 约会主题列表
	/**
	 * One listener instance serves both clickable views, and onClick tells them apart by view id.
	 */
	private DateThemeListActivity.ViewClickListener clickListener = new ViewClickListener(); // 点击事件
	/**
	 * This same list object is handed to the adapter when it is built in onClosed.
	 */
	private PageList<DateTheme> themes = new PageList<DateTheme>(); // 约会主题列表
	private DateTheme selectedTheme; // 选中的约会主题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_theme_main);
		initViews();
		// Must run after setContentView, because the fragment is placed into a container from that
		// layout.
		onClosed();
	}

	// 初始化约会主题列表Fragment
	protected void onClosed() {
		// 初始化约会主题列表适配器
		themeAdapter = new DateThemeAdapter(self(), themes, handler, StringDecryptor.decrypt(""));
		// 初始化约会主题列表视图
		themeFragment = new ThemeListFragment(themeAdapter, StringDecryptor.decrypt(""));
		// 开启Fragment事务
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 显示约会主题列表视图
		transaction.replace(R.id.yh_date_theme_lv_rl, themeFragment);
		// 提交事务
		transaction.commitAllowingStateLoss();
	}

	// 初始化布局控件
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(clickListener);

		wantText = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantText.setOnClickListener(clickListener);
		// The want-to-go entry is shown only when a current user id exists; with none it is GONE
		// and takes no space.
		if (MyApplication.getCurrentUserId() != null){
			wantText.setVisibility(View.VISIBLE);
		} else {
			wantText.setVisibility(View.GONE);
		}
	}

	// 约会主题列表视图监听器
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				// The adapter posts the tapped theme as msg.obj, and its id is passed on as a
				// string extra, e.g. theme id 12 becomes "12".
				selectedTheme = (DateTheme) msg.obj;
				// 跳转到相应页
				if (selectedTheme.isSingleTheme()) {// 单身约会主题
					startActivityReorderToFrontWithExtra(SingleThemeActivity.class, StringDecryptor.decrypt(""), selectedTheme.getThemeId() + "");
				} else {
					startActivityReorderToFrontWithExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), selectedTheme.getThemeId() + "");
				}
				break;
			default:
				break;
			}
		}
	};

	// 控件点击事件
	class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_date_theme_back_ly: {
				// Back only closes this screen and returns to whatever is below it.
				DateThemeListActivity.this.finish();
				break;
			}
			case R.id.yh_date_theme_want_tx: {// 我想去
				startActivity2(WantGoActivity.class);
				break;
			}
			default:
				break;
			}
		}
	}

}
