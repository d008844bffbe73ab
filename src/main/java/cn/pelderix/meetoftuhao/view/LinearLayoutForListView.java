/*
 * Shows every row of a BaseAdapter as plain LinearLayout children, with no scrolling or view
 * recycling, followed by an optional footer view. setAdapter stores the adapter and builds the
 * rows at once. No data observer is registered, so populateViews must be called again whenever the
 * adapter's data changes.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Logger;

public class LinearLayoutForListView extends LinearLayout {
    private OnClickListener itemClickListener = null;
    private BaseAdapter mAdapter;
    private View mFooterView;

    public LinearLayoutForListView(Context context, AttributeSet attris) {
        super(context, attris);
    }

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    /**
     * Removes all children and builds each row fresh, with no convertView or parent, so the cost
     * grows with row count. An adapter must be set first.
     */
    public void populateViews() {
        removeAllViews();
        int count = this.mAdapter.getCount();
        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + count);
        for (int i = 0; i < count; i++) {
            View itemView = this.mAdapter.getView(i, null, null);
            // The click listener is attached only while rows are built, so setOnclickLinstener
            // must come before setAdapter or populateViews to take effect.
            itemView.setOnClickListener(this.itemClickListener);
            addView(itemView, i);
        }
        if (this.mFooterView != null) {
            addView(this.mFooterView);
        }
        Logger.debug(StringDecryptor.decrypt(""), count + "");
    }

    public BaseAdapter getAdpater() {
        return this.mAdapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        populateViews();
    }

    public OnClickListener getOnclickListner() {
        return this.itemClickListener;
    }

    public void setOnclickLinstener(OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
