/*
 * Shows a bottom-anchored choice of three pay types as text options. Each click reports the
 * option's label and a code to OnPayTypeListener: 2 for the aa option, 0 for the me option and 1
 * for the you option. The dialog does not dismiss itself, so the caller has to close it. The
 * listener must be set before any option is tapped.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class PayTypeDialog extends Dialog implements View.OnClickListener{

	private LayoutInflater inflater;
	private View contentView;
	private Window window = null;
	private TextView aaText,youText,meText;
	public OnPayTypeListener listener;

	public PayTypeDialog(Context context, int theme) {
		super(context, theme);	
		inflater = LayoutInflater.from(context);
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.dialog_createdate_paytype, null);
        this.setContentView(contentView);
        
        window = getWindow();  
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
	}
	
	private void initViews(){
		aaText = (TextView) contentView.findViewById(R.id.createdate_paytype_aa_tv);
		meText = (TextView) contentView.findViewById(R.id.createdate_paytype_me_tv);
		youText = (TextView) contentView.findViewById(R.id.createdate_paytype_you_tv);

		aaText.setOnClickListener(this);
		meText.setOnClickListener(this);
		youText.setOnClickListener(this);
	}
	
	
	/**
	 * Each label is read from the TextView at click time, so the title matches whatever text the
	 * layout shows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createdate_paytype_aa_tv:
			listener.onPayTypeSelected(aaText.getText().toString(), 2);
			break;
		case R.id.createdate_paytype_me_tv:
			listener.onPayTypeSelected(meText.getText().toString(), 0);
			break;
		case R.id.createdate_paytype_you_tv:
			listener.onPayTypeSelected(youText.getText().toString(), 1);
			break;
		default:
			break;
		}
	}

	public void setListener(OnPayTypeListener listener){
		this.listener = listener;
	}
	
	public interface OnPayTypeListener{
		/**
		 * payType carries the code chosen in onClick: 0, 1 or 2.
		 */
		void onPayTypeSelected(String title, int payType);
	}
}
