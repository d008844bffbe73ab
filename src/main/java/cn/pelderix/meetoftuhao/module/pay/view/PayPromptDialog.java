/*
 * Shows a full-width dialog in one of three layouts, picked by an integer style, and reports which
 * of its two buttons was pressed. The constructor inflates the layout, sizes the window, binds the
 * views and then applies the style, so the views must be bound before the style is applied. Both
 * buttons go through onClick, which dismisses the dialog and then calls the registered
 * PromptListener, if there is one. A press with no listener set only closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;

/**
 * 支付提示对话框
 *
 */
public class PayPromptDialog extends Dialog implements View.OnClickListener {
    /**
     * The image title is shown only in style 1; the text title is shown in styles 2 and 3.
     */
    private ImageView titleImage;
    private TextView titleText;
    private TextView contentText;
    /**
     * Visible only in style 3, and only when AppStateChecker returns non-empty tips.
     */
    private TextView tipsText;
    private Button exitButton;
    private Button stayButton;

    /**
     * Null until setPromptListener is called; onClick checks for null before each callback.
     */
    private PromptListener listener;

    /**
     * Each callback runs after the dialog has already been dismissed.
     */
    public interface PromptListener {
        void onExit();
        void onStay();
    }

    /**
     * 支付提示对话框
     * @param context Context
     * @param style 弹窗样式,取值1、2、3
     */
    public PayPromptDialog(Context context, int style) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_prompt_dialog);

        //设置宽高
        Window window = getWindow();
        // Width fills the parent and height wraps the content; this is set after setContentView so
        // it applies to the inflated layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must come before showStyle, which writes to the fields assigned here and would throw
        // NullPointerException on unbound views.
        bindViews();
        //按类型，改变界面样式
        showStyle(style);
    }

    private void bindViews() {
        titleImage = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

        exitButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    /**
     * Any value other than 1, 2 or 3 changes nothing, so the layout's own visibility and texts
     * stay as inflated.
     */
    private void showStyle(int style) {
        if(style == 1) {
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            contentText.setText(StringDecryptor.decrypt(""));
            exitButton.setText(StringDecryptor.decrypt(""));
            stayButton.setText(StringDecryptor.decrypt(""));
            // Only style 1 recolours the stay button, using a colour parsed from a string by
            // AppUtils2.parseColor.
            stayButton.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
        } else if (style == 2) {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            contentText.setText(StringDecryptor.decrypt(""));
            exitButton.setText(StringDecryptor.decrypt(""));
            stayButton.setText(StringDecryptor.decrypt(""));
        } else if (style == 3) {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // Only style 3 replaces the title text; style 2 shows the title with the layout's own
            // text.
            titleText.setText(StringDecryptor.decrypt(""));
            contentText.setText(StringDecryptor.decrypt(""));
            // Tips are read each time a style-3 dialog is built; a null or "" result hides the
            // tips line.
            String tips = AppStateChecker.getPayTips(getContext());
            if(!TextUtils.isEmpty(tips)) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(tips);
            } else {
                tipsText.setVisibility(View.GONE);
            }
            exitButton.setText(StringDecryptor.decrypt(""));
            stayButton.setText(StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_prompt_dialog_exit_btn:    //退出
                // Dismissing first means the listener runs with the dialog already closed.
                dismiss();
                if(listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.yh_pay_prompt_dialog_stay_btn:    //留下
                dismiss();
                if(listener != null) {
                    listener.onStay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons only dismiss the dialog.
     */
    public void setPromptListener(PromptListener listener) {
        this.listener = listener;
    }
}
