/*
 * Full-screen confirm and cancel dialog built from an inflated layout with a prompt text and two
 * buttons. Both buttons dismiss the dialog before the callback runs: cancel calls the optional
 * cancel listener, and confirm calls the confirm listener. The text setters change the prompt and
 * button labels and can be called any time after construction.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class ConfirmDialog extends Dialog {

    private TextView promptText;
    private Button confirmButton, cancelButton;
    private Window window = null;

    private View contentView;
    private ButtonClickHandler clickHandler;


    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);

        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
        setContentView(contentView);

        // The full-screen flag hides the status bar while the dialog is shown, and setLayout(-1,
        // -1) is MATCH_PARENT in both directions, so the layout fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window = getWindow();
        window.setLayout(-1, -1);

        // Created before initViews, which attaches it to both buttons.
        clickHandler = new ButtonClickHandler();
        initViews();
    }

    void initViews() {
        promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);
        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickHandler);
        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(clickHandler);
    }


    public class ButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_prompt_cancel_btn:
                    // Dismiss runs first, so the dialog is already closing when the listener runs.
                    ConfirmDialog.this.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    break;
                case R.id.date_prompt_confirm_btn:
                    ConfirmDialog.this.dismiss();
                    // This call has no null check, so setConfirmListener must be called before the
                    // user can tap confirm.
                    confirmListener.onConfirm();
                    break;
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {

        this.confirmListener = confirmListener;
    }

    public interface ConfirmCancelListener {
        void onCancel();
    }

    private ConfirmCancelListener cancelListener;

    public void setCancelListener(ConfirmCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMessage(String message) {
        promptText.setText(message);
    }

    /**
     * Another name for setMessage with the same effect.
     */
    public void setContentText(String message) {
        setMessage(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }
}
