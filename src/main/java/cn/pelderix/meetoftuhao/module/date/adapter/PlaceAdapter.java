/*
 * Lists RecommendPlace items with name, picture and a check icon chosen by each place's isChecked
 * flag. Tapping a row's container posts message 111 with the position and the place to the
 * handler. The adapter never changes the flag, so the screen must update the places and redraw the
 * list to move the check.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐地点列表(同 AddressDialog 的列表)：点一项发[111](位置, 地点)
 */
public class PlaceAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * Kept as given by setData, never null; getCount and getView read it directly.
	 */
	private List<RecommendPlace> places = new ArrayList<RecommendPlace>();

	public PlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		setData(places);
	}

	public void setData(List<RecommendPlace> places) {
		// A null list becomes empty, so the list shows no rows instead of failing.
		this.places = places == null ? new ArrayList<RecommendPlace>() : places;
		notifyDataSetChanged();
	}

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
			convertView = LayoutInflater.from(context).inflate(R.layout.createdate_address_listview_item, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.createdate_address_item_rl);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.createdate_address_item_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.createdate_address_item_title);
			holder.chooseIcon = (ImageView) convertView.findViewById(R.id.createdate_address_item_choose_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendPlace place = places.get(position);
		holder.titleText.setText(place.getName());
		// The icon is chosen again on every bind, so a recycled row never keeps another place's
		// check.
		holder.chooseIcon.setImageResource(place.isChecked() ? R.drawable.issuedynamic_btn_choose_pre2
				: R.drawable.issuedynamic_btn_choose_nor2);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the row position and obj is the place.
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		// The picture URL is passed through AppUtils2.filterImageUrl before the drawee loads it.
		holder.image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(place.getImageUrl())));
		return convertView;
	}

	class ViewHolder {
		RelativeLayout container;
		SimpleDraweeView image;
		TextView titleText;
		ImageView chooseIcon;
	}

	public interface OnStateListener {
		void onStateChanged(boolean is, boolean flag);
	}
}
