package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.message.adapter.ChatMessageAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class MessageConversationFragment extends ConversationFragment {
    private ConversationResumeListener listener;

    public MessageConversationFragment() {
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new ChatMessageAdapter(context);
    }

    public void setListener(ConversationResumeListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        super.onResume();
        if(this.listener != null) {
            this.listener.refreshData();
        }

    }

    public interface ConversationResumeListener {
        void refreshData();
    }
}
