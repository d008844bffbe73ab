/*
 * Dialog with a message and one confirm button whose only action is to dismiss it. It spans the
 * screen width, wraps its content height and ignores touches outside it. setLimitText fills the
 * message with HTML built from the given color and limit.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class FreeLimitDialog extends Dialog implements View.OnClickListener {


	private Button confirmButton;
	private TextView contentText;


	public FreeLimitDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_free_limit_prompt_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
		
		confirmButton = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
		confirmButton.setOnClickListener(this);
	}


	public void setLimitText(int color,int limit){
		// The text is built by joining fixed pieces with color twice and limit once, then parsed
		// by Html.fromHtml; color is written out as a decimal int.
		contentText.setText(Html.fromHtml(StringDecryptor.decrypt("")+color+StringDecryptor.decrypt("")+limit+ StringDecryptor.decrypt("")+color+StringDecryptor.decrypt("")));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.prompt_dialog_confirm_btn:
			this.dismiss();
			break;
		}
	}

}
