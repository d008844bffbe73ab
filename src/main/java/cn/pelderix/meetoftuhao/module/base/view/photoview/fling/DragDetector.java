package cn.pelderix.meetoftuhao.module.base.view.photoview.fling;

import android.view.MotionEvent;

/**
 * Turns touches into drags and flings for a DragListener.
 */
public interface DragDetector {

    boolean onTouchEvent(MotionEvent ev);

    /**
     * PhotoViewAttacher asks its ScaleGestureDetector about pinches instead.
     */
    boolean isScaling();

    boolean isDragging();

    /**
     * PhotoViewAttacher registers itself here right after creating the detector.
     */
    void setDragListener(DragListener listener);
}
