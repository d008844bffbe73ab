/*
 * A plain Dialog base that holds six public view fields: title, subtitle, message, extra text,
 * action button and close image. Its protected constructor passes the context on and does nothing
 * else.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseDateDialog extends Dialog {

	public TextView titleText;
	public TextView subtitleText;
	public TextView messageText;
	public TextView extraText;
	public Button actionButton;
	public ImageView closeImage;

	protected BaseDateDialog(Context context) {
		super(context);
	}
}
