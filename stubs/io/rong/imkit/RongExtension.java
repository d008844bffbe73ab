// Stand-in for the RongCloud IM kit class io.rong.imkit.RongExtension, written for this project from its callers.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The input bar under a conversation: a text field and a button that sends its text as a TextMessage. */
public class RongExtension extends LinearLayout {
    private final EditText input;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    /**
     * Text only: no voice, emoji or plugin board as in the kit.
     */
    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String text = input.getText().toString();
                if (targetId != null && !TextUtils.isEmpty(text)) {
                    RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null, null, null);
                    input.setText(null);
                }
            }
        });
        addView(send);
    }

    /** The conversation that the bar sends to (set by ConversationFragment). */
    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }
}
