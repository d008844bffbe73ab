/*
 * Turns a single-pointer touch stream into drag deltas and fling velocities for a DragListener. A
 * down event resets the state and records an anchor point. Move events start a drag once the
 * distance from that anchor reaches the scaled touch slop, then report each delta and advance the
 * anchor. On up, if a drag is under way, the velocity is measured and a fling is reported when
 * either axis is fast enough. The VelocityTracker lives only between down and up or cancel, and a
 * listener must be set before moves arrive because onDrag is called without a null check.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.fling;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

public class DragGestureDetector implements DragDetector {

	private static final String TAG = StringDecryptor.decrypt("");
	protected DragListener listener;
	/**
	 * Device-scaled threshold in pixels per second, compared against the larger absolute axis
	 * velocity on up.
	 */
	final float minFlingVelocity;
	final float touchSlop;
	/**
	 * Anchor for the next delta, which stays at the down position until the slop is crossed. For
	 * example, with a slop of 8 and moves of 3 px each, the third move is 9 px from down, so the
	 * drag starts and the first onDrag receives (9, 0).
	 */
	float lastX, lastY;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	
	public DragGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}
	
	@Override
	public void setDragListener(DragListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Reads the coordinates of the first pointer index; both readers are package-private and
	 * non-final, so a subclass in this package can supply other coordinates.
	 */
	float getEventX(MotionEvent e) {
		return e.getX();
	}

	float getEventY(MotionEvent e) {
		return e.getY();
	}
	
	// This detector only handles dragging, never scaling
	@Override
	public boolean isScaling() {
		return false;
	}
	
	@Override
	public boolean isDragging() {
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tracker is obtained for each gesture and recycled on up or cancel, so it is never
			// reused across gestures.
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(ev);
			} else {
				LogManager.getLogger().info(TAG, StringDecryptor.decrypt(""));
			}
			
			
			lastX = getEventX(ev);
			lastY = getEventY(ev);
			
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
					final float x = getEventX(ev);
					final float y = getEventY(ev);
					final float dx = x - lastX;
					final float dy = y - lastY;
					
					if (!isDragging) {
						// Start dragging once the pointer has moved past the touch slop
						isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
					}
					
					if (isDragging) {
						listener.onDrag(dx, dy);
						lastX = x;
						lastY = y;
						
						// Movement is fed to the tracker only after the drag has started, so the
						// fling velocity reflects the drag itself.
						if (null != velocityTracker) {
							velocityTracker.addMovement(ev);
						}
					}
					break;
				}
		// Cancel drops the tracker without reporting a fling; isDragging keeps its value until the
		// next down resets it.
		case MotionEvent.ACTION_CANCEL:
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				if (null != velocityTracker) {
					lastX = getEventX(ev);
					lastY = getEventY(ev);
					
					velocityTracker.addMovement(ev);
					// A unit of 1000 gives pixels per second, matching the units of
					// minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
					
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// The velocities are passed negated, opposite to the finger's direction.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}
			
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		
		// Every event is reported as consumed, whatever its action.
		return true;
	}

}
