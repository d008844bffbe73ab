package cn.pelderix.meetoftuhao.module.base.view.photoview.fling;

/**
 * Told of the drags and flings that a DragDetector sees.
 */
public interface DragListener {

    /**
     * PhotoViewAttacher applies dx and dy as a shift on top of the current position.
     */
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
