/*
 * Stores the choice as currentItem plus a pixel offset of every row from its rest place. onDraw
 * paints the rows around the middle, shifted by that offset. A drag adds to the offset and steps
 * currentItem by one each time the offset passes half a row. On release, settle animates the
 * offset back to 0, and the listener is told only if the item differs from the one chosen at touch
 * down.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A vertical picker: the items of a WheelAdapter in rows, the chosen one in the middle. Dragging moves
 * the choice a row at a time; on release the rows settle and the listener hears the new value.
 */
public class WheelView extends View {

    /**
     * Only the measured height uses it; onDraw draws as many rows as the real height holds.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private Interpolator interpolator;
    private int itemColor = Color.GRAY;
    private int valueColor = Color.BLACK;
    private int itemSize;
    private int valueSize;
    private NowitemClickListener listener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A positive offset shifts every row down, and dragging down makes it positive.
     */
    private float offset;
    private float lastY;
    private int itemAtDown;

    public interface NowitemClickListener {
        void onNowitemClick(String currentItemValue);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Text sizes start at 15sp for other rows and 17sp for the chosen one, turned into pixels
        // with the scaled density.
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        itemSize = (int) (15 * scaled);
        valueSize = (int) (17 * scaled);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        // Rerunning setCurrentItem brings the kept index into the new adapter's range.
        setCurrentItem(currentItem);
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setItemColor(int color) {
        itemColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public void setItemSize(int size) {
        itemSize = size;
        requestLayout();
    }

    public void setValueSize(int size) {
        valueSize = size;
        requestLayout();
    }

    public void setNowitemClickListener(NowitemClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemValue() {
        return count() > 0 ? adapter.getItem(currentItem) : null;
    }

    private int count() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    // an index inside the items: wrapped round on a cyclic wheel, held at the ends otherwise
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // With count 5, index -1 gives (-1 + 5) % 5 = 4 and index 7 gives 2; Java's % can be
            // negative, which is why count is added before the second %. A non-cyclic wheel
            // instead clamps, so -1 becomes 0 and 7 becomes 4.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private int rowHeight() {
        // A row is twice the larger text size, so 30 and 34 pixel text gives 68 pixel rows, and
        // five rows measure 340.
        return Math.max(itemSize, valueSize) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(rowHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int row = rowHeight();
        float centerY = getHeight() / 2f;
        // Rows drawn on each side of the middle: a 340 pixel view with 68 pixel rows gives
        // 340/68/2+1 = 3, so seven rows, one more on each side than fits, and rows sliding in
        // during a drag are already painted.
        int half = getHeight() / row / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Past the ends of a non-cyclic wheel these rows are left blank.
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            String text = adapter.getItem(normalize(index));
            if (text == null) {
                continue;
            }
            boolean chosen = i == 0;
            paint.setColor(chosen ? valueColor : itemColor);
            paint.setTextSize(chosen ? valueSize : itemSize);
            // ascent is negative, so subtracting half of descent plus ascent puts the text's
            // vertical middle on the row's centre line.
            float y = centerY + i * row + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        int row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                itemAtDown = currentItem;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With 68 pixel rows, a 40 pixel drag down makes the offset 40, past 34, so
                // currentItem drops by one and the offset becomes -28. At the first item of a
                // non-cyclic wheel the loop stops and the offset keeps growing until settle
                // springs it back.
                while (offset > row / 2f && (cyclic || currentItem > 0)) {
                    currentItem = normalize(currentItem - 1);
                    offset -= row;
                }
                while (offset < -row / 2f && (cyclic || currentItem < count() - 1)) {
                    currentItem = normalize(currentItem + 1);
                    offset += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                // currentItem already changed during the moves; settle only animates the offset,
                // so the listener gets the new value at once.
                if (currentItem != itemAtDown && listener != null) {
                    listener.onNowitemClick(getCurrentItemValue());
                }
                break;
        }
        return true;
    }

    // Brings the rows back to rest on the chosen item
    private void settle() {
        // Animates from wherever the offset is to 0 in 200 ms, redrawing each frame, and uses the
        // set interpolator if there is one.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
