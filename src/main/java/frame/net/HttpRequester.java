/*
 * Sends HTTP requests through Apache Commons HttpClient 3 and wraps each outcome in an ApiResponse
 * that carries the body on status 200 and null otherwise. GET requests append a query string built
 * by buildQuery. Text and JSON posts are encoded to bytes and funnel into postBytes. Form posts
 * funnel into sendMultipart, which turns a map of strings, files, file arrays and FilePartList
 * values into multipart parts; the progress variant also reports percentages to a ParamSet through
 * the totalLength field it shares with its listener. Each call builds a fresh HttpClient with this
 * instance's timeouts, and errors raised while sending are logged and returned as a null-body
 * response.
 */
package frame.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.param.ParamSet;
import frame.d.request.ApiResponse;
import frame.d.request.FilePartList;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.json.JSONObject;

public class HttpRequester {

	/**
	 * When non-null, this is sent as a request header, but only by the two multipart paths; doGet
	 * and postBytes never read it.
	 */
	public String userAgent;
	/**
	 * Only sendMultipartWithProgress writes this field: -100 before each upload, then the server's
	 * status, so -100 afterwards means no status line was received. The other methods use a local
	 * variable of the same name.
	 */
	int statusCode;
	/**
	 * Both timeouts are in milliseconds (20 * 1000 = 20 seconds). This one goes to
	 * setConnectionManagerTimeout, which in HttpClient 3 bounds the wait for a connection from the
	 * manager.
	 */
	private int connectTimeout = 20 * 1000;
	/**
	 * When true, doGet and postBytes return a null-body response without executing the request;
	 * the multipart paths do not check this flag.
	 */
	private Boolean offline = false;
	private int socketTimeout = 20 * 1000;
	/**
	 * Set from the progress entity's content length just before an upload and read by its
	 * listener, so it holds the size of the latest upload made on this instance.
	 */
	long totalLength = 0;

	public HttpRequester() {

	}

	public HttpRequester(Boolean offline) {
		this.offline = offline;
	}

	/**
	 * Appends the encoded params to the URL, executes a GET and returns the body only for status
	 * 200.
	 */
	public ApiResponse doGet(String url, Map<String, String> params) {
		String query_str = buildQuery(params);

		if (query_str != null && query_str.length() > 0) {
			// If the URL already ends with either of two fixed suffixes, the query is appended as
			// is; otherwise a separator string goes in between.
			if (url.endsWith(StringDecryptor.decrypt("")) || url.endsWith(StringDecryptor.decrypt(""))) {
				url += query_str;
			} else {
				url += StringDecryptor.decrypt("") + query_str;
			}
		}

		Logger.log("", StringDecryptor.decrypt("") + url
				+ StringDecryptor.decrypt("") + query_str);

		String response = null;

		try {
			org.apache.commons.httpclient.methods.GetMethod httpget = new org.apache.commons.httpclient.methods.GetMethod(url);
			HttpClient httpClient = new HttpClient();

			// A proxy is applied only when a non-empty host is stored; host and port come from
			// PrefsHelper under fixed keys.
			if (!TextUtils.isEmpty(PrefsHelper
					.getProxyHost(StringDecryptor.decrypt("")))) {
				httpClient.getHostConfiguration().setProxy(
						PrefsHelper.getProxyHost(StringDecryptor.decrypt("")),
						PrefsHelper.getProxyPort(StringDecryptor.decrypt("")));
			}

			httpClient.getParams().setConnectionManagerTimeout(connectTimeout);
			httpClient.getParams().setSoTimeout(socketTimeout);

			// The offline check sits after client setup but before executeMethod, so offline mode
			// sends nothing over the network.
			if (offline) {
				return new ApiResponse(null);
			}

			int statusCode = httpClient.executeMethod(httpget);

			// Any other status, such as 201 or 404, is logged with its code and falls through to
			// the null response below.
			if (statusCode == 200) {
				response = httpget.getResponseBodyAsString();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ response);

				return new ApiResponse(response);
			} else {
				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + statusCode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
					+ ex.getMessage());
		}

