/*
 * Builds its layout in the constructor, so setMessage and setListener can be called before show.
 * The confirm button closes the dialog first and only then calls the listener, so the listener
 * already sees isShowing as false.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * A message with an OK button. While one shows, isShowing is true (the server's pop-ups wait).
 */
public class DialogState extends Dialog {

    /**
     * The flag is static, so every DialogState shares it, and only the show and dismiss overrides
     * below set or clear it.
     */
    public static boolean isShowing;

    private TextView messageText;
    private MessageDialogListener listener;

    public DialogState(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_base_dialog_state);
        messageText = (TextView) findViewById(R.id.base_dialog_state_message_tx);
        findViewById(R.id.base_dialog_state_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public interface MessageDialogListener {
        void onConfirm();
    }

    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A cancel on Android's Dialog, such as from the back button, also goes through dismiss,
        // so the flag clears then too.
        isShowing = false;
    }
}
