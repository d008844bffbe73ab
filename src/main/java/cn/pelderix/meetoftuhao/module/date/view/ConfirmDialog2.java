/*
 * Two-button confirmation dialog. Both buttons route to onClick, which closes the dialog and then,
 * for the confirm button only, calls the listener set through any of the three setters.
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
 * 确认对话框：提示语 + 取消(左)/确定(右)两个按钮，按钮可由调用方改字、改监听
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

	private View contentView;
	private TextView messageText;
	public Button cancelButton, confirmButton;
	// 同一对按钮的其他叫法
	public Button leftButton, rightButton, discardButton, saveButton;
	private ConfirmListener confirmListener;

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.date_confirm_dialog2, null);
		setContentView(contentView);

		messageText = (TextView) contentView.findViewById(R.id.date_confirm2_message_tx);
		cancelButton = (Button) contentView.findViewById(R.id.date_confirm2_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.date_confirm2_confirm_btn);
		// The aliases point at the same two Button objects, so changing text or listeners through
		// one name changes it for all the others.
		leftButton = discardButton = cancelButton;
		rightButton = saveButton = confirmButton;
		cancelButton.setOnClickListener(this);
		// If a caller replaces a button's click listener, that button no longer reaches onClick,
		// so it neither dismisses nor calls confirmListener.
		confirmButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	@Override
	public void onClick(View v) {
		// Any button, including cancel, closes the dialog. The listener is optional and is skipped
		// while it is null.
		dismiss();
		if (v == confirmButton && confirmListener != null) {
			confirmListener.onConfirm();
		}
	}

	public interface ConfirmListener {
		void onConfirm();
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * setListener and setOnConfirmListener are aliases of setConfirmListener; whichever of the
	 * three is called last wins.
	 */
	public void setListener(ConfirmListener confirmListener) {
		setConfirmListener(confirmListener);
	}

	public void setOnConfirmListener(ConfirmListener confirmListener) {
		setConfirmListener(confirmListener);
	}
}
