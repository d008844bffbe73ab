/*
 * A dialog in the Dialog style that shows the message given to setMessage and closes when its
 * close button is tapped.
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
 * 支付受限时显示服务器下发的提示
 */
public class ComplaintDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;
    private Button closeButton;

    public ComplaintDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_complaint_dialog);
        // This comes after setContentView so that the window spans the full screen width while its
        // height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        messageText = (TextView) findViewById(R.id.yh_pay_complaint_dialog_message_tv);
        closeButton = (Button) findViewById(R.id.yh_pay_complaint_dialog_close_btn);
        closeButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any click here dismisses the dialog.
        dismiss();
    }
}
