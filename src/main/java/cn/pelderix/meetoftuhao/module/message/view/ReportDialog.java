/*
 * Shows a centred, full-width report dialog with the reported name, a grid of reasons with one
 * pickable at a time, and a free-text explanation field, and passes the choice to a listener on
 * confirm. The grid is filled from the fixed reasons array, one ReasonItem per entry.
 * ReasonAdapter keeps each item's selected flag and writes the chosen text into the dialog's
 * selectedReason field, which the confirm button reads. Entry zero is drawn as a plain label and
 * cannot be picked. Without a listener, a valid confirm just closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {
    //举报原因
    public static interface OnReasonSubmitListener {
        /**
         * Called once per accepted confirm, with the non-empty chosen reason and the explanation
         * text, which may be empty.
         */
        public void onSubmit(String reason, String explanation);
    }

    private OnReasonSubmitListener submitListener;

    private TextView reportNameView;
    private GridView reasonGrid;
    private EditText explanationInput;
    private TextView confirmButton;

    /**
     * Fixed grid entries: index zero becomes the label cell that cannot be picked, and the other
     * five are choosable reasons.
     */
    private final String[] reasons = {
            "", "", ""
            , "", "", ""
    };
    private String reportName;

    /**
     * Empty means nothing is chosen; the confirm handler will not close the dialog in that state.
     */
    private String selectedReason = "";

    private Context context;

    /**
     * Views are built in the constructor, so the dialog can be shown as soon as it returns.
     */
    public ReportDialog(Context context, String reportName) {
        super(context, R.style.TaProgressDialog);
        this.context = context;
        this.reportName = reportName;
        initViews();
    }

    public void setReasonSubmitListener(OnReasonSubmitListener listener) {
        this.submitListener = listener;
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.report_dialog_layout, null);
        setContentView(layout);
        Window dialogWindow = getWindow();
        // Comes after setContentView, so the window stretches to the screen width and takes the
        // height of its content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        reportNameView = layout.findViewById(R.id.report_name);
        reasonGrid = layout.findViewById(R.id.report_reason_layout);
        explanationInput = layout.findViewById(R.id.report_explanation_input);
        confirmButton = layout.findViewById(R.id.report_confirm);

        reportNameView.setText(reportName);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a reason, a toast is shown and the dialog stays open.
                if (TextUtils.isEmpty(selectedReason)) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (submitListener != null) {
                    submitListener.onSubmit(selectedReason, explanationInput.getText().toString());
                }
                // Closes after notifying, whether or not a listener is set.
                dismiss();
            }
        });

        // Runs after the view lookups above because it needs reasonGrid.
        initReasonGrid();
    }

    private void initReasonGrid() {
        List<ReasonItem> data = new ArrayList<>();
        // Every item starts deselected, so a reason exists only after the user taps one.
        for (int i = 0; i < reasons.length; i++) {
            ReasonItem item = new ReasonItem();
            item.text = reasons[i];
            item.selected = false;
            data.add(item);
        }
        ReasonAdapter adapter = new ReasonAdapter();
        adapter.setItems(data);
        reasonGrid.setAdapter(adapter);
    }

    private class ReasonAdapter extends BaseAdapter {
        /**
         * The adapter's own list; setItems copies the given item references into it.
         */
        private List<ReasonItem> items = new ArrayList<>();

        public ReasonAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView, 75 by 30 dp, is made on every call instead of reusing convertView.
            final TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils2.dpToPx(context, 75.0F), AppUtils2.dpToPx(context, 30.0F)));
            textView.setText(items.get(position).text);

            textView.setText(items.get(position).text);
            // Position zero is styled as a left-aligned heading on white, and the click handler
            // below ignores it.
            if (position == 0) {
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setBackgroundColor(0xFFFFFFFF);
                textView.setTextColor(AppUtils2.parseColor(""));
                textView.setTextSize(15);
            } else {
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.report_dialog_reasone_item_bg);
                textView.setTextSize(14);
                // The selected state gets the first colour and every other state the second, so
                // setSelected alone switches the text colour.
                int[][] colorState = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{},
                };
                int[] color = new int[]{
                        AppUtils2.parseColor(""),
                        AppUtils2.parseColor(""),
                };
                textView.setTextColor(new ColorStateList(colorState, color));
                // apply the item's selected state after a short delay
                textView.postDelayed(new Runnable() {
                    public void run() {
                        if (textView != null) {
                            // Reads the flag from the item model, so after notifyDataSetChanged
                            // each recreated cell shows whether it is the chosen one.
                            textView.setSelected(items.get(position).selected);
                        }
                    }
                }, 50);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chosen cell again deselects it and clears selectedReason;
                    // tapping another cell makes it the only selected item. For example, with item
                    // 2 chosen, tapping item 4 sets item 4's flag true and item 2's false, stores
                    // item 4's text and redraws the grid.
                    if (position != 0) {
                        if (v.isSelected()) {
                            selectedReason = "";
                            items.get(position).selected = false;
                            // Only this view is updated here, since no other cell's state changes.
                            v.setSelected(items.get(position).selected);
                        } else {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).selected = (i == position);
                            }
                            selectedReason = items.get(position).text;
                            // Redraws all cells so the previously chosen one loses its highlight.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            return textView;
        }

        /**
         * Replaces the contents rather than the list object, then redraws the grid.
         */
        public void setItems(List<ReasonItem> items) {
            if (this.items != null) {
                this.items.clear();
            } else {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    private class ReasonItem {
        String text = "";
        boolean selected = false;
    }
}
