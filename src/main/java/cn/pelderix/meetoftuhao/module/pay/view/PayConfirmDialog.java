/*
 * A confirm-or-cancel dialog whose theme is passed in by the caller. The caller sets the message
 * and a PayConfirmListener. Each button dismisses the dialog and then reports the choice to the
 * listener, if one is set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 支付成功后的确认对话框
 */
public class PayConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Optional. When it is null, both buttons still dismiss the dialog but nothing is notified.
     */
    private PayConfirmListener listener;

    public interface PayConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public PayConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.yh_pay_confirm_dialog);
        // This must come after setContentView. It makes the dialog as wide as the screen and as
        // tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        messageText = (TextView) findViewById(R.id.yh_pay_confirm_dialog_message_tv);
        cancelButton = (Button) findViewById(R.id.yh_pay_confirm_dialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.yh_pay_confirm_dialog_confirm_btn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setListener(PayConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_confirm_dialog_confirm_btn:    //确定
                // Dismissing first means the listener runs with the dialog already closed, so the
                // listener can open another dialog or screen freely.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.yh_pay_confirm_dialog_cancel_btn:    //取消
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }
}
