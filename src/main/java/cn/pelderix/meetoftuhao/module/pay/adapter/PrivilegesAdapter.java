/*
 * Renders a list of Privileges, one row per item, with a background drawable picked by position, a
 * title wrapped in fixed text, and a stack of TextViews built from the item's string list. The
 * constructor picks three or four backgrounds depending on a flag in MyApplication.userDataConfig,
 * and getView indexes that array by position, so the list may hold no more items than the array.
 * Rows are recycled through a view holder kept in the row's tag, which is why addContentLines
 * empties the content layout before adding lines.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter{
	private Context context;
	private List<Privileges> privileges;
	private Handler handler;
	/**
	 * Indexed by row position: four entries when getDataFlag() is 1, otherwise three.
	 */
	private int[] bgResIds;
	
	public PrivilegesAdapter(Context context,List<Privileges> privileges,Handler handler) {
		// A null config falls through to the three-entry branch.
		if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.getDataFlag() == 1){
			bgResIds = new int[]{
					R.drawable.member_bg_invitation,
					R.drawable.member_bg_party,
					R.drawable.member_bg_private_letter,
					R.drawable.member_bg_matchmaker,
			};
		}else{
			bgResIds = new int[]{
					R.drawable.member_bg_invitation,
					R.drawable.member_bg_party,
					R.drawable.member_bg_private_letter
			};
		}
		this.handler = handler;
		this.context = context;
		this.privileges = privileges;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PrivilegesViewHolder holder = null;
		if(convertView == null) {
			holder = new PrivilegesViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_privileges_item, null);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.vip_privileges_rl);
			holder.titleView = (TextView) convertView.findViewById(R.id.vip_privileges_title_tx);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.vip_privileges_content_ll);
			holder.bottomLine = convertView.findViewById(R.id.vip_privileges_bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (PrivilegesViewHolder) convertView.getTag();
		}
		
		Privileges p = privileges.get(position);
		// Position must be below bgResIds.length, or this throws ArrayIndexOutOfBoundsException.
		holder.rootLayout.setBackgroundResource(bgResIds[position]);
		holder.titleView.setText(StringDecryptor.decrypt("")+p.getName()+StringDecryptor.decrypt(""));
		addContentLines(p.getItems(),holder.contentLayout);
		// Only the last row shows its bottom line; with three items, positions 0 and 1 hide it and
		// position 2 shows it.
		if(privileges.size()>position+1){
			holder.bottomLine.setVisibility(View.GONE);
		}else{
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private void addContentLines(List<String> items,ViewGroup contentLayout){
		// a recycled row still holds the lines of its previous item
		contentLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			String content = items.get(i);
			SpannableString msp = new SpannableString(content);
			// Both markers must be found for colouring; the red span starts one character after
			// start and stops before end, so markers at 4 and 9 colour characters 5 to 8. The span
			// needs end at or after start+1.
			int start = content.indexOf(StringDecryptor.decrypt(""));
			int end = content.indexOf(StringDecryptor.decrypt(""));
			if(start!=-1&&end!=-1){
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
				msp.setSpan(colorSpan, start+1,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			TextView contextView = new TextView(context);
			ViewGroup.LayoutParams layoutParams;
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			contextView.setLayoutParams(layoutParams);
			// Every line gets the same colour parsed from a fixed string; only the span above
			// overrides part of it.
			contextView.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
			contextView.setTextSize(12);
			contextView.setText(msp);
			contentLayout.addView(contextView);
			
			// The last line gets a bottom margin of 28 instead of 10, leaving extra space below
			// the item's block.
			if(i==items.size()-1){
				AppUtils2.setMargins2(contextView, 0, 0, 0, 28);
			}else{
				AppUtils2.setMargins2(contextView, 0, 0, 0, 10);
			}
		}
	}

	@Override
	public int getCount() {
		return privileges.size();
	}

	@Override
	public Object getItem(int position) {
		return privileges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class PrivilegesViewHolder{
		private RelativeLayout rootLayout;
		private TextView titleView;
		private LinearLayout contentLayout;
		private View bottomLine;
	}
}
