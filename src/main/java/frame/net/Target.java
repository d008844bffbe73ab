package frame.net;

import frame.base.CountedThread;

/**
 * Receives a request's worker thread, to register and start it.
 */
public interface Target {

    /**
     * The thread comes here not yet started; the receiver decides whether it is started or run in
     * place.
     */
    void receive(CountedThread thread, String key);
}
