package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * The result of the daily sign-in: the score won and a title, or a reward picture; the screen
 * that shows it fills these views.
 */
public class SignDialog extends Dialog {

	public View scoreLayout;
	public TextView scoreText;
	public TextView titleText;
	public View detailLayout;
	public ImageView rewardImage;

	/**
	 * The theme comes first here, the reverse of Dialog's own constructor order. The views are
	 * public for the caller to fill before showing.
	 */
	public SignDialog(int theme, Context context) {
		super(context, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		scoreLayout = findViewById(R.id.find_sign_score_ll);
		scoreText = (TextView) findViewById(R.id.find_sign_score_tx);
		titleText = (TextView) findViewById(R.id.find_sign_title_tx);
		detailLayout = findViewById(R.id.find_sign_detail_ll);
		rewardImage = (ImageView) findViewById(R.id.find_sign_reward_img);
		// The OK button only dismisses the dialog.
		findViewById(R.id.find_sign_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
