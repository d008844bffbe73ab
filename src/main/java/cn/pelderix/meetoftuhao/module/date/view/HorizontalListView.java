/*
 * Horizontal AdapterView that inflates every adapter item at once, lays the items out left to
 * right with dividerWidth between them, and shifts them left by scrollOffset. A GestureDetector
 * turns drags and flings into new offsets, and flings run on a Scroller that computeScroll polls
 * each frame. scrollOffset is kept within 0..maxOffset. maxOffset is recomputed on every layout,
 * so changing the offset just means requesting a new layout. Any change the adapter reports
 * rebuilds all children.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：把适配器的每一项从左到右排成一行，可左右拖动，点击某项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int dividerWidth;
	/**
	 * Pixels the content is shifted left; 0 shows the first item's left edge.
	 */
	private int scrollOffset;
	/**
	 * Largest usable offset from the last layout: the content width minus the view width, never
	 * below 0.
	 */
	private int maxOffset;
	/**
	 * When false, drags and flings are ignored, but taps still select items.
	 */
	private boolean needScroll = true;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching stops a running fling, so the list stays under the finger.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!needScroll) {
					return false;
				}
				// Once a drag starts, asks ancestors such as a vertical ScrollView not to take
				// over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves the content left.
				scrollTo(scrollOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!needScroll) {
					return false;
				}
				// Velocity is negated because a leftward fling (negative velocityX) must increase
				// the offset. The fling is bounded to 0..maxOffset.
				scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// The hit test uses x only. Child i maps to adapter position i because rebuild
					// adds one child per item, in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	// 内容比本身宽时才需要拖动
	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	// 滚到离开头 offset 像素处(布局后生效)
	public void scrollToOffset(int offset) {
		// Only the lower bound is applied here; onLayout clamps the upper bound once the content
		// width is known.
		scrollOffset = Math.max(0, offset);
		requestLayout();
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes stop rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollOffset = 0;
		rebuild();
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// No convertView is passed, so every rebuild creates fresh views for all items,
				// and the cost grows with the adapter's size.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Items without params default to their own width and the full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout avoids a layout request per child; the single requestLayout
				// below covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// First pass: a positive params width is used exactly, otherwise the child picks its
			// own width, and the height always equals this view's height.
			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			LayoutParams params = child.getLayoutParams();
			if (params != null && params.width > 0) {
				widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
			}
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			left += child.getMeasuredWidth() + dividerWidth;
		}
		// The trailing divider is removed. For three 100px children, a 10px divider and a
		// 250px-wide view: left = 330, content = 320, maxOffset = 70.
		maxOffset = Math.max(0, left - dividerWidth - (r - l));
		// Clamps an offset that was set before the content shrank or before the first layout.
		scrollOffset = Math.min(scrollOffset, maxOffset);
		// Second pass places the children starting left of 0 by the offset.
		left = -scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), height);
			left += child.getMeasuredWidth() + dividerWidth;
		}
	}

	private void scrollTo(int offset) {
		// Clamps to 0..maxOffset and requests a layout instead of moving views directly.
		scrollOffset = Math.max(0, Math.min(offset, maxOffset));
		requestLayout();
	}

	@Override
	public void computeScroll() {
		// While the fling runs, each frame moves to the scroller's x and schedules the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		// DOWN is fed to the detector as well, so onDown sees it. Returning true on any MOVE takes
		// the rest of the gesture from the children, while taps without movement still reach them.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Falls back to AdapterView's handling when the detector does not consume the event.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
