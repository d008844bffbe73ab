/*
 * Prompt dialog that only exposes its message text and two buttons. It sets no listeners itself,
 * so neither button does anything, not even dismiss, until the caller wires it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示确认框：提示语 + 取消/确定，两个按钮的点击由调用方设置
 */
public class ConfirmSellDialog extends Dialog {

	private View contentView;
	public TextView messageText;
	public Button confirmButton, cancelButton;

	public ConfirmSellDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.jm_main_prompt_dialog, null);
		setContentView(contentView);

		messageText = (TextView) contentView.findViewById(R.id.jm_main_prompt_message_tx);
		confirmButton = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
		cancelButton = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
	}
}
