/*
 * Bottom tab bar on a shared root layout. It finds four tab buttons and two text views and handles
 * the tab clicks. A click on the tab already recorded in checkedId only notifies the reselect
 * listener. A click on any other tab records its id, logs, sends analytics events and opens that
 * tab's screen. checkTab marks a tab without opening anything, so a screen that shows the bar can
 * mark its own tab and have a later tap on it count as a reselect.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;

import frame.analytics.EventShortcuts;
import frame.base.BaseView;
import frame.util.Logger;
import frame.cache.PrefsHelper;

public class BottomBarView extends BaseView {

    /**
     * Looked up here for callers to fill; this class never writes to them.
     */
    public TextView newsText, miniNewsText;

    public RadioButton btnDate, btnNews, btnMine, btnCity;
    public RadioGroup tabGroup;
    public View rootView;
    /**
     * -1 matches no view id, so until checkTab or a click sets it, every tab click opens its
     * screen.
     */
    public int checkedId = -1;


    public BottomBarView(Context context, View rootView) {
        super(context);
        this.rootView = rootView;
        initViews();
    }

    /**
     * rootView must contain every id below; all four tabs use this view's onClick.
     */
    void initViews() {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
        btnCity = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
        btnDate = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
        btnNews = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
        btnMine = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);
        newsText = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
        miniNewsText = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);

        btnCity.setOnClickListener(this);
        btnDate.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        btnMine.setOnClickListener(this);
    }

    public void checkTab(RadioButton btn) {
        tabGroup.check(btn.getId());
        checkedId = btn.getId();
    }


    @Override
    public void onClick(View v) {

        // Tested first, so a repeated tap on the current tab never restarts its screen.
        if (checkedId == v.getId()) {
            if (tabListener != null) {
                tabListener.onReselected();
            }
        } else if (v.getId() == R.id.main_bottom_btn1) {
            Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            checkedId = v.getId();
            EventShortcuts.trackEvent02();
            startActivity(DateListActivity.class);
        } else if (v.getId() == R.id.main_bottom_btn2) {
            checkedId = v.getId();
            AnalyticsTracker.reportPageThirtyFive();
            EventShortcuts.trackEvent05();
            Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            // When a stored flag is true it is reset to false first; NewsActivity opens the same
            // way in either case.
            if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                startActivity(NewsActivity.class);
            } else {
                startActivity(NewsActivity.class);
            }

        } else if (v.getId() == R.id.main_bottom_btn4) {
            Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            checkedId = v.getId();
            startActivity(MineActivity.class);
        } else if (v.getId() == R.id.main_bottom_city_btn) {
            Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            checkedId = v.getId();
            EventShortcuts.trackEvent01();
            startActivity(NearbyActivity.class);
        }
    }


    /**
     * TAB重复选择事件监听器
     */
    OnTabReselectListener tabListener;

    public interface OnTabReselectListener {
        public void onReselected();
    }

    /**
     * 设置TAB重复选择事件监听器
     */
    public void setTabListener(OnTabReselectListener tabListener) {
        this.tabListener = tabListener;
    }
}
