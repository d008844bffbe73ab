/*
 * A dialog that displays ApiUrls.channelId and offers one button. That button closes the dialog
 * and starts ShowAppInfoActivity from the context the dialog was built with.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.config.ApiUrls;

/**
 * Shows the app's channel; its button opens the app information page (ShowAppInfoActivity).
 */
public class ShowChannelDialog extends Dialog {

    public ShowChannelDialog(final Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_setting_show_channel_dialog);
        ((TextView) findViewById(R.id.setting_show_channel_tx)).setText("" + ApiUrls.channelId);
        findViewById(R.id.setting_show_channel_info_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context parameter is final so that this click handler can still use it to
                // start the activity after the dialog is dismissed.
                dismiss();
                context.startActivity(new Intent(context, ShowAppInfoActivity.class));
            }
        });
    }
}
