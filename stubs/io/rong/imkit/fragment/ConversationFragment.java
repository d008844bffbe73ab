// Stand-in for the RongCloud IM kit class io.rong.imkit.fragment.ConversationFragment, written for this project from its callers.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.Locale;

/**
 * One conversation: the list of its messages (oldest first), each drawn by the registered provider for its
 * content, and the input bar (RongExtension, under the app's id rc_extension when the app has one). The
 * conversation comes from setUri: the last path segment names the type, the first query value is the target id.
 * While shown, it follows the store and keeps the conversation read.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private ListView listView;
    private RongExtension extension;

    private final Runnable refresh = new Runnable() {
        public void run() {
            load();
        }
    };

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter(StringDecryptor.decrypt(""));
        if (extension != null) {
            extension.setConversation(conversationType, targetId);
        }
        if (isResumed()) {
            load();
        }
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    /** Whether the fragment took the back press itself: it never does. */
    public boolean onBackPressed() {
        // The SDK's fragment can take a back press itself, for example to close its input panels,
        // whereas this stub always returns false.
        return false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        adapter = onResolveAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                UIMessage message = adapter.getItem(position);
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent());
                if (provider != null) {
                    provider.onItemClick(((ViewGroup) item).getChildAt(0), position, message.getContent(), message);
                }
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        if (id != 0) {
            extension.setId(id);
        }
        extension.setConversation(conversationType, targetId);
        view.addView(extension);
        return view;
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
        if (conversationType == null || adapter == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        // The whole history comes in one call here, whereas the SDK's conversation screen loads
        // messages a page at a time.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> messages) {
                if (adapter == null) {
                    return;
                }
                adapter.clear();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    adapter.add(new UIMessage(messages.get(i)));
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }
}
