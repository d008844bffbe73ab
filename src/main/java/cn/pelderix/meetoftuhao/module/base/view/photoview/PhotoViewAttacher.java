/*
 * Keeps two matrices for an ImageView: a base one that fits the drawable in the padded view, and a
 * supplementary one with the user's zoom and pan. Their product is what the view draws. onTouch
 * feeds each touch to a scale detector, the drag detector and a tap detector in that order.
 * Pinches and double taps go through zoomBy and drags through onDrag; each clamps the picture with
 * keepInBounds and then pushes the combined matrix to the view. update resets both matrices, so it
 * must run whenever the drawable or the view size changes.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.module.base.view.photoview.fling.DragDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.fling.DragGestureDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.fling.DragListener;

/**
 * Makes an ImageView's picture zoomable: it fits the picture in the view, then a pinch or a double tap
 * zooms it (up to three times), a drag moves the zoomed picture, and a tap on it is reported.
 */
public class PhotoViewAttacher implements View.OnTouchListener, DragListener {

    public interface OnPhotoTapListener {
        /** x and y: where the tap fell, as a fraction of the picture's width and height */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom limits relative to the fitted picture; 1 means just fitting, and zoomBy never leaves
     * this range.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    // fits the picture in the view
    private final Matrix baseMatrix = new Matrix();
    // the user's zoom and move
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused for every draw; it holds only the latest base-times-supplementary product.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect, so each call overwrites what an earlier caller got.
     */
    private final RectF displayRect = new RectF();

    private final DragDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        // MATRIX scale type makes the view draw with setImageMatrix, which all zooming here
        // depends on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        dragDetector = new DragGestureDetector(view.getContext());
        dragDetector.setDragListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the last scale event, so repeated calls multiply
                // up; the focus point stays still on screen.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // The tap is turned into a fraction of the shown picture: with the picture at
                    // left 100 and width 800, a tap at x 500 gives 0.5. Taps outside the picture
                    // are not reported.
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double taps cycle the zoom: 1 goes to 2, 2 (or 2.5) goes to 3, and 3 goes back
                // to 1.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** the zoom the user has set (1 when the picture just fits) */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only uniform scales and translations are put into this matrix, so its X scale is the
        // whole zoom; translations leave it unchanged.
        return values[Matrix.MSCALE_X];
    }

    /** the picture or the view changed: the picture is fitted again, unzoomed */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // The fit uses the size inside the padding.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, no size yet, or a drawable without an intrinsic size, both matrices
        // stay identity and the drawable is drawn unscaled.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales evenly so the whole picture fits, then centres it: 2000×1000 in a
            // 1000×1000 view becomes 1000×500, offset 250 from the top.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The result is clamped, not the factor: at zoom 2.5 a factor of 1.6 would give 4, so the
        // target is 3 and the matrix scales by 3 / 2.5 = 1.2 around the focus.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
        applyMatrix();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // During a pinch the scale detector's focus already moves the picture, so drag steps are
        // dropped.
        if (scaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        keepInBounds();
        applyMatrix();
        // a zoomed picture keeps the drag from the pager around it
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // At zoom 1 the parent may take the touch again, so a pager can turn the page.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // the picture stops where the drag left it
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        // The parent's permission is set afresh at the start of each gesture, from the zoom at
        // that moment.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(ev);
        dragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        // While a drawable is shown, every touch is consumed here; with none, touches go on to
        // other handlers.
        return true;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The drawable's own bounds, mapped through the current draw matrix, give where it sits on
        // screen.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // The user's matrix is applied after the base fit, so zoom focus and drag offsets are in
        // view pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    // moves the picture back so that it covers the view where it can, and is centred where it is smaller
    private void keepInBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // Measured against the view's full width and height, padding included. If the picture is
        // no wider than the view it is centred: width 1000, picture 800 at left 50 gives dx = 100
        // − 50 = 50.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        imageView.setImageMatrix(getDrawMatrix());
    }
}
