/*
 * Dialog that offers five reward amounts as radio buttons built in code. The checked button is
 * turned back into a count in selectedValue, which the caller reads once it wires confirmButton;
 * cancel only dismisses.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;

/**
 * 打赏数额选择框：选中的份数在 selectedValue(未选为null)，确定按钮的点击由调用方设置
 */
public class AmountDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Counts for each choice. Each one is shown multiplied by 20, so 5 appears as "100".
	 */
	private static final int[] values = {1, 2, 3, 5, 10};

	private View contentView;
	private RadioGroup amountGroup;
	public Button confirmButton;
	public Integer selectedValue;

	public AmountDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.date_amount_dialog, null);
		setContentView(contentView);

		amountGroup = (RadioGroup) contentView.findViewById(R.id.date_amount_group);
		for (int i = 0; i < values.length; i++) {
			RadioButton button = new RadioButton(context);
			// Ids start at 1, so id - 1 indexes values.
			button.setId(i + 1);
			button.setText("" + values[i] * 20);
			amountGroup.addView(button);
		}
		amountGroup.setOnCheckedChangeListener(this);
		confirmButton = (Button) contentView.findViewById(R.id.date_amount_confirm_btn);
		contentView.findViewById(R.id.date_amount_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checking the third button (id 3) gives values[2] = 3. A cleared group reports -1 and
		// yields null.
		selectedValue = checkedId > 0 ? values[checkedId - 1] : null;
	}
}
