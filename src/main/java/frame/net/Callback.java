/*
 * Request events, each tagged with its request id: start, reply and failure, with reply and
 * failure also in background forms.
 */
package frame.net;

import frame.d.request.ApiResponse;

/**
 * What RequestTask reports of a request.
 */
public interface Callback {

    void onStart(int requestId);

    void onSuccess(ApiResponse response, int requestId);

    void onFailure(int requestId);

    void onFailureInBackground(int requestId);

    void onSuccessInBackground(ApiResponse response, int requestId);
}
