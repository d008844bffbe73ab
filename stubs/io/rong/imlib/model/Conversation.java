// Stand-in for the RongCloud IM SDK class io.rong.imlib.model.Conversation, written for this project from its callers.
package io.rong.imlib.model;

/**
 * A row of the conversation list, as RongIMClient.getConversationList answers it.
 */
public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private Message latestMessage;
    private int unreadMessageCount;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount, boolean top) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage != null ? latestMessage.getContent() : null;
    }

    public String getSenderUserId() {
        return latestMessage != null ? latestMessage.getSenderUserId() : null;
    }

    public Message.SentStatus getSentStatus() {
        return latestMessage != null ? latestMessage.getSentStatus() : null;
    }

    public long getSentTime() {
        return latestMessage != null ? latestMessage.getSentTime() : 0L;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    public enum ConversationType {
        /**
         * This stub has only two types, named but unnumbered, unlike the SDK, which also has
         * GROUP, DISCUSSION, CHATROOM and SYSTEM, each with an integer value.
         */
        PRIVATE("private"), CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
