// Stand-in for the RongCloud IM kit class io.rong.imkit.model.UIConversation, written for this project from its callers.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** A row of the conversation list: the conversation, its title and the summary of its latest message. */
public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final CharSequence content;
    private Message.SentStatus sentStatus;

    public UIConversation(Conversation conversation, String title, CharSequence content) {
        this.conversation = conversation;
        this.title = title;
        this.content = content;
        this.sentStatus = conversation.getSentStatus();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public CharSequence getConversationContent() {
        return content;
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
