/*
 * Full-screen dialog inflated from a layout with a prompt, a content text and two buttons, all
 * exposed as public fields. It sets no text and no click listeners itself, so callers fill the
 * texts and attach the button actions after construction. Touches outside the window do not close
 * it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class UpdateAppDialog extends Dialog {

    public TextView promptText,contentText;
    public Button leftButton, rightButton;

    private Window window = null;

    private View contentView;


    public UpdateAppDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);

        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
        setContentView(contentView);

        window = getWindow();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window.setLayout(-1, -1);
        initViews();
    }

    void initViews(){
        promptText = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);
        leftButton = (Button)contentView.findViewById(R.id.base_updateapp_left_btn);
        rightButton = (Button)contentView.findViewById(R.id.base_updateapp_right_btn);
        contentText = (TextView)contentView.findViewById(R.id.base_updateapp_cont_tx);
    }

}
