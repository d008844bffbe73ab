// Stand-in for the RongCloud IM SDK class io.rong.message.InformationNotificationMessage, written for this project from its callers.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** A notice shown in the conversation; it is kept but not counted as unread. */
@MessageTag(value = "RC:InformationNotificationMessage", flag = 1)
public class InformationNotificationMessage extends MessageContent {
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notification = new InformationNotificationMessage();
        notification.message = message;
        return notification;
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("message", message).toString().getBytes();
        } catch (JSONException e) {
            return null;
        }
    }
}
