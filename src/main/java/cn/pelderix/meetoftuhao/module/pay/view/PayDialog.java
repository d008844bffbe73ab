/*
 * Prompt dialog with two buttons whose texts depend on a type given at construction. Type 1 also
 * shows the user's coin count, type 2 hides that line, and any other type leaves the layout's own
 * texts. Amount, duration and coin count are read from static state on MyApplication, so that
 * state must be filled in before the dialog is created. Either button dismisses the dialog first
 * and then calls the listener set through setPromptListener, if there is one.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

public class PayDialog extends Dialog implements View.OnClickListener {
    private PayDialogListener listener;
    private Button exitButton;
    private Button stayButton;
    private TextView contentText;
    private TextView tipsText;
    private TextView fcoinTipsText;

    public PayDialog(Context context, int type) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
        // Applied after setContentView so the dialog window spans the screen width and wraps its
        // content height.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.initViews();
        this.updateContent(type);
    }

    private void initViews() {
        this.contentText = (TextView) this.findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
        this.tipsText = (TextView) this.findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
        this.fcoinTipsText = (TextView) this.findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
        this.exitButton = (Button) this.findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
        this.stayButton = (Button) this.findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);
        this.exitButton.setOnClickListener(this);
        this.stayButton.setOnClickListener(this);
    }

    private void updateContent(int type) {
        if (type == 1) {
            this.fcoinTipsText.setVisibility(View.VISIBLE);
            this.contentText.setText(StringDecryptor.decrypt(""));
            // Only type 1 sets this color; type 2 keeps the layout's color.
            this.tipsText.setTextColor(this.getContext().getResources().getColor(R.color.font_black));
            DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(""));
            this.tipsText.setText(StringDecryptor.decrypt("") + format.format(MyApplication.userDataConfig.getAmount()) + StringDecryptor.decrypt("") + this.formatDuration());
            this.fcoinTipsText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getCoinCount()) + StringDecryptor.decrypt(""));
            this.exitButton.setText(StringDecryptor.decrypt(""));
            this.stayButton.setText(StringDecryptor.decrypt(""));
        } else if (type == 2) {
            this.fcoinTipsText.setVisibility(View.GONE);
            this.contentText.setText(StringDecryptor.decrypt(""));
            DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(""));
            this.tipsText.setText(StringDecryptor.decrypt("") + format.format(MyApplication.userDataConfig.getAmount()) + StringDecryptor.decrypt("") + this.formatDuration());
            this.exitButton.setText(StringDecryptor.decrypt(""));
            this.stayButton.setText(StringDecryptor.decrypt(""));
        }

    }

    /**
     * Builds the duration text from the quotient and remainder of the configured duration divided
     * by 60. Traced: 120 gives quotient 2, which is above 1, so "2" plus one suffix, since the
     * remainder is 0. 60 gives quotient 1, not above 1, so only the suffix. 90 has remainder 30,
     * so the text is replaced by "90" plus the other suffix. A null duration throws
     * NullPointerException on intValue.
     */
    private String formatDuration() {
        String minuteStr = "";
        if (MyApplication.userDataConfig.getDuration().intValue() / 60 > 1) {
            minuteStr = minuteStr + MyApplication.userDataConfig.getDuration().intValue() / 60;
        }

        if (MyApplication.userDataConfig.getDuration().intValue() % 60 == 0) {
            minuteStr = minuteStr + StringDecryptor.decrypt("");
        } else {
            minuteStr = MyApplication.userDataConfig.getDuration() + StringDecryptor.decrypt("");
        }

        return minuteStr;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the callback means a listener that reopens the dialog or finishes the
        // activity runs with this dialog already gone.
        switch (view.getId()) {
            case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
                this.dismiss();
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
                this.dismiss();
                if (listener != null) {
                    listener.onStay();
                }
                break;
        }

    }

    /**
     * Passing null removes the listener; the buttons then only dismiss the dialog.
     */
    public void setPromptListener(PayDialog.PayDialogListener listener) {
        this.listener = listener;
    }

    public interface PayDialogListener {
        void onExit();

        void onStay();
    }
}
