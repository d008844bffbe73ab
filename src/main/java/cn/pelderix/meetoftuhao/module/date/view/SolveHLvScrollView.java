/*
 * Vertical ScrollView that declines to intercept a move once it has gone farther sideways than up
 * or down, so a horizontal child keeps the drag.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 竖向滚动的ScrollView：横向拖动时不拦截，让里面的横向列表自己滚动
 */
public class SolveHLvScrollView extends ScrollView {

	private float downX, downY;

	public SolveHLvScrollView(Context context) {
		super(context);
	}

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the DOWN point: 30px sideways and 10px down leaves the
			// gesture to the child.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
