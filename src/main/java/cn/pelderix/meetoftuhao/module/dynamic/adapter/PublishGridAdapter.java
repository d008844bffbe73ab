/*
 * Grid adapter over a list of local image paths. Positions below paths.size() are photos with a
 * delete badge, and while fewer than max are chosen, one more position after them is an add cell.
 * Taps post Handler messages carrying the position in arg1. Changes the caller makes to paths show
 * only after the adapter is notified.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image2.BitmapUtils;

import java.util.LinkedList;

/**
 * 发表动态页已选图片的九宫格：图片后跟一个添加格，直到满 max 张
 * 114 预览(arg1 下标)，115 删除(arg1 下标)，1177 添加
 */
public class PublishGridAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * Shared with the caller, and only read here.
	 */
	private LinkedList<String> paths;
	private int max;
	private int itemSize;

	public PublishGridAdapter(Context context, Handler handler, LinkedList<String> paths, int max) {
		this.context = context;
		this.handler = handler;
		this.paths = paths;
		this.max = max;
		// Three cells share the screen width minus 78dp: a width of 1080 with 234px for 78dp gives
		// 282px per cell.
		itemSize = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dp2px(78)) / 3;
	}

	@Override
	public int getCount() {
		// With max 9, four paths give 5 cells, the last one being the add cell; nine paths give 9
		// cells and no add cell.
		return paths.size() < max ? paths.size() + 1 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so getItem returns null for it.
		return position < paths.size() ? paths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_grid_item, null);
			// AbsListView params give each cell a fixed square size inside the grid.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.publish_grid_item_img);
		ImageView deleteImage = (ImageView) convertView.findViewById(R.id.publish_grid_item_delete_img);
		if (position < paths.size()) {
			// The image is decoded, sampled down to the cell size, on every bind.
			image.setImageBitmap(BitmapUtils.decodeSampledBitmap(paths.get(position), itemSize, itemSize));
			deleteImage.setVisibility(View.VISIBLE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured at bind time. Listeners are rebound on each call, so a
					// recycled cell sends its current index.
					handler.obtainMessage(114, position, 0).sendToTarget();
				}
			});
			deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(115, position, 0).sendToTarget();
				}
			});
		} else {
			image.setImageResource(R.drawable.dynamic_publish_add);
			// A recycled photo cell keeps its old delete listener, but the badge is GONE here, so
			// it cannot be tapped.
			deleteImage.setVisibility(View.GONE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(1177).sendToTarget();
				}
			});
		}
		return convertView;
	}
}
