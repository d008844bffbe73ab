/*
 * Lists map search results by title, either nearby results or a keyword search, as set by the
 * nearby flag at construction. A row's tick shows only for a nearby result that is the very same
 * object as MapActivity's static selectedResult. A tap posts message 33 (nearby) or 34 (search)
 * with the result to the handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.Vector;

/**
 * 地图页的地点列表：周边结果点选发[33]，搜索结果点选发[34]，obj 为该地点；选中的周边地点打勾
 */
public class PoiListAdapter extends BaseAdapter {

	private Context context;
	private Vector<SearchResultObject.SearchResultData> results;
	private Handler handler;
	private boolean nearby;

	public PoiListAdapter(Context context, Vector<SearchResultObject.SearchResultData> results, Handler handler,
			boolean nearby) {
		this.context = context;
		// The Vector is kept, not copied, and getCount reads it live, so the screen must redraw
		// after changing it.
		this.results = results;
		this.handler = handler;
		this.nearby = nearby;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No ViewHolder: the two child views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_map_poi_item, null);
		}
		final SearchResultObject.SearchResultData data = results.get(position);
		TextView titleText = (TextView) convertView.findViewById(R.id.date_map_poi_title_tx);
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.date_map_poi_check_img);
		titleText.setText(data.title);
		// The match is by identity, so an equal result from a new search gets no tick.
		checkImage.setVisibility(nearby && data == MapActivity.selectedResult ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(nearby ? 33 : 34, data).sendToTarget();
			}
		});
		return convertView;
	}
}