		return new ApiResponse(null);
	}

	/**
	 * Each entry whose key and value are both non-null becomes an encoded key, a joiner string and
	 * an encoded value, followed by a separator. A null or empty map, or one where every entry has
	 * a null part, yields an empty string. Pairs appear in the map's iteration order, and the
	 * one-argument URLEncoder.encode uses the platform default encoding.
	 */
	public static String buildQuery(Map<String, String> params) {
		String query_str = "";
		if (params != null && params.size() > 0) {
			StringBuilder qsb = new StringBuilder();

			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					qsb.append(URLEncoder.encode(entry.getKey().toString())
							+ StringDecryptor.decrypt("")
							+ URLEncoder.encode(entry.getValue().toString()));

					qsb.append(StringDecryptor.decrypt(""));
				}
			}

			// drop the trailing separator
			query_str = qsb.length() > 0 ? qsb.substring(0, qsb.length() - 1) : "";
		}

		return query_str;
	}

	public ApiResponse postJson(String url, JSONObject postObj) {
		// A null postObj throws here, outside any try block.
		return postText(url, postObj.toString());
	}

	public ApiResponse postText(String url, String text) {
		// Uses a fixed charset for the text bytes.
		return postTextCharset(url, text, StringDecryptor.decrypt(""));
	}

	/**
	 * An unsupported charset name is caught and yields a null-body response. The content type
	 * passed to postBytes is fixed whatever charset is used.
	 */
	public ApiResponse postTextCharset(String url, String text, String charset) {
		try {
			Logger.log("", StringDecryptor.decrypt("") + url
					+ StringDecryptor.decrypt("") + text);
			return postBytes(url, text.getBytes(charset),
					StringDecryptor.decrypt(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return new ApiResponse(null);
	}

	/**
	 * Sends the payload unchanged with the given content type, using the same proxy, timeout,
	 * offline and status-200 handling as doGet.
	 */
	public ApiResponse postBytes(String url, byte[] payload, String contentType) {
		try {
			org.apache.commons.httpclient.methods.PostMethod method = new org.apache.commons.httpclient.methods.PostMethod(url);
			method.setRequestEntity(new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(payload,
					contentType));

			HttpClient httpClient = new HttpClient();

			if (!TextUtils.isEmpty(PrefsHelper
					.getProxyHost(StringDecryptor.decrypt("")))) {
				httpClient.getHostConfiguration().setProxy(
						PrefsHelper.getProxyHost(StringDecryptor.decrypt("")),
						PrefsHelper.getProxyPort(StringDecryptor.decrypt("")));
			}

			httpClient.getParams().setConnectionManagerTimeout(connectTimeout);
			httpClient.getParams().setSoTimeout(socketTimeout);

			if (offline) {
				return new ApiResponse(null);
			}

			int statusCode = httpClient.executeMethod(method);

			if (statusCode == 200) {
				String response = method.getResponseBodyAsString();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ response);
				return new ApiResponse(response);
			} else {
				// Unlike doGet, the status code is not included in this log line.
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ApiResponse(null);
	}

	/**
	 * Both form methods end in postMultipart; this one goes through postFormDefault, which
	 * supplies a fixed file encoding.
	 */
	public ApiResponse postForm(String url, Map<String, String> params) {
		return postFormDefault(url, params);
	}

	public ApiResponse postFormWithFileEncoding(String url,
			Map<String, String> params, String fileEncoding) {
		return postMultipart(url, params, fileEncoding);
	}

	@SuppressWarnings("unchecked")
	public ApiResponse postFormDefault(String url, Map params) {
		return postMultipart(url, params, StringDecryptor.decrypt(""));
	}

	/**
	 * HttpClient 3 writes getName() into the request line, so this subclass sends whatever verb
	 * the decrypted string gives instead of the plain PostMethod name.
	 */
	class NamedPostMethod extends org.apache.commons.httpclient.methods.PostMethod {

		public NamedPostMethod(String url) {
			super(url);

		}

		@Override
		public String getName() {
			return StringDecryptor.decrypt("");
		}
	}

	/**
	 * Every text field of a multipart body gets this fixed charset instead of the StringPart
	 * default.
	 */
	class TextPart extends org.apache.commons.httpclient.methods.multipart.StringPart {

		public TextPart(String name, String value) {
			super(name, value);
			setCharSet(StringDecryptor.decrypt(""));
		}
	}

	@SuppressWarnings("unchecked")
	public ApiResponse postMultipart(String url, Map params, String fileEncoding) {
		// The first argument selects the verb: sendMultipart builds a PutMethod only when it
		// equals a second fixed string.
		return sendMultipart(StringDecryptor.decrypt(""), url, params, fileEncoding);
	}

	/**
	 * Values are sorted by their exact runtime class, so a subclass of File or FilePartList falls
	 * into the toString branch and is sent as text; a File then becomes its path string.
	 */
	@SuppressWarnings("unchecked")
	private ApiResponse sendMultipart(String postOrPut, String url, Map params,
			String fileEncoding) {
		long startTime = System.currentTimeMillis();

		try {
			org.apache.commons.httpclient.methods.EntityEnclosingMethod method;
			if (StringDecryptor.decrypt("").equals(postOrPut)) {
				method = new org.apache.commons.httpclient.methods.PutMethod(url);
			} else {
				method = new NamedPostMethod(url);
			}

			List<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();

			// Keys must be Strings; any other key type throws ClassCastException, which the catch
			// below turns into a null-body response.
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				Object keyObject = iter.next();

				if (keyObject == null) {
					continue;
				}
				String key = (String) keyObject;

				Object value = params.get(key);
				if (value != null) {
					if (value.getClass() == FilePartList.class) {
						// A FilePartList adds its own prebuilt parts, and the map key is not used
						// for them.
						parts.addAll(((FilePartList) value).getRequests());
					} else if (value.getClass() == File.class) {
						parts.add(FilePartList.createFilePart(key,
								(File) value, fileEncoding));
					} else if (value.getClass() == File[].class) {
						// Each non-null file becomes a separate part under the same key; null
						// elements are skipped and an empty array adds nothing.
						File[] files = (File[]) value;
						if (files != null && files.length > 0) {
							for (int i = 0; i < files.length; i++) {
								File f = files[i];
								if (f != null) {
									parts.add(FilePartList.createFilePart(key,
											f, fileEncoding));
								}
							}
						}

					} else {
						parts.add(new TextPart(key, value.toString()));
					}
				}

			}

			// MultipartRequestEntity takes an array, so an empty map still sends a multipart body
			// with zero parts.
			org.apache.commons.httpclient.methods.multipart.Part[] retparts = new org.apache.commons.httpclient.methods.multipart.Part[parts
					.size()];

			if (parts.size() > 0) {
				for (int i = 0; i < parts.size(); i++) {
					retparts[i] = parts.get(i);
				}
			}

			if (userAgent != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ userAgent);
				method.setRequestHeader(StringDecryptor.decrypt(""), "" + userAgent);
			}

			method.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(retparts, method
					.getParams()));
			// No proxy is configured here, so multipart requests connect directly even when
			// PrefsHelper holds a proxy host.
			HttpClient client = new HttpClient();
			client.getParams().setConnectionManagerTimeout(connectTimeout);
			client.getParams().setSoTimeout(socketTimeout);

			int statusCode = client.executeMethod(method);
			if (statusCode == 200) {
				String response = method.getResponseBodyAsString();

				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ response);

				// startTime is taken before the parts are built, so the logged duration covers
				// part building as well as the upload and response.
				long endTime = System.currentTimeMillis();

				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + url
								+ StringDecryptor.decrypt("") + endTime);

				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + (endTime - startTime)
								+ StringDecryptor.decrypt(""));

				// A 200 with a blank or whitespace-only body is reported the same way as a
				// failure.
				if (response != null && response.trim().length() > 0) {
					return new ApiResponse(response);
				} else {
					return new ApiResponse(null);
				}
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ statusCode);
			}

		} catch (Exception ex) {
			Logger.log(StringDecryptor.decrypt(""), "" + ex);
			ex.printStackTrace();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}

		return new ApiResponse(null);
	}

	@SuppressWarnings("unchecked")
	public ApiResponse postMultipartWithProgress(String url, Map params,
			String fileEncoding, ParamSet ps) {
		// Same verb selection as postMultipart, but the upload goes through the progress-reporting
		// path.
		return sendMultipartWithProgress(StringDecryptor.decrypt(""), url, params, fileEncoding, ps);
	}

	@SuppressWarnings("unchecked")
	private ApiResponse sendMultipartWithProgress(String postOrPut, String url,
			Map params, String fileEncoding, final ParamSet ps) {
		long startTime = System.currentTimeMillis();

		// Reset first so a failure before executeMethod leaves -100 instead of the previous call's
		// status.
		statusCode = -100;
		try {
			org.apache.commons.httpclient.methods.EntityEnclosingMethod method;
			if (StringDecryptor.decrypt("").equals(postOrPut)) {
				method = new org.apache.commons.httpclient.methods.PutMethod(url);
			} else {
				method = new NamedPostMethod(url);
			}

			List<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();

			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				Object keyObject = iter.next();

				if (keyObject == null) {
					continue;
				}
				String key = (String) keyObject;

				Object value = params.get(key);
				if (value != null) {
					if (value.getClass() == FilePartList.class) {
						parts.addAll(((FilePartList) value).getRequests());
					} else if (value.getClass() == File.class) {
						parts.add(FilePartList.createFilePart(key,
								(File) value, fileEncoding));
					} else if (value.getClass() == File[].class) {
						File[] files = (File[]) value;
						if (files != null && files.length > 0) {
							for (int i = 0; i < files.length; i++) {
								File f = files[i];
								if (f != null) {
									parts.add(FilePartList.createFilePart(key,
											f, fileEncoding));
								}
							}
						}

					} else {
						parts.add(new TextPart(key, value.toString()));
					}
				}

			}

			org.apache.commons.httpclient.methods.multipart.Part[] retparts = new org.apache.commons.httpclient.methods.multipart.Part[parts
					.size()];

			if (parts.size() > 0) {
				for (int i = 0; i < parts.size(); i++) {
					retparts[i] = parts.get(i);
				}
			}

			if (userAgent != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ userAgent);
				method.setRequestHeader(StringDecryptor.decrypt(""), "" + userAgent);
			}

			// The listener converts bytes sent into a whole percentage. For example, 512 of 2048
			// bytes gives 0.25 * 100 = 25, and the cast to int drops any fraction.
			ProgressMultipartEntity ent = new ProgressMultipartEntity(retparts,
					method.getParams(),
					new ProgressMultipartEntity.ProgressListener() {

						@Override
						public void onProgress(long transferred) {
							ps.onProgress((int) ((transferred / (float) totalLength) * 100));
						}
					});

			// This must run before executeMethod, because the listener divides by totalLength as
			// soon as bytes are written.
			totalLength = ent.getContentLength();

			method.setRequestEntity(ent);

			HttpClient client = new HttpClient();
			client.getParams().setConnectionManagerTimeout(connectTimeout);
			client.getParams().setSoTimeout(socketTimeout);

			// Stored in the field, not a local, so callers can read the status after the method
			// returns.
			statusCode = client.executeMethod(method);
			if (statusCode == 200) {
				String response = method.getResponseBodyAsString();

				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ response);

				long endTime = System.currentTimeMillis();

				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + url
								+ StringDecryptor.decrypt("") + endTime);

				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + (endTime - startTime)
								+ StringDecryptor.decrypt(""));

				if (response != null && response.trim().length() > 0) {
					return new ApiResponse(response);
				} else {
					return new ApiResponse(null);
				}
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ statusCode);
			}

		} catch (Exception ex) {
			// Only a generic message is logged here; the exception text goes to printStackTrace
			// alone.
			ex.printStackTrace();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}

		return new ApiResponse(null);
	}

}
