/*
 * Builds a bottom-anchored gifts dialog whose list and controls are public fields. The caller
 * fills the list, sets the texts and attaches listeners to the give and cancel buttons. The
 * constructor sets the layout, window size and gravity, then initViews sizes the horizontal list
 * from the screen width.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftsDialog extends Dialog{

	private Context context;
	private LayoutInflater inflater;
	private View contentView;
	
	public HorizontalListView giftList;
	public TextView rechargeText,balanceText;
	public Button giveButton,cancelButton;
	
	private Window window = null;
	private ArrayList<Goods> gifts;
	
	/**
	 * listView的高度
	 */
	private int listHeight;
	
	public GiftsDialog(Context context, int theme,ArrayList<Goods> gifts) {
		super(context, theme);
		this.context = context;
		this.gifts = gifts;
		// Tapping outside the dialog cancels it.
		this.setCanceledOnTouchOutside(true);
		
		inflater = LayoutInflater.from(context);
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.jm_gifts_dialog, null);
        this.setContentView(contentView);
        
        window = getWindow();    
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);   
        window.setGravity(Gravity.BOTTOM);
        
        initViews();
	}
	
	void initViews(){
		// Sets the list height to one third of the screen width, using integer division. For
		// example, a width of 1080 gives 360 and a width of 1000 gives 333.
		listHeight = MyApplication.deviceInfo.screenWidth / 3;
		
		giftList = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
		// The existing LayoutParams are changed during construction, before the dialog is shown,
		// so the new height is used on the first layout.
		giftList.getLayoutParams().height = listHeight;
		
		rechargeText = (TextView) contentView.findViewById(R.id.jm_gifts_recharge_tx);
		balanceText = (TextView) contentView.findViewById(R.id.jm_gifts_balance_tx);
		
		giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
		cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);
	}
}
