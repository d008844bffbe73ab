/*
 * Turns headers, adapter items and footers into children in that order, so a child's index is its
 * row position with headers counted first. Each data change, and each added header or footer,
 * removes all children and adds them back, offering the adapter the old view at the same index.
 * Measuring and layout stack the rows and set mContentHeight, which bounds the scrolling.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A list of rows, one under another, each as wide as the list: header views, the adapter's items,
 * footer views.
 */
public class PLA_ListView extends PLA_AbsListView {

    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private final ArrayList<View> mFooterViews = new ArrayList<View>();
    // the item views now shown and their view types, handed back to the adapter when the data changes
    private final ArrayList<View> mItemViews = new ArrayList<View>();
    private final ArrayList<Integer> mItemTypes = new ArrayList<Integer>();

    public PLA_ListView(Context context) {
        super(context);
    }

    public PLA_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLA_ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
        onDataChanged();
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);
        onDataChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /** puts row position at y pixels below the list's top */
    public void setSelectionFromTop(int position, int y) {
        // Positions are child indices, and any outside the range are ignored. For example, a row
        // at 900 with y 100 and offset 0 scrolls by 800, which leaves that row 100 pixels from the
        // top.
        if (position >= 0 && position < getChildCount()) {
            trackMotionScroll(getChildAt(position).getTop() - y - getScrollY());
        }
    }

    @Override
    protected void onDataChanged() {
        removeAllViewsInLayout();
        for (View header : mHeaderViews) {
            addRow(header);
        }
        // The lists are copied before they are cleared, so the old views stay on offer while the
        // new ones are recorded.
        ArrayList<View> oldViews = new ArrayList<View>(mItemViews);
        ArrayList<Integer> oldTypes = new ArrayList<Integer>(mItemTypes);
        mItemViews.clear();
        mItemTypes.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            // A view is reused only at the same index and with the same view type. If 3 items grow
            // to 5, items 0 to 2 can reuse their views while items 3 and 4 get null.
            View convertView = i < oldViews.size() && oldTypes.get(i) == type ? oldViews.get(i) : null;
            View item = mAdapter.getView(i, convertView, this);
            mItemViews.add(item);
            mItemTypes.add(type);
            addRow(item);
        }
        for (View footer : mFooterViews) {
            addRow(footer);
        }
        requestLayout();
        invalidate();
    }

    private void addRow(View row) {
        // A view still attached to another parent is taken off it first, since a view can have
        // only one parent.
        if (row.getParent() instanceof ViewGroup && row.getParent() != this) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Rows are added without a layout request each; the single requestLayout after the loop
        // lays them all out.
        addViewInLayout(row, -1, params, true);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
            // Rows with a fixed height get exactly that height; all others are measured unbounded
            // at their natural height.
            int childHeightSpec = params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            height += child.getMeasuredHeight();
        }
        // When the parent gives any bound, the list takes that bound as its height and the rows
        // below it are reached by scrolling. Only when unbounded does the list grow to the rows'
        // total.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        // If the content shrank, the offset is pulled back: with 1500 pixels of rows in an 800
        // pixel view, an offset of 2000 drops to 700.
        mContentHeight = y + getPaddingBottom();
        int max = Math.max(0, mContentHeight - getHeight());
        if (getScrollY() > max) {
            scrollTo(0, max);
        }
        invokeOnItemScrollListener();
    }
}
