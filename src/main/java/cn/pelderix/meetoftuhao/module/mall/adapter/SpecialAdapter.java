/*
 * Lists specials, held as Comment beans, as text rows that show each bean's content. A tap stores
 * a JumpMall built from that content and the special's id in the static MyApplication.jumpMall
 * field. It then starts MallDetailActivity with a bare intent, so the choice travels only through
 * that shared field.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Comment;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * The mall's specials; a tap opens the special's goods (JumpMall type 3, the special's id).
 */
public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> specials;

	public SpecialAdapter(Context context, List<Comment> specials) {
		this.context = context;
		this.specials = specials;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return specials == null ? 0 : specials.size();
	}

	@Override
	public Object getItem(int position) {
		return specials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row gets new text and a new listener, so its tap always matches the special now
		// shown.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_label_item, null);
		}
		final Comment special = specials.get(position);
		((TextView) convertView.findViewById(R.id.mall_label_item_tx)).setText(special.getContent());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The special's id goes through Long.valueOf to become the long key.
				MyApplication.jumpMall = new JumpMall(3, special.getContent(), Long.valueOf(special.getId()).longValue());
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
