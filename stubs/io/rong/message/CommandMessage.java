// Stand-in for the RongCloud IM SDK class io.rong.message.CommandMessage, written for this project from its callers.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** A command for the app (name + data); it is neither kept nor counted. */
@MessageTag(value = "RC:CommandMessage", flag = 0)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("name", name).put("data", data).toString().getBytes();
        } catch (JSONException e) {
            return null;
        }
    }
}
