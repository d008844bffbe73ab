/*
 * Scrolls by moving the ViewGroup's own scroll offset with scrollTo, so rows keep fixed content
 * coordinates and the visible-position methods compare them with getScrollY. Drags and flings both
 * end in trackMotionScroll, which keeps the offset between 0 and mContentHeight minus the view
 * height. Until the subclass sets mContentHeight, nothing scrolls. Each offset change reports
 * onScroll, but a drag, fling or idle state is reported only when it changes.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * The base of the app's lists: a ViewGroup that shows an adapter's rows and scrolls them by drag and
 * fling, telling an OnScrollListener where it stands. The subclass builds and lays out the rows.
 */
public abstract class PLA_AbsListView extends ViewGroup {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    protected ListAdapter mAdapter;
    // the height of all the rows, set by the subclass's layout
    protected int mContentHeight;

    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    // the running fling (AppUtils2.stopListFling ends it through reflection)
    private FlingRunnable mFlingRunnable;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private float mLastMotionY;
    private boolean mDragging;

    /**
     * Any change or invalidation of the adapter's data rebuilds every row through onDataChanged.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public PLA_AbsListView(Context context) {
        super(context);
        init();
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingRunnable = new FlingRunnable();
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed, so its later changes no longer rebuild this list.
        // Rows are rebuilt even when the new adapter is null.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        onDataChanged();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** the adapter's data changed: the rows are built again */
    protected abstract void onDataChanged();

    /** the first row that shows (headers count as rows) */
    public int getFirstVisiblePosition() {
        int top = getScrollY();
        // Children sit in content coordinates, so the first child whose bottom lies below the
        // scroll offset is the first that shows. With no children, the result is 0.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getBottom() > top) {
                return i;
            }
        }
        return 0;
    }

    /** the last row that shows */
    public int getLastVisiblePosition() {
        int bottom = getScrollY() + getHeight();
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTop() < bottom) {
                last = i;
            }
        }
        return last;
    }

    /** moves the rows by dy pixels (positive goes down the list), within the list's ends */
    protected void trackMotionScroll(int dy) {
        // For example, 2000 pixels of rows in an 800 pixel view give a max of 1200, so from offset
        // 1150 a dy of 100 stops at 1200. Content shorter than the view cannot scroll at all.
        int max = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(max, getScrollY() + dy));
        if (target != getScrollY()) {
            scrollTo(0, target);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        invokeOnItemScrollListener();
    }

    protected void invokeOnItemScrollListener() {
        if (mOnScrollListener != null) {
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            // The visible count is 0 when no row shows, and the total passed is the child count,
            // with headers and footers included.
            mOnScrollListener.onScroll(this, first, last >= first ? last - first + 1 : 0, getChildCount());
        }
    }

    private void reportScrollStateChange(int newState) {
        if (newState != mScrollState) {
            mScrollState = newState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    /** a drag by dy pixels */
    protected void onTouchScroll(int dy) {
        trackMotionScroll(dy);
    }

    /** the finger is lifted after a drag; true when the subclass took it (then no fling follows) */
    protected boolean onTouchRelease() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                // The state is read before endFling resets it to idle, so a touch landing on a
                // running fling is taken by the list at once. That touch stops the fling instead
                // of reaching a row.
                mDragging = mScrollState == OnScrollListener.SCROLL_STATE_FLING;
                mFlingRunnable.endFling();
                break;
            case MotionEvent.ACTION_MOVE:
                // The list intercepts only after the finger moves past the touch slop, so taps
                // still reach the rows.
                if (!mDragging && Math.abs(ev.getY() - mLastMotionY) > mTouchSlop) {
                    mDragging = true;
                    mLastMotionY = ev.getY();
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // The tracker is obtained on the first event of a touch and recycled in endTouch, so
            // each gesture measures its own speed.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mFlingRunnable.endFling();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // dy is positive when the finger moves up, which moves the offset down the list.
                // Until dragging starts, mLastMotionY stays at the touch-down point, so the slop
                // test measures the whole movement.
                int dy = (int) (mLastMotionY - y);
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (mDragging) {
                    mLastMotionY = y;
                    onTouchScroll(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity is in pixels per second, capped at the maximum fling speed. It is
                    // negated because an upward finger gives a negative velocity but must raise
                    // the offset. onTouchRelease always runs first, and a fling follows only if it
                    // returns false and the speed passes the minimum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (!onTouchRelease() && Math.abs(velocity) > mMinimumVelocity) {
                        mFlingRunnable.start(-velocity);
                    } else {
                        reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancelled drag still lets the subclass settle its pull, but it never
                    // flings.
                    onTouchRelease();
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** scrolls the rows on after the finger leaves them, slowing down */
    private class FlingRunnable implements Runnable {

        private final Scroller mScroller = new Scroller(getContext());

        void start(int velocityY) {
            // The fling keeps to the same range as trackMotionScroll, from 0 to content height
            // minus view height.
            mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0, mContentHeight - getHeight()));
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
            post(this);
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                // Each frame moves by the gap between the scroller's position and the current
                // offset, then posts itself again until the scroller finishes.
                trackMotionScroll(mScroller.getCurrY() - getScrollY());
                post(this);
            } else {
                endFling();
            }
        }

        private void endFling() {
            // This also runs on every touch-down, even when no fling is running. Reporting idle
            // then does nothing if the state is already idle.
            removeCallbacks(this);
            mScroller.forceFinished(true);
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
