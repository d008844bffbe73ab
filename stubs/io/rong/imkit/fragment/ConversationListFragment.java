// Stand-in for the RongCloud IM kit class io.rong.imkit.fragment.ConversationListFragment, written for this project from its callers.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: one row a conversation, drawn by the conversation-list provider registered for its
 * type (else a plain PrivateConversationProvider row), titled with the user's name when the user info is
 * known; a click opens the conversation. While shown, it follows the store.
 */
public class ConversationListFragment extends Fragment {
    private static final IContainerItemProvider<UIConversation> defaultProvider = new PrivateConversationProvider();
    private final List<UIConversation> conversations = new ArrayList<UIConversation>();
    private ConversationAdapter adapter;

    private final Runnable refresh = new Runnable() {
        public void run() {
            load();
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ConversationAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        return listView;
    }

    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        load();
    }

    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    private void load() {
        // Every stored conversation is listed here, whereas the SDK's list shows only the
        // conversation types named in the address that the fragment is given.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                for (Conversation conversation : list) {
                    UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                    IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(conversation.getLatestMessage());
                    conversations.add(new UIConversation(conversation,
                            userInfo != null ? userInfo.getName() : conversation.getTargetId(),
                            provider != null ? provider.getContentSummary(conversation.getLatestMessage()) : null));
                }
                adapter.notifyDataSetChanged();
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static IContainerItemProvider<UIConversation> provider(Conversation.ConversationType type) {
        IContainerItemProvider<UIConversation> provider = RongIM.getConversationTemplate(type);
        return provider != null ? provider : defaultProvider;
    }

    private class ConversationAdapter extends BaseAdapter {
        private final Context context;

        ConversationAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return conversations.size();
        }

        public UIConversation getItem(int position) {
            return conversations.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return Conversation.ConversationType.values().length;
        }

        public int getItemViewType(int position) {
            return getItem(position).getConversationType().ordinal();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            IContainerItemProvider<UIConversation> provider = provider(getItem(position).getConversationType());
            View view = convertView != null ? convertView : provider.newView(context, parent);
            provider.bindView(view, position, getItem(position));
            return view;
        }
    }
}
