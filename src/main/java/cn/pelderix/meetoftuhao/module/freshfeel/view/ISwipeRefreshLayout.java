package cn.pelderix.meetoftuhao.module.freshfeel.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the lists: a SwipeRefreshLayout that the list hides when its load ends.
 */
public class ISwipeRefreshLayout extends SwipeRefreshLayout {

    public ISwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Needed to inflate the layout from XML.
     */
    public ISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** stops the refresh animation */
    public void hideRefreshing() {
        // Stops the refresh animation whether or not a refresh was running.
        setRefreshing(false);
    }
}
