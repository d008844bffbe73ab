/*
 * Keeps a static registry from each owner to its [key, thread] pairs, with every access locked on
 * the map. handleTaskEvent records a thread and then starts it. handleError cancels one given
 * thread, or all of an owner's threads under a key. release cancels everything the owner has. The
 * owner is a weak key, so an owner no longer referenced elsewhere drops out of the map.
 */
package frame.net;

import frame.base.CountedThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps each owner's request threads with their keys: starts them, cancels those under a key, or all
 * of an owner's threads when the owner goes away.
 */
public class FrameHelper {

    /**
     * Each Object[] holds the key at index 0 and the CountedThread at index 1; the casts below
     * depend on this layout.
     */
    private static final Map<Object, List<Object[]>> threads = new WeakHashMap<>();

    public static void handleTaskEvent(Object owner, CountedThread thread, String key) {
        synchronized (threads) {
            List<Object[]> owned = threads.get(owner);
            if (owned == null) {
                owned = new ArrayList<>();
                threads.put(owner, owned);
            }
            // Threads that have finished are pruned before each add, so an owner's list only grows
            // with threads that are still running.
            Iterator<Object[]> it = owned.iterator();
            while (it.hasNext()) {
                if (!((CountedThread) it.next()[1]).isAlive()) {
                    it.remove();
                }
            }
            owned.add(new Object[]{key, thread});
        }
        // The thread is registered before it starts, so a cancel by key can already find it;
        // starting happens outside the lock.
        thread.start();
    }

    public static void startThread(Object owner, CountedThread thread, String key) {
        handleTaskEvent(owner, thread, key);
    }

    public static void handleRequestError(Object owner, CountedThread thread, String key) {
        handleTaskEvent(owner, thread, key);
    }

    /** cancels the thread given, or else the owner's threads under key */
    public static void handleError(Object owner, CountedThread thread, String key) {
        // A given thread is cancelled directly and stays in the list until a later add prunes it
        // once it is dead.
        if (thread != null) {
            thread.cancel();
            return;
        }
        synchronized (threads) {
            List<Object[]> owned = threads.get(owner);
            if (owned == null) {
                return;
            }
            Iterator<Object[]> it = owned.iterator();
            while (it.hasNext()) {
                Object[] entry = it.next();
                // A null key matches only entries that were stored with a null key.
                if (key == null ? entry[0] == null : key.equals(entry[0])) {
                    ((CountedThread) entry[1]).cancel();
                    it.remove();
                }
            }
        }
    }

    public static void request(Object owner, CountedThread thread, String key) {
        handleError(owner, thread, key);
    }

    public static void release(Object owner) {
        List<Object[]> owned;
        synchronized (threads) {
            // The owner's list is taken out under the lock, and its threads are cancelled after
            // the lock is released.
            owned = threads.remove(owner);
        }
        if (owned != null) {
            for (Object[] entry : owned) {
                ((CountedThread) entry[1]).cancel();
            }
        }
    }

    public static void unregister(Object owner) {
        release(owner);
    }
}
