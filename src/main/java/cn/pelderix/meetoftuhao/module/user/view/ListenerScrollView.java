/*
 * A ScrollView that reports each change of its vertical scroll offset to one listener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时告诉监听者滚到了哪里
 */
public class ListenerScrollView extends ScrollView {

    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * The three constructors match ScrollView's, so the view can be built in code or inflated from
     * a layout.
     */
    public ListenerScrollView(Context context) {
        super(context);
    }

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the parent's handling. t is the new top offset in pixels; the horizontal
        // offsets are ignored.
        if (listener != null) {
            listener.onScroll(t);
        }
    }
}
