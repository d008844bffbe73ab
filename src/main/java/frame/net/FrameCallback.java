package frame.net;

import frame.base.CountedThread;
import frame.d.request.ApiResponse;

/**
 * A request owner (activity, fragment, service). Its six methods carry the names that FrameActivity
 * overrides; the Callback and Target names that RequestTask and CountedThread call lead to them.
 */
public interface FrameCallback extends Callback, Target {

    /** the request's worker thread, to register and start */
    void onTaskEvent(CountedThread thread, String key);

    /** the request starts (UI thread) */
    void onPrepare(int requestId);

    /** the reply (UI thread) */
    void onResponse(ApiResponse response, int requestId);

    /** no reply (UI thread) */
    void onRequestFailed(int requestId);

    /** no reply (worker thread) */
    void onCancelled(int requestId);

    /** the reply (worker thread) */
    void onError(ApiResponse response, int requestId);

    /**
     * Target.receive leads to onTaskEvent, where the owner registers and starts the thread.
     */
    @Override
    default void receive(CountedThread thread, String key) {
        onTaskEvent(thread, key);
    }

    @Override
    default void onStart(int requestId) {
        onPrepare(requestId);
    }

    @Override
    default void onSuccess(ApiResponse response, int requestId) {
        onResponse(response, requestId);
    }

    @Override
    default void onFailure(int requestId) {
        onRequestFailed(requestId);
    }

    /**
     * A worker-thread failure comes to onCancelled.
     */
    @Override
    default void onFailureInBackground(int requestId) {
        onCancelled(requestId);
    }

    /**
     * A worker-thread success comes to onError with the reply, so an override of onError sees
     * every worker-thread reply, not only failures.
     */
    @Override
    default void onSuccessInBackground(ApiResponse response, int requestId) {
        onError(response, requestId);
    }
}
