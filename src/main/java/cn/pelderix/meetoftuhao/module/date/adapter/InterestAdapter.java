/*
 * Shows each Interest's user in a row with avatar, nickname and age, reusing rows through a
 * ViewHolder. Tapping a row or its forward text posts message 11 or 12 with that User to the
 * screen's handler. setList swaps in a new list, treating null as empty, and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对某地感兴趣的人：点行发[11](User)看主页，点转发发[12](User)
 */
public class InterestAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<Interest> list = new ArrayList<Interest>();

	public InterestAdapter(Context context, List<Interest> list, Handler handler) {
		this.context = context;
		this.handler = handler;
		setList(list);
	}

	public void setList(List<Interest> list) {
		// A null list becomes empty, so getCount never meets null; a given list is kept as is, not
		// copied.
		this.list = list == null ? new ArrayList<Interest>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item after setList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_interest_item, null);
			holder = new ViewHolder();
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.interest_item_avatar_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.interest_item_name_tx);
			holder.ageText = (TextView) convertView.findViewById(R.id.interest_item_age_tx);
			holder.forwardText = (TextView) convertView.findViewById(R.id.interest_item_forward_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows the user held by the Interest at that position.
		final User user = list.get(position).getUser();
		holder.avatar.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getAvatar())));
		holder.nameText.setText(user.getNickname());
		// Concatenating with a string keeps setText from taking the age as a resource id.
		holder.ageText.setText("" + user.getAge());
		// The whole row is the click target; setting the listener on every bind makes a recycled
		// row report its current user.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		// Forwarding has its own target and message, separate from the row's tap.
		holder.forwardText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView avatar;
		TextView nameText, ageText, forwardText;
	}
}
