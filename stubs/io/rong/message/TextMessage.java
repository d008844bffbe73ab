// Stand-in for the RongCloud IM SDK class io.rong.message.TextMessage, written for this project from its callers.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds text and an extra and encodes them as JSON. Unlike the SDK class, it cannot be built back
 * from encoded bytes.
 */
@MessageTag(value = "RC:TextMessage", flag = 3)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).put("extra", extra).toString().getBytes();
        } catch (JSONException e) {
            return null;
        }
    }
}
