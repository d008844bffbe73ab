/*
 * Shows a bottom-anchored list of four fixed decrypted strings, with the row at selectedIndex
 * drawn in a different text color. Tapping a row dismisses the dialog and calls
 * OnTimeSelectedListener with the string, the position minus one and the position itself. The
 * listener must be set before any row is tapped.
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
import java.util.List;

public class TimeDialog extends Dialog{

	private LayoutInflater inflater;
	private View contentView;
	private Window window = null;
	private ListView timeList;
	public OnTimeSelectedListener listener;
	private List<String> items;
	/**
	 * Marks the row to highlight. Only 0 to 3 match a row, because there are four items.
	 */
	private int selectedIndex;

	public TimeDialog(Context context, int theme, int selectedIndex) {
		super(context, theme);	
		inflater = LayoutInflater.from(context);
		this.selectedIndex = selectedIndex;
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_date_createdate_time, null);
        this.setContentView(contentView);
        
        window = getWindow();  
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        
        initViews();
	}
	
	void initViews(){
		timeList = (ListView) findViewById(R.id.date_createdate_time_item_listview);
		// The items are built here, so getCount is always 4 for this dialog.
		items = new ArrayList<>();
		items.add(StringDecryptor.decrypt(""));
		items.add(StringDecryptor.decrypt(""));
		items.add(StringDecryptor.decrypt(""));
		items.add(StringDecryptor.decrypt(""));
		
		TimeAdapter adapter = new TimeAdapter();
		timeList.setAdapter(adapter);
	}
	
	class TimeAdapter extends BaseAdapter{
		
		public class ViewHolder {
			public TextView timeText,topText;
			public LinearLayout container;
	    }

		@Override
		public int getCount() {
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
            // The colour is set on both branches so that a recycled row loses an old highlight.
            if(selectedIndex==position)
            	holder.timeText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            else
            	holder.timeText.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            
            
            // topText is hidden only on the first row and shown on the other three.
            if(position==0)
            	holder.topText.setVisibility(View.GONE);
            else
            	holder.topText.setVisibility(View.VISIBLE);
            
            holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					// time is position - 1 and id is position. For example, the first row gives
					// time -1 and id 0, and the last row gives time 2 and id 3.
					listener.onSelected(items.get(position), position-1,position);
				}
			});

            return convertView;
		}
	}
	

	public void setListener(OnTimeSelectedListener listener){
		this.listener = listener;
	}
	
	public interface OnTimeSelectedListener{
		/**
		 * time is offset by one from id, so callers can tell the first row apart through a
		 * negative time.
		 */
		void onSelected(String title,Integer time,int id);
	}
}
