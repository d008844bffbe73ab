/*
 * Lists brands as text rows for an AdapterView. A tap on a row stores a JumpMall for that brand in
 * the static MyApplication.jumpMall field and then starts MallDetailActivity with an intent that
 * has no extras. The jump parameters therefore travel only through that shared field, and each tap
 * overwrites it.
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
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * The mall's brands; a tap opens the brand's goods (JumpMall type 2, the brand's id).
 */
public class BrandAdapter extends BaseAdapter {

	private Context context;
	private List<Brand> brands;

	public BrandAdapter(Context context, List<Brand> brands) {
		this.context = context;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return brands == null ? 0 : brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused. When convertView is given, only its text and its click listener are
		// replaced, so a recycled row never keeps an earlier brand's tap.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_label_item, null);
		}
		final Brand brand = brands.get(position);
		((TextView) convertView.findViewById(R.id.mall_label_item_tx)).setText(brand.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand id goes through Long.valueOf before being stored as the long key.
				MyApplication.jumpMall = new JumpMall(2, brand.getName(), Long.valueOf(brand.getId()).longValue());
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
