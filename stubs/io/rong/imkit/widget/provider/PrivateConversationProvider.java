// Stand-in for the RongCloud IM kit class io.rong.imkit.widget.provider.PrivateConversationProvider, written for this project from its callers.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Message;

/** A conversation-list row: title, time, the latest message's summary and its read state. */
@ConversationProviderTag(conversationType = "private")
public class PrivateConversationProvider implements IContainerItemProvider<UIConversation> {

    /**
     * This stub builds the row in code with no notification-block icon in it, unlike the kit's
     * provider, which lays out its row from an XML layout and shows that icon for a conversation
     * whose notifications are blocked.
     */
    public View newView(Context context, ViewGroup group) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ViewHolder holder = new ViewHolder();
        LinearLayout top = new LinearLayout(context);
        holder.title = new TextView(context);
        holder.time = new TextView(context);
        holder.notificationBlockImage = new ImageView(context);
        holder.readStatus = new ImageView(context);
        holder.readStatus.setImageResource(android.R.drawable.checkbox_on_background);
        top.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(holder.readStatus);
        top.addView(holder.time);
        holder.content = new TextView(context);
        view.addView(top);
        view.addView(holder.content);
        view.setTag(holder);
        return view;
    }

    public void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(data.getUIConversationTitle());
        holder.content.setText(data.getConversationContent());
        long time = data.getUIConversationTime();
        holder.time.setText(time > 0 ? DateUtils.formatDateTime(v.getContext(), time, DateUtils.FORMAT_SHOW_TIME) : null);
        holder.readStatus.setVisibility(data.getSentStatus() == Message.SentStatus.READ ? View.VISIBLE : View.GONE);
        holder.notificationBlockImage.setVisibility(View.GONE);
    }

    protected class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
    }
}
