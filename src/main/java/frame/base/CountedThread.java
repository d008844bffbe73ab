/*
 * Thread subclass whose body runUpTo calls directly, so it runs on the caller's thread, until
 * cancel sets the flag or the call count reaches the limit. Execute and notifyListener pass this
 * thread and a message to a Target.
 */
package frame.base;

import frame.net.Target;

public class CountedThread extends Thread {
    public Boolean stopped = false;
    private int runCount;

    public void cancel() {
        this.stopped = true;
    }

    public boolean runUpTo(int maxCount) {
        if (stopped) {
            return false;
        }
        // With maxCount 2, the first two calls run the body and return true, and every later call
        // returns false.
        if (runCount < maxCount) {
            runCount++;
            this.run();
            return true;
        } else {
            return false;
        }
    }

    public void notifyListener(Target receiver, String message) {
        receiver.receive(this, message);
    }

    public void execute(Target receiver, String message) {
        notifyListener(receiver, message);
    }
}
