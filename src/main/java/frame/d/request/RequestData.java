/*
 * Holds what a request needs (URL, parameters, headers, path and the RequestTask subclass that
 * carries it) and starts it through send. Every overload ends in the five-argument send, which
 * instantiates the handler class, configures the task with this object and the callback, and
 * passes it to notifyListener. The FrameCallback overloads use one object as both callback and
 * target and are never asynchronous. execute, enqueue and sendWithTag only delegate to send.
 */
package frame.d.request;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.Callback;
import frame.net.FrameCallback;
import frame.net.Target;
import frame.d.handler.RequestTask;
import frame.param.ParamSet;

import java.util.Map;

/**
 * parameters which need to construct a request
 */

public class RequestData {

	private String tag;
	private String url;
	private Map<String,String> params;
	private String method = StringDecryptor.decrypt("");
	private String charset = StringDecryptor.decrypt("");
	private Map headers;
	/**
	 * When set, the POST sender uses this value as the HTTP user agent.
	 */
	public String path;
	
	  
	public ParamSet paramSet;
	private Class handlerClass;

	public RequestData() {
	}

	public RequestData(String _url) {
		this.url = _url;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String,String> getParams() {return params;}

	public void setParams(Map<String,String> params) {
		this.params = params;
	}

	public void setHeaders(Map headers) {
		this.headers = headers;
	}

	public String getCharset() {
		return charset;
	}

	public Map getHeaders() {
		return headers;
	}

	public Class getHandlerClass() {
		return handlerClass;
	}

	/**
	 * Must be set before send; without it instantiate returns null and send does nothing.
	 */
	public void setHandlerClass(Class handlerClass) {
		this.handlerClass = handlerClass;
	}

	public void send(FrameCallback target, int requestId) {

		send(target, requestId, target, null, false);
	}

    public void send(FrameCallback target, int requestId, String jsonObject) {

        send(target, requestId, target, jsonObject, false);
    }
	/**
	 * send request
	 * 
	 * @param callback
	 *            object which receives callback
	 * @param requestId
	 *            request ID
	 */
	public void send(Callback callback, int requestId, Target target, String jsonObject) {

		send(callback, requestId, target, jsonObject, false);
	}


	/**
	 * send request
	 *
	 * @param callback
	 *            object which receives callback
	 * @param requestId
	 *            request ID
	 */
	public void send(Callback callback, int requestId, Target target, String jsonObject, boolean isAsync) {

		// The task keeps a reference to this object, not a copy, so changes made before it runs
		// reach the request. isAsync false skips the onStart notification.
		RequestTask task = RequestTask.instantiate(handlerClass);
		if (task != null) {
			task.configure(this, callback, requestId, isAsync);

			task.notifyListener(target, jsonObject);
		}
	}

	public void execute(FrameCallback target, int requestId) {
		send(target, requestId);
	}

	public void execute(FrameCallback target, int requestId, String jsonObject) {
		send(target, requestId, jsonObject);
	}

	public void enqueue(FrameCallback target, int requestId, String jsonObject) {
		send(target, requestId, jsonObject);
	}

	public void sendWithTag(FrameCallback target, int requestId, String jsonObject) {
		send(target, requestId, jsonObject);
	}
}
