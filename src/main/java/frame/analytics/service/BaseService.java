package frame.analytics.service;

import android.app.IntentService;

import frame.base.CountedThread;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.net.FrameCallback;

/**
 * An IntentService that owns requests: each one runs in place on the service's worker thread, and
 * its reply comes to onResult, or its failure to onStatus, before onHandleIntent returns.
 */
public abstract class BaseService extends IntentService implements FrameCallback {

    public BaseService(String name) {
        super(name);
    }

    public void submitRequest(RequestData requestData, int requestId, String key) {
        // send reports back through this service's FrameCallback methods, which lead to onResult
        // and onStatus below.
        requestData.send(this, requestId, key);
    }

    public void onResult(ApiResponse response, int requestId) {
    }

    public void onStatus(int requestId) {
    }

    @Override
    public void onTaskEvent(CountedThread thread, String key) {
        // Calls run rather than start, so the request runs on this worker thread and its reply is
        // handled before onHandleIntent returns.
        thread.run();
    }

    @Override
    public void onError(ApiResponse response, int requestId) {
        // FrameCallback routes every worker-thread reply here, so onResult sees each one.
        onResult(response, requestId);
    }

    @Override
    public void onCancelled(int requestId) {
        // FrameCallback routes a worker-thread failure here.
        onStatus(requestId);
    }

    @Override
    public void onPrepare(int requestId) {
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
    }

    @Override
    public void onRequestFailed(int requestId) {
    }
}
