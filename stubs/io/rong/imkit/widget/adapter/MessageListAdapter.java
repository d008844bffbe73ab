// Stand-in for the RongCloud IM kit class io.rong.imkit.widget.adapter.MessageListAdapter, written for this project from its callers.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a conversation. Each row holds the view that the registered provider for the message's
 * content class makes and binds; sent messages sit on the right, received ones on the left.
 */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<UIMessage>();
    private final int viewTypeCount = RongIM.getMessageTemplates().size() + 1;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Adds a UIMessage. */
    public void add(Object data) {
        messages.add((UIMessage) data);
    }

    public void clear() {
        messages.clear();
    }

    public int getCount() {
        return messages.size();
    }

    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    public int getViewTypeCount() {
        return viewTypeCount;
    }

    public int getItemViewType(int position) {
        int type = RongIM.getMessageTemplates().indexOf(RongIM.getMessageTemplate(getItem(position).getContent())) + 1;
        return type < viewTypeCount ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage data = getItem(position);
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(data.getContent());
            row.addView(provider != null ? provider.newView(context, row) : new TextView(context));
        }
        row.setGravity(data.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.RIGHT : Gravity.LEFT);
        bindView(row, position, data);
        return row;
    }

    /** Binds the row's item view through the provider for the message's content. */
    protected void bindView(View v, int position, UIMessage data) {
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(data.getContent());
        if (provider != null) {
            provider.bindView(((ViewGroup) v).getChildAt(0), position, data.getContent(), data);
        }
    }
}
