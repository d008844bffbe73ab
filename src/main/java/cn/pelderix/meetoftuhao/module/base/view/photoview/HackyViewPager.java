package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the photo pages: a pinch on a PhotoView can hand the pager a pointer that it no longer
 * knows, which ViewPager answers with an IllegalArgumentException; here such a touch is just not taken.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is swallowed; any other exception from ViewPager still
        // goes up to the caller.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the touch with the child, so the PhotoView keeps its pinch.
            return false;
        }
    }
}
