package cn.pelderix.meetoftuhao.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import frame.d.handler.RequestTask;

/** There is no server: the requests a test's screens sent fail. This lets them fail within that test. */
public final class Requests {

    private Requests() {
    }

    public static void settle() throws InterruptedException {
        // Threads are joined first, so the callbacks they post are queued before the looper runs
        // them.
        join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void join() throws InterruptedException {
        // Only live threads are listed, so finished requests are skipped.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RequestTask) {
                // Each wait is capped at 10 s, so a hung request cannot stall the test forever.
                thread.join(10000);
            }
        }
    }
}
