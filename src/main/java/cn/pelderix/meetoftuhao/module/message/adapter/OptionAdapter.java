/*
 * Supplies rows for a list of QuestionOption answers. Each row is a LinearLayout that holds one
 * padded, vertically centred TextView with the answer's content. A tap on the text goes through
 * DebouncedClickListener and sends handler message 10, with the QuestionOption as its obj. The
 * screen that owns the handler thus receives the chosen answer object itself.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import frame.listener.DebouncedClickListener;

import java.util.List;

/**
 * The answers the chat offers to a question: one line each; a tap hands the answer to the screen
 * (handler message 10). The tap sits on the line's text, as LinearLayoutForListView sets its own
 * listener on each row.
 */
public class OptionAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<QuestionOption> options;

    public OptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
        this.context = context;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public int getCount() {
        // Requires a non-null options list.
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call builds a fresh row, so nothing carries over from a
        // previous answer.
        TextView textView = new TextView(context);
        // The same padding goes on all four sides.
        int padding = AppUtils2.dpToPx(context, 10.0F);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        final QuestionOption option = options.get(position);
        textView.setText(option.getContent());
        textView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message has what = 10 and obj = option; sendToTarget hands it to the
                // handler, which processes it on its own looper's thread.
                handler.obtainMessage(10, option).sendToTarget();
            }
        }));
        // The wrapper lets the text fill the row's width through MATCH_PARENT, so the whole width
        // of the line is tappable.
        LinearLayout row = new LinearLayout(context);
        row.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
