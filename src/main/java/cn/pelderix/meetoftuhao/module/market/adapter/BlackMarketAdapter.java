/*
 * A list adapter that shows one string per row in a popup list and reports row taps to a Handler
 * instead of handling them itself. Each row reuses its inflated view through a ViewHolder kept in
 * the view's tag. Every bind attaches a fresh click listener that holds that row's position.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BlackMarketAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data;
	private Handler handler;

	public BlackMarketAdapter() {

	}

	public BlackMarketAdapter(Context c, Handler handler, List<String> data) {
		this.context = c;
		this.handler = handler;
		// The list passed in must be an ArrayList, or this cast throws ClassCastException. The
		// adapter keeps the caller's list itself, so changes to it appear after
		// notifyDataSetChanged.
		this.data = (ArrayList<String>) data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_tradingmarket_blackmarket_pop_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.yh_market_main_pop_item_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(data.get(position));
		// A new listener is set on every bind, because a recycled view may have been showing a
		// different position.
		convertView.setOnClickListener(new PopItemClickListener(position));
		return convertView;
	}

	class ViewHolder {
		public TextView textView;
	}

	class PopItemClickListener implements View.OnClickListener {
		private int position;

		public PopItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// message 443 carries the clicked position in arg1
			handler.obtainMessage(443, position, 0).sendToTarget();
			Logger.log(StringDecryptor.decrypt(""), position + "");
		}
	}
}
