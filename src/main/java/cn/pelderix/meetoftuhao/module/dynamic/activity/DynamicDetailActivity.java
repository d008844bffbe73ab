/*
 * Shows a swipeable pager of dynamics passed in the launching intent, opened at a given index, and
 * tells the caller whether anything changed. The adapter gets the handler below so it can flag a
 * change. A child result with request code 200 also flags a change and refreshes the adapter, and
 * finish() turns the flag into RESULT_OK. Any playing video is stopped when the page changes or
 * the screen pauses.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import java.util.ArrayList;

//动态详情类
public class DynamicDetailActivity extends BaseActivity {

    ViewPager viewPager;
    ArrayList<Dynamic> dynamics;
    DynamicDetailAdapter adapter;
    /**
     * Set by the handler or by a successful child result. Once true it stays true, and it makes
     * finish() return RESULT_OK.
     */
    private boolean dataChanged = false;
    private final int requestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        // Both shared statics are cleared before the pager is built, so no earlier detail screen's
        // dynamic carries over.
        MyApplication.dynamicCache = null;
        MyApplication.currentDynamic = null;
        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        // A missing index falls back to 0, the first page. setCurrentItem must follow setAdapter,
        // or there are no pages to select.
        int index = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
        adapter = new DynamicDetailAdapter(this, dynamics, handler);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {//滑动当前页自动销毁
                if (VideoPreloader.currentView != null) {
                    if (VideoPreloader.currentView.isPlaying()) {
                        VideoPreloader.currentView.stop();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only replaces what getIntent() returns; the pager built in onCreate keeps its
        // original list.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPreloader.currentView != null) {
            VideoPreloader.currentView.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: result OK, request code 200 and non-null data. A true boolean extra
        // in the data is what marks a change.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                boolean result = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
                if (result) {
                    dataChanged = true;
                    if (adapter != null) {
                        adapter.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Without a change no result is set here, so the caller gets the platform default.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; every other message is ignored.
            switch (msg.what) {
                case 1:
                    dataChanged = true;
                    break;
            }
        }
    };
}
