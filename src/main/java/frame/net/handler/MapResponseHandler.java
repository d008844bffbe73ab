/*
 * Sends a request as a multipart POST to the request's URL with its headers, through an
 * HttpRequester tied to the isStopped flag.
 */
package frame.net.handler;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.d.handler.RequestTask;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.net.HttpRequester;

/**
 * Posts the request's object map (texts, files, file lists) as a multipart form.
 */
public class MapResponseHandler extends RequestTask {

    @Override
    public ApiResponse sendRequest(RequestData requestData, Boolean isStopped) {
        HttpRequester requester = new HttpRequester(isStopped);
        // When path is set, it replaces the requester's userAgent for this request.
        if (requestData.path != null) {
            requester.userAgent = requestData.path;
        }
        return requester.postMultipart(requestData.getUrl(), requestData.getHeaders(), StringDecryptor.decrypt(""));
    }
}
