/*
 * A two-child ViewGroup that slides a menu in from the right by scrolling its own content
 * horizontally. Child 0 fills the view. Child 1 sits just past the right edge with width
 * mRightBound, so scrollX 0 shows the main view and scrollX mRightBound shows the menu.
 * dispatchTouchEvent turns horizontal drags into direct scrollTo calls, and on release it starts a
 * Scroller animation that computeScroll advances frame by frame. showMenu and hideMenu animate the
 * same Scroller and notify the SwitchListener, and every touch-down writes a boolean preference
 * flag.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.util.Logger;

public class DetailButtomScrollView extends ViewGroup {
    /**
     * Width in dp of the strip of main view that stays visible when the menu is open. mRightBound
     * is derived from it once in init, so changing it later does not affect views already built.
     */
    public static int menuWidthDp = 36;
    /**
     * Last clamped scroll offset during a drag, in pixels.
     */
    int mCurrentOffset;
    boolean mIsDragging;
    private int mLeftBound;
    private View mMainView;
    private View mMenuView;
    private int mRightBound;
    private Scroller mScroller;
    private boolean mSlideEnabled = true;
    private PointF mDownPoint = new PointF();
    private PointF mLastPoint = new PointF();
    private SwitchListener mSwitchListener;
    /**
     * Horizontal distance in pixels from the down point beyond which a touch becomes a drag.
     */
    private int mSlopDistance = 50;

    public interface SwitchListener {
        void onClosed();

        void onOpened();
    }

    public DetailButtomScrollView(Context context) {
        super(context);
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mScroller = new Scroller(context);
        // The bounds come from the display width, not this view's measured width. Example: a 1080
        // px screen at 3x density gives mRightBound = 1080 - 108 = 972.
        int screenWidth = context.getSystemService(WindowManager.class).getDefaultDisplay().getWidth();
        this.mLeftBound = 0;
        this.mRightBound = screenWidth - MyApplication.deviceInfo.dpToPx(menuWidthDp);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Exactly two children are expected. The second is cast to ViewGroup, so any other kind of
        // view there throws ClassCastException.
        this.mMainView = getChildAt(0);
        this.mMainView.setVisibility(View.VISIBLE);
        this.mMainView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        this.mMenuView = (ViewGroup) getChildAt(1);
        this.mMenuView.setVisibility(View.VISIBLE);
        this.mMenuView.measure(MeasureSpec.makeMeasureSpec(this.mRightBound, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.mMainView.layout(0, 0, getWidth(), getHeight());
        // The menu stays fully off-screen to the right until the content is scrolled.
        this.mMenuView.layout(getWidth(), 0, getWidth() + this.mRightBound, getHeight());
    }

    public void computeScroll() {
        // The framework calls this during drawing. While the Scroller is running, each frame
        // scrolls to its current x and requests another draw, which keeps the animation going.
        if (this.mScroller.computeScrollOffset()) {
            scrollTo(this.mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public SwitchListener getSwitchListtener() {
        return this.mSwitchListener;
    }

    public void setSwitchListtener(SwitchListener mSwitchListtener) {
        this.mSwitchListener = mSwitchListtener;
    }

    public void hideMenu() {
        int offest = getScrollX();
        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getScrollX() + StringDecryptor.decrypt("") + offest);
        // Offsets under 20 px in either direction count as already closed, so in that case no
        // animation runs and onClosed is not called.
        if (Math.abs(offest) >= 20) {
            // Animates back to scrollX 0 over 500 ms. The listener is told the menu is closed when
            // the animation starts, not when it ends.
            this.mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getScrollX() + StringDecryptor.decrypt("") + offest + StringDecryptor.decrypt("") + getScrollY());
            invalidate();
            if (this.mSwitchListener != null) {
                this.mSwitchListener.onClosed();
            }
        }
    }

    public boolean isMenuOpen() {
        // Uses the same 20 px margin as hideMenu, so a menu dragged open less than that reads as
        // closed.
        if (getScrollX() > 20) {
            return true;
        }
        return false;
    }

    public void showMenu() {
        int offest = -getScrollX();
        // The distance is chosen so the scroll always ends at mRightBound. Example: from 300 with
        // a bound of 972 it scrolls 672. When the menu is already open the distance is 0, but
        // onOpened is still called.
        offest = offest + this.mRightBound;
        this.mScroller.startScroll(getScrollX(), 0, offest, 0, 500);
        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getScrollX() + StringDecryptor.decrypt("") + offest + StringDecryptor.decrypt("") + getScrollY());
        invalidate();
        if (this.mSwitchListener != null) {
            this.mSwitchListener.onOpened();
        }
    }

    // the names the screens call these by
    public void open() {
        showMenu();
    }

    public void close() {
        hideMenu();
    }

    public boolean isOpened() {
        return isMenuOpen();
    }

    /**
     * Only turns off drag handling in ACTION_MOVE; showMenu and hideMenu still work.
     */
    public void setSlide(boolean isSlide) {
        this.mSlideEnabled = isSlide;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Runs on every touch-down, even when the touch never becomes a drag.
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                this.mIsDragging = false;
                this.mDownPoint.set(event.getX(), event.getY());
                this.mLastPoint.set(event.getX(), event.getY());
                // The down event always reaches the children, and returning true keeps the rest of
                // the gesture coming to this view.
                super.dispatchTouchEvent(event);
                flag = true;
                break;
            case MotionEvent.ACTION_UP:
                postDelayed(new Runnable() {
                    public void run() {
                        DetailButtomScrollView.this.setPressed(false);
                    }
                }, ViewConfiguration.getPressedStateDuration());
                // A finished drag is snapped into place, and the up event is not passed on,
                // because the children already received a cancel.
                if (this.mIsDragging) {
                    this.mIsDragging = false;
                    // Snap to the nearer end: fully open past half the menu width, otherwise closed
                    int offest = -getScrollX();
                    // Example with mRightBound 972: a release at 500 scrolls +472 to open, and a
                    // release at 400 scrolls -400 to close.
                    if (getScrollX() > 0) {
                        this.mIsDragging = false;
                        if (getScrollX() > this.mRightBound / 2) {
                            offest = (-getScrollX()) + this.mRightBound;
                        }
                    } else if ((-getScrollX()) > this.mLeftBound / 2) {
                        offest = (-getScrollX()) - this.mLeftBound;
                    }
                    // Snapping uses a 100 ms animation and, unlike showMenu and hideMenu, does not
                    // call the SwitchListener.
                    this.mScroller.startScroll(getScrollX(), 0, offest, 0, 100);
                    invalidate();
                    break;
                }
                this.mIsDragging = false;
                invalidate();
                flag = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mSlideEnabled) {
                    // A drag starts only when horizontal distance from the down point passes
                    // mSlopDistance; vertical movement never starts one.
                    if (!this.mIsDragging && Math.abs(this.mDownPoint.x - event.getX()) > this.mSlopDistance) {
                        this.mIsDragging = true;
                        // Children receive a copy of the event as ACTION_CANCEL, so they drop
                        // pressed or scrolling state. The copy is recycled after dispatch.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // mLastPoint updates on every move, even before dragging starts, so the first
                    // drag step moves only by the delta since the previous event, not by the whole
                    // slop.
                    float deltaX = this.mLastPoint.x - event.getX();
                    this.mLastPoint.x = event.getX();
                    if (this.mIsDragging) {
                        // Moving the finger left gives a positive delta and a larger scrollX,
                        // which opens the menu. The result is clamped to the range -mLeftBound to
                        // mRightBound.
                        this.mCurrentOffset = (int) (getScrollX() + deltaX);
                        if (this.mCurrentOffset < (-this.mLeftBound)) {
                            this.mCurrentOffset = -this.mLeftBound;
                        }
                        if (this.mCurrentOffset > this.mRightBound) {
                            this.mCurrentOffset = this.mRightBound;
                        }
                        scrollTo(this.mCurrentOffset, 0);
                        setPressed(false);
                        invalidate();
                        flag = true;
                        break;
                    }
                }
                flag = super.dispatchTouchEvent(event);
                break;
            default:
                flag = super.dispatchTouchEvent(event);
                break;
        }
        return flag;
    }
}
