/*
 * Shows a bottom-anchored list of the caller's strings, with the row at selectedIndex drawn in a
 * different text color. Tapping a row dismisses the dialog and then passes that row's string and
 * position to OnDateSelectedListener. The listener must be set before any row is tapped, because
 * the click calls it directly.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.ArrayList;

public class DateDialog extends Dialog{

	private LayoutInflater inflater;
	private View contentView;
	private Window window = null;
	private ListView dateList;
	public OnDateSelectedListener listener;
	private ArrayList<String> items;
	/**
	 * Marks the row at this position as selected. A value outside 0 to items.size()-1 highlights
	 * no row.
	 */
	private int selectedIndex;

	public DateDialog(Context context, int theme,ArrayList<String> items,int selectedIndex) {
		super(context, theme);
		this.items = items;
		this.selectedIndex = selectedIndex;
		inflater = LayoutInflater.from(context);
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_date_createdate_date, null);
        this.setContentView(contentView);
        
        window = getWindow();  
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);   
        initViews();
	}
	
	void initViews(){
		// findViewById on the dialog itself works here because the content view was already set in
		// the constructor.
		dateList = (ListView) findViewById(R.id.date_createdate_date_listview);
		DateAdapter adapter = new DateAdapter();
		dateList.setAdapter(adapter);
	}

	class DateAdapter extends BaseAdapter{
		public class ViewHolder {
			public TextView timeText,topText;
			public LinearLayout container;
	    }
		
		@Override
		public int getCount() {
			// Uses the caller's list as it is, so the list cannot be null and its size sets the
			// row count.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.yh_date_createdate_time_item, null);

                holder.timeText = (TextView) convertView.findViewById(R.id.createdate_item_time_tx);
                holder.container = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
                holder.topText = (TextView) convertView.findViewById(R.id.createdate_item_top_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.timeText.setText(items.get(position));
            // Picks one of two decrypted colour strings depending on whether this row is the
            // selected one. The colour is set on every bind so recycled rows do not keep a stale
            // highlight.
            if(selectedIndex==position)
            	holder.timeText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            else
            	holder.timeText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            
            // topText is hidden only on the first row and shown on every other row.
            if(position==0)
            	holder.topText.setVisibility(View.GONE);
            else
            	holder.topText.setVisibility(View.VISIBLE);
            
            holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first and then reports the choice. The position is boxed to
					// Integer as the day argument.
					dismiss();
					listener.onSelected(items.get(position),position);
				}
			});
            
            return convertView;
		}
	}
	
	public void setListener(OnDateSelectedListener listener){
		this.listener = listener;
	}
	
	public interface OnDateSelectedListener{
		/**
		 * day is the row position passed in from the click handler.
		 */
		void onSelected(String title,Integer day);
	}
}
