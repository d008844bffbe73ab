/*
 * Thumbnail adapter tied to a separate large image view. Selection lives in each
 * MultiPictureBean's selected flag. The constructor shows the first selected picture, and a tap
 * moves the selection, shows the full url in the large view and redraws the thumbnails so the
 * highlight follows.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 多图动态的缩略图列表：点击缩略图选中它，并在大图中显示
 */
public class PictureAdapter extends BaseAdapter {

	private Context context;
	private SimpleDraweeView mainImage;
	private List<MultiPictureBean> pictures;
	private int itemSize;

	public PictureAdapter(Context context, SimpleDraweeView mainImage,
			List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.mainImage = mainImage;
		this.pictures = pictures;
		this.itemSize = itemSize;
		// Only the first selected picture is shown; with none selected, the large image is left as
		// it is.
		for (MultiPictureBean picture : pictures) {
			if (picture.isSelected()) {
				showPicture(picture);
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, null);
			// The size is set only when a row is inflated, so every cell uses the itemSize given
			// at construction.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
		}
		final MultiPictureBean picture = pictures.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
		image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(picture.getThumbUrl())));
		// The background is read from the flag on every bind, so a recycled row never keeps a
		// stale highlight.
		convertView.setBackgroundResource(picture.isSelected() ? R.color.subject_color : R.color.transparent);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag first keeps at most one picture selected.
				for (MultiPictureBean other : pictures) {
					other.setSelected(false);
				}
				picture.setSelected(true);
				showPicture(picture);
				// Rebinds all thumbnails so their backgrounds reflect the new selection.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void showPicture(MultiPictureBean picture) {
		// Shows the full-size url, while the thumbnails use getThumbUrl.
		mainImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(picture.getUrl())));
	}
}
