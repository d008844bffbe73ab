package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(
    conversationType = "private",
    portraitPosition = 1
)
public class PrivateConversationItemProvider extends PrivateConversationProvider {
    public PrivateConversationItemProvider() {
    }

    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, (ViewGroup)null);
        PrivateConversationItemProvider.ConversationViewHolder holder = new PrivateConversationItemProvider.ConversationViewHolder();
        holder.title = (TextView)view.findViewById(R.id.rc_conversation_title);
        holder.time = (TextView)view.findViewById(R.id.rc_conversation_time);
        holder.content = (TextView)view.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = (ImageView)view.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = (ImageView)view.findViewById(R.id.rc_conversation_status);
        holder.unreadMessage = (TextView)view.findViewById(R.id.rc_unread_message);
        view.setTag(holder);
        return view;
    }

    public void bindView(View v, int position, UIConversation data) {
        boolean isDisplayReadStatus = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        long time = System.currentTimeMillis() - data.getUIConversationTime();
        if(isDisplayReadStatus && data.getSentStatus() == Message.SentStatus.SENT && data.getConversationType().getName().equals(Conversation.ConversationType.PRIVATE.getName()) && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId()) && time > 30000L) {
            data.setSentStatus(Message.SentStatus.READ);
        }

        super.bindView(v, position, data);
        PrivateConversationItemProvider.ConversationViewHolder holder = (PrivateConversationItemProvider.ConversationViewHolder)v.getTag();
        holder.readStatus.setVisibility(View.GONE);
    }

    protected class ConversationViewHolder extends PrivateConversationProvider.ViewHolder {
        public TextView unreadMessage;

        protected ConversationViewHolder() {
            super();
        }
    }
}
