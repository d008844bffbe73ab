/*
 * Shows a bottom-anchored dialog where the user either picks a recommended place from a list or
 * types an address, then issues it through OnIssueListener. A tap on a list row posts message 111
 * to the handler. The handler toggles that place's checked flag, fills or clears the EditText, and
 * refreshes the adapter. afterTextChanged enables the issue button only while the EditText holds
 * text. onClick then passes the text and selectedIndex to the listener. The adapter and the
 * handler share the places list and selectedIndex, and setListener must be called before the
 * button can be pressed with text.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends Dialog implements TextWatcher,View.OnClickListener{

	private LayoutInflater inflater;
	private View contentView;
	private Window window = null;
	private Button issueButton;
	private EditText addressEdit;
	/**
	 * Holds the dialog's own list of places. The checked flag on each RecommendPlace is the
	 * selection state that the adapter draws and the handler changes.
	 */
	private List<RecommendPlace>places = new ArrayList<>();
	private ListView addressList;
	private PlaceAdapter adapter;
	public OnIssueListener listener;
	/**
	 * Holds the position of the checked place, or -1 when none is chosen. This value is what
	 * onIssue receives as the index.
	 */
	private int selectedIndex = -1;
	private String selectedAddress;
	
	/**
	 * Receives message 111 from row clicks, with the row position in arg1 and the RecommendPlace
	 * in obj.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111://点击recommendplace时
				RecommendPlace place = (RecommendPlace) msg.obj;
				// This is set before the branch so the loop below knows which row to check. The
				// checked branch later resets it to -1.
				selectedIndex = msg.arg1;
				if(place.isChecked()){//如果该item为checked状态：取消该item的checked，edittext清除，adapter刷新
					place.setChecked(false);
					places.remove(selectedIndex);
					places.add(selectedIndex, place);
					// Clearing the text fires afterTextChanged, which disables the issue button
					// until something is typed.
					addressEdit.setText("");
					addressEdit.setHint(StringDecryptor.decrypt(""));
					selectedAddress = null;
					addressEdit.setText("");
					// Restores normal text input so an address can be typed by hand again.
					addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					selectedIndex = -1; // no place chosen any more: the address typed goes alone
				}else {//如果该item为未checked状态，则将该item设置为checked，其余item取消checked，edittext显示该item的地址信息，adapter刷新
					// Unchecks every row and checks only the tapped one. For example, with index 0
					// checked and row 2 tapped, row 0 is unchecked and row 2 is checked, so at
					// most one place is selected.
					for (int i = 0; i < places.size(); i++) {
						if(places.get(i).isChecked()){
							places.get(i).setChecked(false);
						}
						if(i==selectedIndex){
							places.get(i).setChecked(true);
						}
					}
					// setText fires afterTextChanged, which enables the issue button whenever the
					// place name is non-empty.
					addressEdit.setText(place.getName());
					selectedAddress = place.getAddress();
					// TYPE_NULL stops keyboard editing while a place is chosen, so the text stays
					// the chosen place's name and matches selectedIndex.
					addressEdit.setInputType(InputType.TYPE_NULL);
				}
				// Redraws the rows so the choose icons follow the new checked flags.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public AddressDialog(Context context, int theme,List<RecommendPlace> recommendPlaceList) {
		super(context, theme);	
		inflater = LayoutInflater.from(context);
		
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.dialog_createdate_address, null);
        this.setContentView(contentView);
        
        window = getWindow();  
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);

        // Copies only the references, so the checked flags set here change the caller's
        // RecommendPlace objects too.
        places.addAll(recommendPlaceList);
        
        initViews();
	}
	
	private void initViews(){
		addressEdit = (EditText) contentView.findViewById(R.id.createdate_address_et);
		addressList = (ListView) contentView.findViewById(R.id.createdate_address_lv);
		issueButton = (Button) contentView.findViewById(R.id.createdate_address_issue_btn);
		
		
		// With no recommended places the list is hidden, and only a typed address can be issued.
		if(places!=null&&places.size()>0)
			showPlaces();
		else
			addressList.setVisibility(View.GONE);
		
		addressEdit.addTextChangedListener(this);//监听edittext输入情况
		issueButton.setOnClickListener(this);
	}
	
	
	private void showPlaces(){
		adapter = new PlaceAdapter();
		addressList.setAdapter(adapter);
		addressList.setVisibility(View.VISIBLE);
		
		// Clears any checked flags left on the shared objects, so the dialog opens with no row
		// selected, matching selectedIndex = -1.
		for (int i = 0; i < places.size(); i++) {
			if(places.get(i).isChecked())
				places.get(i).setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable et) {
		// Runs after every change, including the setText calls made by the handler, so the button
		// state always follows the current text.
		if(et.toString().equals("")){//输入框内容为空时，按钮取消可点击状态
			issueButton.setEnabled(false);
			issueButton.setBackgroundResource(R.drawable.meet_btn_cancle_shape);
		}else {//输入框有内容时，按钮处于可点击状态
			issueButton.setEnabled(true);
			issueButton.setBackgroundResource(R.drawable.my_to);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createdate_address_issue_btn:
			// Text that is empty does nothing. Otherwise the index is the checked place's
			// position, or -1 for an address typed by hand.
			if(!TextUtils.isEmpty(addressEdit.getText().toString()))
			listener.onIssue(addressEdit.getText().toString(), selectedIndex);
			break;

		default:
			break;
		}
	}
	
	private class PlaceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object getItem(int position) {
			return places.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.createdate_address_listview_item, null);

                holder.container = (RelativeLayout) convertView.findViewById(R.id.createdate_address_item_rl);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.createdate_address_item_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.createdate_address_item_title);
                holder.chooseIcon = (ImageView) convertView.findViewById(R.id.createdate_address_item_choose_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads the row's place on every bind, so a recycled view shows the current name and
            // checked icon.
            final RecommendPlace place = places.get(position);
            holder.titleText.setText(place.getName());
            
            if(place.isChecked())
            	holder.chooseIcon.setImageResource(R.drawable.issuedynamic_btn_choose_pre2);
            else
            	holder.chooseIcon.setImageResource(R.drawable.issuedynamic_btn_choose_nor2);
    	        
            holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the row's position and place to the handler, which changes the
					// selection state on its thread.
					handler.obtainMessage(111,position,0,place).sendToTarget();
				}
			});
            // Passes the image URL through AppUtils2.filterImageUrl before it is parsed into a Uri
            // for the drawee view.
            holder.image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(place.getImageUrl())));
            return convertView;
		}

		/**
		 * Kept on the row view's tag so a recycled row reuses its child views without calling
		 * findViewById again.
		 */
		public class ViewHolder {
			private RelativeLayout container;
			private SimpleDraweeView image;
			private TextView titleText;
			private ImageView chooseIcon;
	    }
		
	}

	public void setListener(OnIssueListener listener){
		this.listener = listener;
	}
	
	public interface OnIssueListener{
		void onIssue(String address,int index);
	}
}
