// Stand-in for the RongCloud IM SDK class io.rong.message.ImageMessage, written for this project from its callers.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only extra here; the SDK's image message also carries thumbnail and image URIs.
 */
@MessageTag(value = "RC:ImageMessage", flag = 3)
public class ImageMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("extra", extra).toString().getBytes();
        } catch (JSONException e) {
            return null;
        }
    }
}
