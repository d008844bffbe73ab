package frame.net.handler;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.d.handler.RequestTask;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.net.HttpRequester;

/**
 * Posts the request's object map as a multipart form, reporting the upload's progress to its paramSet.
 */
public class FileResponseHandler extends RequestTask {

    @Override
    public ApiResponse sendRequest(RequestData requestData, Boolean isStopped) {
        HttpRequester requester = new HttpRequester(isStopped);
        // A non-null path replaces the requester's user agent.
        if (requestData.path != null) {
            requester.userAgent = requestData.path;
        }
        // Upload progress goes to the request's paramSet, which takes a percentage.
        return requester.postMultipartWithProgress(requestData.getUrl(), requestData.getHeaders(),
                StringDecryptor.decrypt(""), requestData.paramSet);
    }
}
