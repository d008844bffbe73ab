// Stand-in for the RongCloud IM kit class io.rong.imkit.model.UIMessage, written for this project from its callers.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** A message as the conversation list shows it; the text of a TextMessage is kept here for the providers to style. */
public class UIMessage {
    private final Message message;
    private SpannableStringBuilder textMessageContent;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
    }

    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : null;
            textMessageContent = new SpannableStringBuilder(text != null ? AndroidEmoji.ensure(text) : "");
        }
        return textMessageContent;
    }
}
