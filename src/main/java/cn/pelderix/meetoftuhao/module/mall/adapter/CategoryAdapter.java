/*
 * Lists the mall's categories as rows, each with an icon and a label. A tap stores a JumpMall
 * built from the category's label and type in the static MyApplication.jumpMall field. It then
 * starts MallDetailActivity with an intent that has no extras, so the shared field is the only
 * carrier of the choice and the last tap wins.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * The mall's goods categories; a tap opens the category's goods (JumpMall type 1, the category's type).
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List<MallActivity.MallCategory> categories;

	public CategoryAdapter(Context context, List<MallActivity.MallCategory> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// Requires a non-null categories list.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its layout; the icon, the text and the listener below are all
			// set again for the new position.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_category_item, null);
		}
		final MallActivity.MallCategory category = categories.get(position);
		((ImageView) convertView.findViewById(R.id.mall_category_item_img)).setImageResource(category.iconResId);
		((TextView) convertView.findViewById(R.id.mall_category_item_tx)).setText(category.label);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// category.type is passed straight through as the key, with the label as the name.
				MyApplication.jumpMall = new JumpMall(1, category.label, category.type);
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
