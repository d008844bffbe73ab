/*
 * Binds a list of PhoneBillName entries to vip_list_item rows, one row per entry, showing each
 * entry's name, description and amount. getView reuses recycled rows through a view holder kept in
 * the row's tag, so the three findViewById lookups happen only when a row is first inflated.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * 话费获奖名单
 */
public class VipListAdapter extends BaseAdapter {
	private Context context;
	private List<PhoneBillName> names;
	private Handler handler;

	public VipListAdapter(Context context, List<PhoneBillName> names, Handler handler) {
		this.context = context;
		this.names = names;
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipListViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored as the tag. Otherwise the tag already holds the holder set when that row
		// was made.
		if (convertView == null) {
			holder = new VipListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.vip_list_item_name_tx);
			holder.descView = (TextView) convertView.findViewById(R.id.vip_list_item_desc_tx);
			holder.amountView = (TextView) convertView.findViewById(R.id.vip_list_item_amount_tx);
			convertView.setTag(holder);
		} else {
			holder = (VipListViewHolder) convertView.getTag();
		}

		PhoneBillName name = names.get(position);
		holder.nameView.setText(name.getName());
		holder.descView.setText(name.getDescription());
		// Concatenation turns the amount into a String before it is shown, whatever type getAmount
		// returns.
		holder.amountView.setText("" + name.getAmount());
		return convertView;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class VipListViewHolder {
		private TextView nameView;
		private TextView descView;
		private TextView amountView;
	}
}
