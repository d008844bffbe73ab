// Stand-in for the RongCloud IM SDK class io.rong.imlib.RongIMClient, written for this project from its callers.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM service, inside the process: there is no server. Messages that are sent, inserted or delivered
 * are kept in memory per conversation (type + target id) and read back from there. Every callback is
 * called on the main looper. A send needs a connection; connect(token) takes the token as the user id,
 * as there is no server to look it up. deliver(Message) plays the far side: a message from another user.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final Set<Class<? extends MessageContent>> messageTypes = new HashSet<Class<? extends MessageContent>>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(RichContentMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(CommandMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Entry> conversations = new LinkedHashMap<String, Entry>();
    private final List<Runnable> observers = new ArrayList<Runnable>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private OnReceiveMessageListener receiveListener;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (messageTypes) {
            // This stub adds any class with no check, unlike the SDK, whose registerMessageType
            // throws AnnotationNotFoundException for a class that carries no MessageTag.
            messageTypes.add(type);
        }
    }

    // ---- connection

    public void connect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            post(new Runnable() {
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        synchronized (this) {
            currentUserId = token;
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(token);
            }
        });
    }

    public synchronized void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    // ---- sending, inserting, receiving

    /** Sends the message: stores it as sent (or as failed when not connected) and answers through the callbacks. */
    public void sendMessage(final Message message, final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
        final ErrorCode error = send(message);
        post(new Runnable() {
            public void run() {
                if (error == ErrorCode.UNREGISTERED_MESSAGE_TYPE) {
                    if (resultCallback != null) resultCallback.onError(error);
                } else if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
                if (callback == null) return;
                if (error == null) {
                    callback.onSuccess(Integer.valueOf(message.getMessageId()));
                } else {
                    callback.onError(Integer.valueOf(message.getMessageId()), error);
                }
            }
        });
    }

    public void sendMessage(final Message message, final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = send(message);
        post(new Runnable() {
            public void run() {
                if (callback == null) return;
                if (error != ErrorCode.UNREGISTERED_MESSAGE_TYPE) callback.onAttached(message);
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    private synchronized ErrorCode send(Message message) {
        if (!isRegistered(message.getContent())) {
            return ErrorCode.UNREGISTERED_MESSAGE_TYPE;
        }
        boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        // This stub sets SENT or FAILED at once, with no server round trip, unlike the SDK, which
        // first stores the message as SENDING and marks it SENT only when the server answers.
        message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        message.setSentTime(System.currentTimeMillis());
        store(message, false);
        return connected ? null : ErrorCode.NOT_CONNECTED;
    }

    /** Puts a message into the local store only; the sender decides its direction. Answers null for an unregistered type. */
    public synchronized Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, long sentTime) {
        if (!isRegistered(content)) {
            return null;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        boolean self = TextUtils.equals(senderUserId, currentUserId);
        message.setMessageDirection(self ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(self ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        message.setSentTime(sentTime);
        store(message, false);
        return message;
    }

    /** Puts a received message into the local store; it counts as unread unless its status says read. */
    public synchronized Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime) {
        Message message = insertMessage(type, targetId, senderUserId, content, sentTime);
        if (message != null) {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            if (receivedStatus == null || !receivedStatus.isRead()) {
                countUnread(message);
            }
        }
        return message;
    }

    /** The far side: a message sent to this user. It is stored, counted and handed to the receive listener. */
    public void deliver(final Message message) {
        synchronized (this) {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            if (message.getSentTime() == 0L) {
                message.setSentTime(System.currentTimeMillis());
            }
            store(message, true);
        }
        post(new Runnable() {
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                // left is always 0 here, since each delivery is one message; in the SDK it counts
                // the messages of a received batch still to come.
                if (listener != null) listener.onReceived(message, 0);
            }
        });
    }

    private boolean isRegistered(MessageContent content) {
        synchronized (messageTypes) {
            return content != null && messageTypes.contains(content.getClass());
        }
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.flag() : 0;
    }

    private void store(Message message, boolean unread) {
        message.setMessageId(++lastMessageId);
        if ((flag(message.getContent()) & 1) != 0) {
            Entry entry = entry(message.getConversationType(), message.getTargetId(), true);
            entry.messages.add(message);
            entry.listed = true;
            if (unread) {
                countUnread(message);
            }
        }
        changed();
    }

    private void countUnread(Message message) {
        Entry entry = entry(message.getConversationType(), message.getTargetId(), false);
        if (entry != null && (flag(message.getContent()) & 2) != 0) {
            entry.unread++;
        }
    }

    // ---- reading back and changing the store

    /** The newest messages first, at most count. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** The messages older than oldestMessageId (-1: from the newest), newest first, at most count. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<Message>();
        synchronized (this) {
            Entry entry = entry(type, targetId, false);
            if (entry != null) {
                for (int i = entry.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = entry.messages.get(i);
                    if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                        result.add(message);
                    }
                }
            }
        }
        answer(callback, result);
    }

    /** The listed conversations: those set on top first, then by their latest message, newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> result = new ArrayList<Conversation>();
        synchronized (this) {
            for (Entry entry : conversations.values()) {
                if (entry.listed) {
                    Message latest = entry.messages.isEmpty() ? null : entry.messages.get(entry.messages.size() - 1);
                    result.add(new Conversation(entry.type, entry.targetId, latest, entry.unread, entry.top));
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        answer(callback, result);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count;
        synchronized (this) {
            Entry entry = entry(type, targetId, false);
            count = entry != null ? entry.unread : 0;
        }
        answer(callback, Integer.valueOf(count));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            for (Entry entry : conversations.values()) {
                count += entry.unread;
            }
        }
        answer(callback, Integer.valueOf(count));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Entry entry = entry(type, targetId, false);
            found = entry != null;
            if (found && entry.unread > 0) {
                entry.unread = 0;
                changed();
            }
        }
        answer(callback, Boolean.valueOf(found));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Entry entry = entry(type, targetId, false);
            found = entry != null;
            if (found) {
                entry.messages.clear();
                entry.unread = 0;
                changed();
            }
        }
        answer(callback, Boolean.valueOf(found));
    }

    /** Takes the conversation off the list; its messages stay, and a new message lists it again. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Entry entry = entry(type, targetId, false);
            found = entry != null;
            if (found) {
                entry.listed = false;
                changed();
            }
        }
        answer(callback, Boolean.valueOf(found));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Entry entry = entry(type, targetId, true);
            entry.top = top;
            entry.listed = true;
            changed();
        }
        answer(callback, Boolean.TRUE);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean deleted = false;
        synchronized (this) {
            for (Entry entry : conversations.values()) {
                for (int i = entry.messages.size() - 1; i >= 0; i--) {
                    for (int id : messageIds) {
                        if (entry.messages.get(i).getMessageId() == id) {
                            entry.messages.remove(i);
                            deleted = true;
                            break;
                        }
                    }
                }
            }
            if (deleted) changed();
        }
        answer(callback, Boolean.valueOf(deleted));
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            for (Entry entry : conversations.values()) {
                for (Message message : entry.messages) {
                    if (message.getMessageId() == messageId) {
                        message.setSentStatus(sentStatus);
                        found = true;
                    }
                }
            }
            if (found) changed();
        }
        answer(callback, Boolean.valueOf(found));
    }

    // ---- the kit's views follow the store through these

    public synchronized void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (final Runnable observer : observers) {
            post(observer);
        }
    }

    private Entry entry(Conversation.ConversationType type, String targetId, boolean create) {
        String key = type.getName() + "/" + targetId;
        Entry entry = conversations.get(key);
        if (entry == null && create) {
            entry = new Entry(type, targetId);
            conversations.put(key, entry);
        }
        return entry;
    }

    private <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static class Entry {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<Message>();
        int unread;
        boolean top;
        boolean listed;

        Entry(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    // ---- callbacks and codes

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The code overrides either onSuccess(Integer) or onSuccess(Object): both reach the override. */
    public static abstract class SendMessageCallback {
        public void onSuccess(Integer messageId) {
            onSuccess((Object) messageId);
        }

        public void onSuccess(Object messageId) {
        }

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        /**
         * This stub has only two states, unlike the SDK, whose enum also has states such as
         * CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT and TOKEN_INCORRECT.
         */
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    /**
     * This stub has only two bare codes, unlike the SDK, whose ErrorCode has many more codes, each
     * carrying an integer value.
     */
    public enum ErrorCode {
        NOT_CONNECTED, UNREGISTERED_MESSAGE_TYPE
    }
}
