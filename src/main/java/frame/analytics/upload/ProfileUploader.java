/*
 * Posts a RequestData as text through an HttpPoster built with the caller's debugMode flag,
 * passing its URL, params and tag plus a fixed decoded argument, and returns the poster's
 * ApiResponse unchanged.
 */
package frame.analytics.upload;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.analytics.network.HttpPoster;
import frame.d.handler.RequestTask;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.util.Logger;

public class ProfileUploader extends RequestTask {
	@Override
	public ApiResponse sendRequest(RequestData requestData,
			Boolean debugMode) {
		HttpPoster poster = new HttpPoster(debugMode);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		return poster.postText(requestData.getUrl(), requestData.getParams(),
				requestData.getTag(), StringDecryptor.decrypt(""));
	}
}
