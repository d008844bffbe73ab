// Stand-in for the RongCloud IM kit class io.rong.imkit.widget.provider.TextMessageItemProvider, written for this project from its callers.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

/** Draws a TextMessage as a TextView holding the message's text. */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * This stub sets only the text, with no bubble background, unlike the kit, which picks a left
     * or right bubble by the message's direction.
     */
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v).setText(message.getTextMessageContent());
    }

    public Spannable getContentSummary(TextMessage data) {
        return data != null && data.getContent() != null ? new SpannableString(AndroidEmoji.ensure(data.getContent())) : null;
    }

    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
