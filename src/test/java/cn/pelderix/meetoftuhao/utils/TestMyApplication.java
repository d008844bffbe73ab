package cn.pelderix.meetoftuhao.utils;

import java.util.Set;

/**
 * The Application as Robolectric runs it in the tests (its "Test" name): MyApplication, whose start then waits for
 * the server host check (HostChecker, on a plain unnamed thread) to end. The hidden keys are one preference key, so
 * the host the check stores would otherwise land at any time inside a test, over the values it sets.
 * Robolectric ends each test with onTerminate, which waits for the requests that the test sent, whose replies would
 * otherwise reach a later test's screens.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // The snapshot limits the waits to threads that super.onCreate starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        super.onCreate();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Unnamed Java threads are named "Thread-" plus a number; this picks out the host
            // check.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    // onCreate cannot throw a checked exception, so the interrupt is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        try {
            // Unlike Requests.settle, this only joins the threads and does not run the main
            // looper.
            Requests.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
