/*
 * Asks for height and weight in two text fields and hands both, trimmed, to the listener when
 * confirmed; cancel only closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 身高体重: 两个数字输入框
 */
public class HeightWeightDialog extends Dialog {

    /**
     * These are public, so callers can read or prefill them directly.
     */
    public TextView heightText;
    public TextView weightText;

    private OnHeightWeightSelectListener listener;

    public interface OnHeightWeightSelectListener {
        void onSelected(String height, String weight);
    }

    public HeightWeightDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.yh_user_heightweight_dialog, null));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        heightText = (TextView) findViewById(R.id.heightweight_dialog_height_edt);
        weightText = (TextView) findViewById(R.id.heightweight_dialog_weight_edt);
        ((Button) findViewById(R.id.heightweight_dialog_cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.heightweight_dialog_sure_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values go out as trimmed text. An empty field gives an empty string, and
                // nothing here checks that they are numbers.
                listener.onSelected(heightText.getText().toString().trim(), weightText.getText().toString().trim());
                // The listener runs before the dialog closes.
                dismiss();
            }
        });
    }

    /**
     * Only the listener set last is called.
     */
    public void setListener(OnHeightWeightSelectListener listener) {
        this.listener = listener;
    }
}
