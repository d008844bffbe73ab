/*
 * Adapts the chat message list so that some messages never reach it and some text is rewritten
 * before it is shown. Each added message has its extra field extracted and parsed as JSON. A
 * message whose type field equals either of two decrypted values is dropped. At bind time, a text
 * message from one fixed sender id is handled while the current user has no active membership: if
 * its content contains a decrypted marker, the content is replaced with a decrypted text.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.ImMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends MessageListAdapter {

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void add(Object data) {
        // Every add goes through addMessage, so the filter applies no matter which of the two
        // methods is called.
        UIMessage message = (UIMessage) data;
        addMessage(message);
    }

    public void addMessage(UIMessage message) {
        String s = ImMessageHelper.extractExtra(message.getMessage());
        if (!isFilteredMessage(s)) {
            super.add(message);
        }
    }

    private boolean isFilteredMessage(String s) {
        // An empty or null extra, or an extra that is not valid JSON, counts as unfiltered, so the
        // message is kept.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jSONObject = new JSONObject(s);
                // isNull is true both for a missing key and for an explicit JSON null, so the type
                // comparison runs only when a value is present.
                if (!jSONObject.isNull(StringDecryptor.decrypt(""))) {
                    String type = jSONObject.optString(StringDecryptor.decrypt(""));
                    if (TextUtils.equals(type, StringDecryptor.decrypt("")) ||
                            TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        String senderUserId = data.getSenderUserId();
        if (TextUtils.equals(senderUserId, StringDecryptor.decrypt("")) && !MyApplication.hasActiveMembership()) {
            MessageContent messageContent = data.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                String content = textMessage.getContent();
                if (!TextUtils.isEmpty(content) && content.contains(StringDecryptor.decrypt(""))) {
                    // This changes the message object itself, so the replaced text stays for later
                    // binds of the same message.
                    textMessage.setContent(StringDecryptor.decrypt(""));
                }
            }
        }
        // The base bind runs after the rewrite so that it renders the replaced text.
        super.bindView(v, position, data);
    }
}
