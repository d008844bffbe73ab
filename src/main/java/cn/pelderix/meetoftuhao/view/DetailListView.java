/*
 * A ListView with pull-to-refresh on a header and load-more on a footer, each driven by an integer
 * state code. The header shows release text in state 0, pull text in state 1, a spinner in state 2
 * and is hidden in state 3. The footer shows loading in state 1, and idle texts in states 2 and 3.
 * onTouchEvent moves the header state from finger movement, and updateHeaderState redraws the
 * header for each state. onScroll records positions that onScrollStateChanged uses to start
 * loading when the list settles at its end. Listeners are called through notifyRefresh and
 * notifyLoadMore, and callers return the list to idle with onRefreshComplete or finishLoadMore.
 * The header and footer are built only once refresh or loading is enabled.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class DetailListView extends ListView implements AbsListView.OnScrollListener {
    private static final String LOG_TAG = StringDecryptor.decrypt("");
    private static final String LOG_TAG_ALT = StringDecryptor.decrypt("");
    /**
     * Receives only onScroll calls, forwarded first. The list registers itself as its own scroll
     * listener in init, and setOnScrollListener would replace that registration.
     */
    public OnScrollListener mExternalScrollListener;
    private ImageView mArrowImage;
    /**
     * When true, reaching the end starts a load by itself. When false, the footer waits for a
     * click.
     */
    private boolean mAutoLoadMore = true;
    private boolean mCanLoadMore = false;
    private boolean mCanRefresh = false;
    private int mFirstVisibleItem;
    private boolean mFlipArrow;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private View mFooterView;
    private int mFootState;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private LinearLayout mHeaderView;
    private int mHeadState;
    /**
     * Chooses between footer texts when the footer is built or redrawn.
     */
    private boolean mHasData = false;
    private boolean mHasMoreItems;
    private boolean mIsTouchStarted;
    /**
     * Both this and mLastVisibleItem are stored minus 2 in onScroll, so comparing them still
     * detects that the last row is on screen.
     */
    private int mLastItemIndex;
    private int mLastVisibleItem;
    private OnLoadListener mLoadListener;
    private boolean mMoveToFirstItemAfterRefresh = false;
    /**
     * Measured header height in pixels. A negative top padding of this size hides the header, and
     * a pull must cover three times this distance to arm a refresh.
     */
    private int mPullThreshold;
    private OnRefreshListener mRefreshListener;
    private RotateAnimation mRotateDown;
    private RotateAnimation mRotateUp;
    /**
     * Y where the current pull began. It is set only while the first row is visible.
     */
    private int mStartY;
    private LayoutInflater minflater;

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Affects only texts chosen later; the current footer text stays until initFooter or
     * updateFooterState runs.
     */
    public void setData(boolean hasData) {
        this.mHasData = hasData;
    }

    /**
     * The footer is added at most once. Turning load-more off does not remove it here;
     * onScrollStateChanged does that on the next scroll-state change.
     */
    public void setCanLoadMore(boolean pCanLoadMore) {
        this.mCanLoadMore = pCanLoadMore;
        if (this.mCanLoadMore && getFooterViewsCount() == 0) {
            initFooter();
        }
    }

    /**
     * The header is built once and kept when refresh is turned off; onTouchEvent then just ignores
     * pulls.
     */
    public void setCanRefresh(boolean pCanRefresh) {
        this.mCanRefresh = pCanRefresh;
        if (this.mCanRefresh && this.mHeaderView == null) {
            initHeader();
        }
    }

    public void setAutoLoadMore(boolean auto) {
        this.mAutoLoadMore = auto;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.mMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public DetailListView(Context context) {
        super(context);
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.minflater = LayoutInflater.from(context);
        setOnScrollListener(this);
        // A duration of 0 falls back to the 250 ms default inside initAnimations.
        initAnimations(0);
    }

    private void initHeader() {
        this.mHeaderView = (LinearLayout) this.minflater.inflate(R.layout.listhead, null);
        this.mArrowImage = (ImageView) this.mHeaderView.findViewById(R.id.head_arrowImageView);
        this.mHeaderProgress = (ProgressBar) this.mHeaderView.findViewById(R.id.head_progressBar);
        this.mHeaderText = (TextView) this.mHeaderView.findViewById(R.id.head_tipsTextView);
        // Measuring with UNSPECIFIED gives the header's natural height before any layout pass,
        // which is needed to hide it.
        this.mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.mPullThreshold = this.mHeaderView.getMeasuredHeight();
        // A negative top padding equal to its own height moves the header fully out of view;
        // pulling shrinks this padding.
        this.mHeaderView.setPadding(0, this.mPullThreshold * -1, 0, 0);
        // Added as a non-selectable row with no data object, so it takes position 0 in the list.
        addHeaderView(this.mHeaderView, null, false);
        this.mHeadState = 3;
    }

    private void initFooter() {
        this.mFooterView = this.minflater.inflate(R.layout.listfooter_more, null);
        this.mFooterView.setVisibility(View.VISIBLE);
        this.mFooterProgress = (ProgressBar) this.mFooterView.findViewById(R.id.pull_to_refresh_progress);
        this.mFooterText = (TextView) this.mFooterView.findViewById(R.id.tv_load_more);
        if (this.mHasData) {
            this.mFooterText.setText(R.string.p2refresh_end_click_load_more);
        } else {
            this.mFooterText.setText(R.string.p2refresh_end_is_load_more);
        }
        // A click starts a load only when loading is enabled and nothing is loading. With refresh
        // enabled it also requires that no header refresh (state 2) is running, so a click cannot
        // start a load during a refresh.
        this.mFooterView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (DetailListView.this.mCanLoadMore) {
                    if (DetailListView.this.mCanRefresh) {
                        if (DetailListView.this.mFootState != 1 && DetailListView.this.mHeadState != 2) {
                            DetailListView.this.mFootState = 1;
                            DetailListView.this.notifyLoadMore();
                        }
                    } else if (DetailListView.this.mFootState != 1) {
                        DetailListView.this.mFootState = 1;
                        DetailListView.this.notifyLoadMore();
                    }
                }
            }
        });
        addFooterView(this.mFooterView);
        // The initial footer state follows the same rule as finishLoadMore.
        if (this.mAutoLoadMore) {
            this.mFootState = 3;
        } else {
            this.mFootState = 2;
        }
    }

    private void initAnimations(int pAnimDuration) {
        if (pAnimDuration <= 0) {
            pAnimDuration = 250;
        }
        LinearInterpolator interpolator = new LinearInterpolator();
        // Both rotations pivot on the arrow's centre and keep their final angle. The arrow stays
        // flipped until the opposite animation runs or clearAnimation is called.
        this.mRotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.mRotateUp.setInterpolator(interpolator);
        this.mRotateUp.setDuration(pAnimDuration);
        this.mRotateUp.setFillAfter(true);
        this.mRotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.mRotateDown.setInterpolator(interpolator);
        this.mRotateDown.setDuration(pAnimDuration);
        this.mRotateDown.setFillAfter(true);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.mExternalScrollListener != null) {
            this.mExternalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        this.mFirstVisibleItem = firstVisibleItem;
        // Example: 12 rows including header and footer, first visible 5, 7 visible. Both values
        // come out as 10, so the end of the list is detected.
        this.mLastVisibleItem = (this.mFirstVisibleItem + visibleItemCount) - 2;
        this.mLastItemIndex = totalItemCount - 2;
        // True only when the list cannot show all of its rows at once.
        if (totalItemCount > visibleItemCount) {
            this.mHasMoreItems = true;
        } else {
            this.mHasMoreItems = false;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.mCanLoadMore) {
            // Loading is triggered only when scrolling settles to idle with the last row on screen
            // and no load already running.
            if (this.mLastVisibleItem == this.mLastItemIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.mFootState != 1) {
                if (this.mAutoLoadMore) {
                    // With refresh enabled, an active header refresh (state 2) blocks the
                    // automatic load.
                    if (this.mCanRefresh) {
                        if (this.mHeadState != 2) {
                            this.mFootState = 1;
                            notifyLoadMore();
                            updateFooterState();
                        }
                    } else {
                        this.mFootState = 1;
                        notifyLoadMore();
                        updateFooterState();
                    }
                } else {
                    // Manual mode only shows the click-to-load footer and calls no listener.
                    this.mFootState = 2;
                    updateFooterState();
                }
            }
        } else if (this.mFooterView != null && this.mFooterView.getVisibility() == View.VISIBLE) {
            this.mFooterView.setVisibility(View.GONE);
            removeFooterView(this.mFooterView);
        }
    }

    /**
     * Redraws the footer for mFootState. State 1 shows the text and spinner. States 2 and 3 hide
     * the spinner and pick their text from mHasData. Other states are left as they are, and
     * nothing happens while loading is off.
     */
    private void updateFooterState() {
        if (this.mCanLoadMore) {
            switch (this.mFootState) {
                case 1:
                    if (!this.mFooterText.getText().equals(R.string.p2refresh_doing_end_refresh)) {
                        this.mFooterText.setText(R.string.p2refresh_doing_end_refresh);
                        this.mFooterText.setVisibility(View.VISIBLE);
                        this.mFooterProgress.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                case 2:
                    if (this.mHasData) {
                        this.mFooterText.setText(R.string.p2refresh_end_click_load_more);
                        this.mFooterText.setVisibility(View.VISIBLE);
                        this.mFooterProgress.setVisibility(View.GONE);
                        this.mFooterView.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.mFooterText.setText(R.string.p2refresh_end_is_load_more);
                    this.mFooterText.setVisibility(View.VISIBLE);
                    this.mFooterProgress.setVisibility(View.GONE);
                    this.mFooterView.setVisibility(View.VISIBLE);
                    return;
                case 3:
                    if (this.mHasData) {
                        this.mFooterText.setText(R.string.p2refresh_end_load_more);
                        this.mFooterText.setVisibility(View.VISIBLE);
                        this.mFooterProgress.setVisibility(View.GONE);
                        this.mFooterView.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.mFooterText.setText(R.string.p2refresh_end_is_load_more);
                    this.mFooterText.setVisibility(View.VISIBLE);
                    this.mFooterProgress.setVisibility(View.GONE);
                    this.mFooterView.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Pulls are tracked only when refresh is enabled and no footer load is running. The event
     * always continues to ListView afterwards, so normal scrolling still works.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mCanRefresh) {
            if (!this.mCanLoadMore || this.mFootState != 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A pull can start only while the first row is at the top. If the list is
                        // scrolled down, the start point is taken on a later move once it reaches
                        // the top.
                        if (this.mFirstVisibleItem == 0 && !this.mIsTouchStarted) {
                            this.mIsTouchStarted = true;
                            this.mStartY = (int) event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, a pull still below the threshold (1) returns to hidden, and
                        // an armed pull (0) starts the refresh. States 2 and 4 are left unchanged.
                        if (!(this.mHeadState == 2 || this.mHeadState == 4)) {
                            if (this.mHeadState == 1) {
                                this.mHeadState = 3;
                                updateHeaderState();
                            }
                            if (this.mHeadState == 0) {
                                this.mHeadState = 2;
                                updateHeaderState();
                                notifyRefresh();
                            }
                        }
                        // Clearing mIsTouchStarted makes the next pull take a fresh start Y.
                        this.mIsTouchStarted = false;
                        this.mFlipArrow = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentY = (int) event.getY();
                        if (!this.mIsTouchStarted && this.mFirstVisibleItem == 0) {
                            this.mIsTouchStarted = true;
                            this.mStartY = currentY;
                        }
                        if (!(this.mHeadState == 2 || !this.mIsTouchStarted || this.mHeadState == 4)) {
                            if (this.mHeadState == 0) {
                                // Keeps the list pinned on the header while the finger pulls,
                                // instead of scrolling the rows.
                                setSelection(0);
                                // Pull distance is divided by 3. Example with a 60 px header: a
                                // 150 px pull gives 50 and stays in state 1, while 180 px gives 60
                                // and arms state 0.
                                if ((currentY - this.mStartY) / 3 < this.mPullThreshold && currentY - this.mStartY > 0) {
                                    this.mHeadState = 1;
                                    updateHeaderState();
                                } else if (currentY - this.mStartY <= 0) {
                                    this.mHeadState = 3;
                                    updateHeaderState();
                                }
                            }
                            if (this.mHeadState == 1) {
                                setSelection(0);
                                if ((currentY - this.mStartY) / 3 >= this.mPullThreshold) {
                                    this.mHeadState = 0;
                                    // Records that the arrow turned up, so a later drop back to
                                    // state 1 plays the downward rotation once.
                                    this.mFlipArrow = true;
                                    updateHeaderState();
                                } else if (currentY - this.mStartY <= 0) {
                                    this.mHeadState = 3;
                                    updateHeaderState();
                                }
                            }
                            // From the hidden state, any downward movement starts a pull.
                            if (this.mHeadState == 3 && currentY - this.mStartY > 0) {
                                this.mHeadState = 1;
                                updateHeaderState();
                            }
                            if (this.mHeadState == 1) {
                                // The padding rises from -threshold toward 0 as the finger moves.
                                // Example: a 60 px threshold and a 90 px pull give -60 + 30 = -30,
                                // so half the header shows.
                                this.mHeaderView.setPadding(0, (this.mPullThreshold * -1) + ((currentY - this.mStartY) / 3), 0, 0);
                            }
                            if (this.mHeadState == 0) {
                                // Past the threshold the padding becomes positive, so a gap opens
                                // above the header.
                                this.mHeaderView.setPadding(0, ((currentY - this.mStartY) / 3) - this.mPullThreshold, 0, 0);
                                break;
                            }
                        }
                        break;
                }
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateHeaderState() {
        switch (this.mHeadState) {
            case 0:
                this.mArrowImage.setVisibility(View.VISIBLE);
                this.mHeaderProgress.setVisibility(View.GONE);
                this.mHeaderText.setVisibility(View.VISIBLE);
                this.mArrowImage.clearAnimation();
                this.mArrowImage.startAnimation(this.mRotateUp);
                this.mHeaderText.setText(R.string.p2refresh_release_refresh);
                return;
            case 1:
                this.mHeaderProgress.setVisibility(View.GONE);
                this.mHeaderText.setVisibility(View.VISIBLE);
                this.mArrowImage.clearAnimation();
                this.mArrowImage.setVisibility(View.VISIBLE);
                if (this.mFlipArrow) {
                    this.mFlipArrow = false;
                    this.mArrowImage.clearAnimation();
                    this.mArrowImage.startAnimation(this.mRotateDown);
                    this.mHeaderText.setText(R.string.p2refresh_pull_to_refresh);
                    return;
                }
                this.mHeaderText.setText(R.string.p2refresh_pull_to_refresh);
                return;
            case 2:
                // While refreshing, the header is pinned fully visible at padding 0 and the
                // spinner replaces the arrow.
                this.mHeaderView.setPadding(0, 0, 0, 0);
                this.mHeaderProgress.setVisibility(View.VISIBLE);
                this.mArrowImage.clearAnimation();
                this.mArrowImage.setVisibility(View.GONE);
                this.mHeaderText.setText(R.string.p2refresh_doing_head_refresh);
                return;
            case 3:
                // The resting state hides the header again and resets the arrow image.
                this.mHeaderView.setPadding(0, this.mPullThreshold * -1, 0, 0);
                this.mHeaderProgress.setVisibility(View.GONE);
                this.mArrowImage.clearAnimation();
                this.mArrowImage.setImageResource(R.drawable.arrow);
                this.mHeaderText.setText(R.string.p2refresh_pull_to_refresh);
                return;
            default:
                return;
        }
    }

    /**
     * A null listener is ignored and any earlier listener stays. A non-null one also enables
     * refresh and builds the header.
     */
    public void setOnRefreshListener(OnRefreshListener pRefreshListener) {
        if (pRefreshListener != null) {
            this.mRefreshListener = pRefreshListener;
            setCanRefresh(true);
        }
    }

    /**
     * Enables loading directly, without going through setCanLoadMore, and builds the footer if
     * none exists. A null listener is ignored.
     */
    public void setOnLoadListener(OnLoadListener pLoadListener) {
        if (pLoadListener != null) {
            this.mLoadListener = pLoadListener;
            this.mCanLoadMore = true;
            if (this.mCanLoadMore && getFooterViewsCount() == 0) {
                initFooter();
            }
        }
    }

    private void notifyRefresh() {
        if (this.mRefreshListener != null) {
            this.mRefreshListener.onRefresh();
        }
    }

    /**
     * The footer switches to its loading look before the listener runs. With no listener set,
     * nothing is shown or called.
     */
    private void notifyLoadMore() {
        if (this.mLoadListener != null) {
            this.mFooterText.setText(R.string.p2refresh_doing_end_refresh);
            this.mFooterText.setVisibility(View.VISIBLE);
            this.mFooterProgress.setVisibility(View.VISIBLE);
            this.mLoadListener.onLoad();
        }
    }

    /**
     * Must be called when a refresh ends. Until then mHeadState stays 2, which blocks new pulls
     * and automatic load-more.
     */
    public void onRefreshComplete() {
        if (this.mMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
        this.mHeadState = 3;
        updateHeaderState();
    }

    /**
     * Must be called after each load. Until then mFootState stays 1, which blocks new loads and
     * pull-to-refresh gestures.
     */
    public void finishLoadMore() {
        if (this.mAutoLoadMore) {
            this.mFootState = 3;
        } else {
            this.mFootState = 2;
        }
        updateFooterState();
    }

    /**
     * Positions count the header row when it exists; itemY is the gap in pixels between the item's
     * top and the list's top.
     */
    public void scrollToItem(int itemIndex, int itemY) {
        setSelectionFromTop(itemIndex, itemY);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }
}
