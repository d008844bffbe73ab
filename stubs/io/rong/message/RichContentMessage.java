// Stand-in for the RongCloud IM SDK class io.rong.message.RichContentMessage, written for this project from its callers.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the title, content, image URL, link and extra of a rich message and encodes them as JSON.
 * Unlike the SDK class, it has no byte[] constructor to decode them back.
 */
@MessageTag(value = "RC:RichContentMessage", flag = 3)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String extra;

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return obtain(title, content, imgUrl, null);
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imgUrl = imgUrl;
        message.url = url;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public byte[] encode() {
        try {
            return new JSONObject().put("title", title).put("content", content).put("imgUrl", imgUrl)
                    .put("url", url).put("extra", extra).toString().getBytes();
        } catch (JSONException e) {
            return null;
        }
    }
}
