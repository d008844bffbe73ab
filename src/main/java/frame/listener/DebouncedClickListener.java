package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to its listener unless the last one passed came less than the interval before.
 */
public class DebouncedClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    private final int intervalMs;
    private long lastClick;

    public DebouncedClickListener(View.OnClickListener listener) {
        // Default interval is 500 ms.
        this(listener, 500);
    }

    public DebouncedClickListener(View.OnClickListener listener, int intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        // lastClick 0 means no click has been passed yet. Dropped clicks do not move lastClick, so
        // the interval counts from the last click passed.
        if (lastClick != 0 && now - lastClick < intervalMs) {
            return;
        }
        lastClick = now;
        listener.onClick(v);
    }
}
