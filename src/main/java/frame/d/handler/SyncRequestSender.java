/*
 * Sends the request as a GET through HttpRequester with the request's URL and parameters, after
 * logging. The path field is not used here.
 */
package frame.d.handler;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.HttpRequester;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.util.Logger;

/**
 * request handler
 */
public class SyncRequestSender extends RequestTask {

	@Override
	public ApiResponse sendRequest(RequestData requestData, Boolean isStopped) {

		HttpRequester requester = new HttpRequester(isStopped);
		
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		return requester.doGet(requestData.getUrl(), requestData.getParams());
	}
}
