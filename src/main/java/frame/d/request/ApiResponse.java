package frame.d.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: its body, and the body read as a JSON object (null when it is not one).
 */
public class ApiResponse {

    private final String body;
    private JSONObject json;

    public ApiResponse(String body) {
        this.body = body;
        // A null body leaves json null without any parse attempt.
        if (body != null) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                // A body that is not a JSON object (an array, plain text, malformed text) gives a
                // null json rather than an exception.
                json = null;
            }
        }
    }

    public String getBody() {
        return body;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public JSONObject getData() {
        return json;
    }

    public JSONObject getContent() {
        return json;
    }

    /** the text under key in the reply, or "" */
    public String getString(String key) {
        // With no json, or no such key, this is ""; optString gives the text form of a value that
        // is not a string.
        return json == null ? "" : json.optString(key);
    }

    public String getMessage(String key) {
        return getString(key);
    }
}
