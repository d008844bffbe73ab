/*
 * A ViewPager that clears a boolean preference flag at the start of each gesture. For every later
 * event in that gesture it reads the flag from preferences, and it stops intercepting whenever the
 * flag is true.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.PrefsHelper;

public class MyViewPage extends ViewPager {
    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPage(Context context) {
        super(context);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs before the children see the down event, so a child that sets the flag while
            // handling it is not overwritten.
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event always gets the pager's normal intercept decision, so paging can
                // still begin.
                return super.onInterceptTouchEvent(ev);
            default:
                // A child that claimed the gesture keeps it from the pager
                if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
