/*
 * Shows a bottom-anchored grid of twelve clickable date-type layouts. One shared TypeClickListener
 * maps each layout's view ID to a decrypted title and an integer type code, reports them to
 * OnTypeSelectedListener and then dismisses the dialog. The listener must be set before any tap,
 * because the click handler calls it directly.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class TypeDialog extends Dialog{

	private View contentView;
	private Window window = null;
	private LinearLayout diningLayout,movieLayout,ktvLayout,sportLayout,barLayout,showLayout,goPlayLayout,goStreetLayout,holidayLayout,cosmetologyLayout,riskLayout,otherLayout;
	/**
	 * Gets the selected type from the click handler. setListener must be called before any layout
	 * is tapped.
	 */
	private OnTypeSelectedListener listener;
	/**
	 * A single instance handles the clicks of all twelve layouts and tells them apart by view ID.
	 */
	private TypeClickListener clickListener;

	public TypeDialog(Context context, int theme) {
		super(context, theme);	
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_date_createdate_type, null);
        this.setContentView(contentView);
        
        window = getWindow();  
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);

        // Must be created before initViews, which attaches it to every layout. Creating it later
        // would attach null, and taps would do nothing.
        clickListener = new TypeClickListener();
        initViews();
	}
	
	void initViews(){
		barLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_bar_ly);
		barLayout.setOnClickListener(clickListener);
		ktvLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_ktv_ly);
		ktvLayout.setOnClickListener(clickListener);
		movieLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_movie_ly);
		movieLayout.setOnClickListener(clickListener);
		sportLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_sport_ly);
		sportLayout.setOnClickListener(clickListener);
		diningLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_dining_ly);
		diningLayout.setOnClickListener(clickListener);
		showLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_show_ly);
		showLayout.setOnClickListener(clickListener);
		goPlayLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_goplay_ly);
		goPlayLayout.setOnClickListener(clickListener);
		goStreetLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_goStreet_ly);
		goStreetLayout.setOnClickListener(clickListener);
		// The view ID is spelled "haliday" here and in the switch below, and both must match the
		// layout resource.
		holidayLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_haliday_ly);
		holidayLayout.setOnClickListener(clickListener);
		cosmetologyLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_cosmetology_ly);
		cosmetologyLayout.setOnClickListener(clickListener);
		riskLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_risk_ly);
		riskLayout.setOnClickListener(clickListener);
		otherLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_other_ly);
		otherLayout.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Maps each layout's ID to a type code: dining 1, movie 2, ktv 3, sport 4, bar 6, show 9,
	 * goStreet 13, goPlay 14, holiday 15, cosmetology 16, risk 17 and other 0. The codes are not
	 * contiguous.
	 */
	public class TypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.createdate_type_dining_ly:
				// Reports the choice to the listener first and then dismisses, which is the
				// reverse of the order in DateDialog and TimeDialog.
				listener.onTypeSelected(StringDecryptor.decrypt(""), 1);
				dismiss();
				break;
			case R.id.createdate_type_movie_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""), 2);
				dismiss();
				break;
			case R.id.createdate_type_goStreet_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),13);
				dismiss();
				break;
			case R.id.createdate_type_goplay_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),14);
				dismiss();
				break;
			case R.id.createdate_type_ktv_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),3);
				dismiss();
				break;
			case R.id.createdate_type_sport_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),4);
				dismiss();
				break;
			case R.id.createdate_type_bar_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),6);
				dismiss();
				break;
			case R.id.createdate_type_haliday_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),15);
				dismiss();
				break;
			case R.id.createdate_type_show_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),9);
				dismiss();
				break;
			case R.id.createdate_type_cosmetology_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),16);
				dismiss();
				break;
			case R.id.createdate_type_risk_ly:
				listener.onTypeSelected(StringDecryptor.decrypt(""),17);
				dismiss();
				break;
			case R.id.createdate_type_other_ly:
				// The other option uses code 0, which is the only code below 1.
				listener.onTypeSelected(StringDecryptor.decrypt(""), 0);
				dismiss();
				break;
			// Clicks from any view other than the twelve type layouts are ignored and do not
			// dismiss the dialog.
			default:
				break;
			}

		}
		
	}

	public void setListener(OnTypeSelectedListener listener){
		this.listener = listener;
	}
	
	public interface OnTypeSelectedListener{
		/**
		 * type receives one of the codes from TypeClickListener, boxed as an Integer.
		 */
		void onTypeSelected(String title,Integer type);
	}
	
}
