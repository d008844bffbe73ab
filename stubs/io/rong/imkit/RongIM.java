// Stand-in for the RongCloud IM kit class io.rong.imkit.RongIM, written for this project from its callers.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.StringDecryptor;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kit: the app's entry to the IM service (RongIMClient, inside the process), the registered message
 * item providers and conversation-list providers, the user info provider and cache, and the opening of a
 * conversation screen through its rong://&lt;package&gt;/conversation/&lt;type&gt; address.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static final List<IContainerItemProvider.MessageProvider> messageTemplates = new ArrayList<IContainerItemProvider.MessageProvider>();
    private static final Map<String, IContainerItemProvider<UIConversation>> conversationTemplates = new HashMap<String, IContainerItemProvider<UIConversation>>();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Only the text provider is registered by default, whereas the SDK's kit also registers
        // its own providers for its other built-in message types, such as images and voice.
        registerMessageTemplate(new TextMessageItemProvider());
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Only the kit's context is set here, whereas the SDK's init also sets up the IM client
        // from the app key in the manifest.
        RongContext.init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Keeps the provider for the content class its ProviderTag names, in place of any earlier one. */
    public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        Class<?> type = provider.getClass().getAnnotation(ProviderTag.class).messageContent();
        for (int i = 0; i < messageTemplates.size(); i++) {
            if (messageTemplates.get(i).getClass().getAnnotation(ProviderTag.class).messageContent() == type) {
                messageTemplates.set(i, provider);
                return;
            }
        }
        messageTemplates.add(provider);
    }

    public static synchronized List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return new ArrayList<IContainerItemProvider.MessageProvider>(messageTemplates);
    }

    public static synchronized IContainerItemProvider.MessageProvider getMessageTemplate(MessageContent content) {
        for (IContainerItemProvider.MessageProvider provider : messageTemplates) {
            if (content != null && provider.getClass().getAnnotation(ProviderTag.class).messageContent() == content.getClass()) {
                return provider;
            }
        }
        return null;
    }

    /** Keeps the conversation-list provider for the conversation type its ConversationProviderTag names. */
    public static synchronized void registerConversationTemplate(IContainerItemProvider<UIConversation> provider) {
        conversationTemplates.put(provider.getClass().getAnnotation(ConversationProviderTag.class).conversationType(), provider);
    }

    public static synchronized IContainerItemProvider<UIConversation> getConversationTemplate(Conversation.ConversationType type) {
        return conversationTemplates.get(type.getName());
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public static synchronized void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached user info, else the provider's (cached when the provider was set to be). */
    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Opens the app's conversation screen; its query holds the target id, then the title, under the keys the screen reads. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter(StringDecryptor.decrypt(""), targetId)
                .appendQueryParameter(StringDecryptor.decrypt(""), title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData,
                            RongIMClient.SendMessageCallback callback, RongIMClient.ResultCallback<Message> resultCallback) {
        // The push content and push data are ignored here, as in the two overloads below, whereas
        // the SDK uses them for the notification that an offline receiver gets.
        RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, content), callback, resultCallback);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            RongIMClient.SendMessageCallback callback, RongIMClient.ResultCallback<Message> resultCallback) {
        RongIMClient.getInstance().sendMessage(message, callback, resultCallback);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        return RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis());
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              long sentTime, RongIMClient.ResultCallback<Message> callback) {
        answer(callback, RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, sentTime));
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        answer(callback, RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, sentTime));
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top, callback);
    }

    /** An inserted message, or the error for a content type that is not registered. */
    private static void answer(final RongIMClient.ResultCallback<Message> callback, final Message message) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (message != null) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(RongIMClient.ErrorCode.UNREGISTERED_MESSAGE_TYPE);
                    }
                }
            });
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
