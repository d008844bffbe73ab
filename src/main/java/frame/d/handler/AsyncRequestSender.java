/*
 * Sends the request as a form POST through HttpRequester and passes on the task's stop flag. When
 * the request's path field is set, it becomes the user agent.
 */
package frame.d.handler;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.HttpRequester;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.util.Logger;

public class AsyncRequestSender extends RequestTask {

    @Override
    public ApiResponse sendRequest (RequestData requestData, Boolean isStopped) {

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        HttpRequester requester = new HttpRequester(isStopped);
        if (requestData.path!=null){
            requester.userAgent = requestData.path;
        }

        return requester.postFormWithFileEncoding(requestData.getUrl(), requestData.getParams(), StringDecryptor.decrypt(""));
    }

}
