/*
 * Adds a pull-down header and an optional load-more footer to PLA_ListView by overriding its drag
 * and release hooks. A drag at the top grows the header instead of scrolling. On release, a pull
 * of at least the header's height starts a refresh; a shorter pull lets the header fold away. The
 * screen ends each refresh or load with stopRefresh or stopLoadMore. The list is its own
 * base-class scroll listener, so the screen must use the onScrollListener field: calling
 * setOnScrollListener would replace the list and end automatic loading.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * The home feed's list: pull its top down to refresh, and the next page loads at its end.
 */
public class HomeListView extends PLA_ListView implements PLA_AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    // the screen's own scroll listener, told of each scroll after the list
    public PLA_AbsListView.OnScrollListener onScrollListener;
    // 1: the next page loads by itself when the list stops at its end; otherwise on a tap on the footer
    public int loadMode;
    // 1: a refresh started by the program first brings the list back to its top
    public static int refreshMode;

    private View headView;
    private ImageView arrowView;
    private ProgressBar headProgress;
    private TextView headTipsView;
    /**
     * headHeight is the header's natural height and the pull needed to trigger a refresh.
     * pullDistance is how far the header is pulled now, and is 0 when it is hidden.
     */
    private int headHeight;
    private int pullDistance;

    private View footView;
    private ProgressBar footProgress;
    private TextView footTipsView;

    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean refreshing;
    private boolean loading;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    public HomeListView(Context context) {
        super(context);
        initHeader();
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    private void initHeader() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.listhead, this, false);
        arrowView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        headTipsView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        // The header is measured without limits before any layout, so its full height is known and
        // can be hidden behind a negative top padding.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headHeight = headView.getMeasuredHeight();
        showPull(0);
        addHeaderView(headView);
        setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The footer is built and added only once. Turning load-more off later leaves the footer
        // on screen, but startLoad then refuses to run.
        if (canLoadMore && footView == null) {
            footView = LayoutInflater.from(getContext()).inflate(R.layout.listfooter_more, this, false);
            footProgress = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
            footTipsView = (TextView) footView.findViewById(R.id.tv_load_more);
            footTipsView.setText(R.string.p2refresh_end_click_load_more);
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoad();
                }
            });
            addFooterView(footView);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    /** refreshes as if the top had been pulled */
    public void refresh() {
        if (refreshMode == 1) {
            // In mode 1 the rows go back to the top, so the header can be seen.
            scrollTo(0, 0);
        }
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        showPull(0);
    }

    public void stopLoadMore() {
        loading = false;
        if (footView != null) {
            footProgress.setVisibility(View.GONE);
            footTipsView.setText(R.string.p2refresh_end_click_load_more);
        }
    }

    /** puts the row at position offset pixels below the top */
    public void scrollToItem(int position, int offset) {
        setSelectionFromTop(position, offset);
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headView.setPadding(0, 0, 0, 0);
        arrowView.setVisibility(View.GONE);
        headProgress.setVisibility(View.VISIBLE);
        headTipsView.setText(R.string.p2refresh_doing_head_refresh);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoad() {
        // A load cannot start during a refresh or another load. It also cannot start before
        // setCanLoadMore(true) has built the footer views it uses.
        if (!canLoadMore || loading || refreshing) {
            return;
        }
        loading = true;
        footProgress.setVisibility(View.VISIBLE);
        footTipsView.setText(R.string.p2refresh_doing_end_refresh);
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    // the header pulled down by distance pixels (0 hides it)
    private void showPull(int distance) {
        pullDistance = distance;
        // The top padding slides the header. A distance of 0 gives -headHeight and hides it fully;
        // a distance equal to headHeight gives 0 and shows it fully; from there on, the text asks
        // for release.
        headView.setPadding(0, distance - headHeight, 0, 0);
        arrowView.setVisibility(View.VISIBLE);
        headProgress.setVisibility(View.GONE);
        headTipsView.setText(distance >= headHeight ? R.string.p2refresh_release_refresh : R.string.p2refresh_pull_to_refresh);
    }

    @Override
    protected void onTouchScroll(int dy) {
        // dy is negative when the finger moves down. The header takes the drag while it is already
        // pulled, or when the rows sit at their top and the finger moves down. For example,
        // pullDistance 40 with dy -20 gives 50. An upward drag shrinks the pull to no less than 0,
        // after which the rows scroll again.
        if (canRefresh && !refreshing && (pullDistance > 0 || (getScrollY() == 0 && dy < 0))) {
            // the rows are at their top: the drag pulls the header (at half the finger's speed)
            showPull(Math.max(0, pullDistance - dy / 2));
        } else {
            super.onTouchScroll(dy);
        }
    }

    @Override
    protected boolean onTouchRelease() {
        // Returning false when nothing was pulled lets the base class fling. Returning true after
        // a pull stops any fling.
        if (pullDistance <= 0) {
            return false;
        }
        if (pullDistance >= headHeight) {
            startRefresh();
        } else {
            showPull(0);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // With loadMode 1, a load starts when scrolling stops with the last row on screen, and
        // this needs the footer to exist.
        if (scrollState == SCROLL_STATE_IDLE && loadMode == 1 && footView != null
                && getLastVisiblePosition() == getChildCount() - 1) {
            startLoad();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
