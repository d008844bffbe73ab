/*
 * Renders one row of the album list: a cover thumbnail, the album name and its count, with a
 * highlighted background for the selected album. bind pulls these from a PhotoAlbum. loadImage
 * uses isSmallImage to choose between a Fresco SimpleDraweeView and a Universal Image Loader
 * ImageView, showing one and hiding the other.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoAlbum;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.ImagePipelineHelper;
import frame.image2.BitmapUtils;

public class AlbumItem extends LinearLayout {
	
	private LinearLayout itemLayout;
	private SimpleDraweeView thumbnailView;
	private ImageView imageView;
	private TextView nameView;
	private TextView countView;
	
	public AlbumItem(Context context) {
		this(context, null);
	}

	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates the row layout into this LinearLayout itself, so the child views exist before
		// the findViewById calls below.
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
		itemLayout = (LinearLayout) findViewById(R.id.photo_album_item_ly);
		thumbnailView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
		imageView = (ImageView) findViewById(R.id.photo_album_item_img);
		nameView = (TextView) findViewById(R.id.photo_album_item_name);
		countView = (TextView) findViewById(R.id.photo_album_item_num);
		// Caps the name at 61.8% of screen width; on a 1080-pixel screen that is (int) 667.44 =
		// 667 pixels.
		nameView.setMaxWidth((int) (MyApplication.deviceInfo.width * 0.618));//宽度自适应，最多占61.8%
	}

	public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	public void loadImage(String imagePath, int size){
		// Appending an empty literal turns a null path into the text null, so isSmallImage never
		// calls toLowerCase on a null reference.
		if(isSmallImage(imagePath + "")){
			imageView.setVisibility(View.GONE);
			thumbnailView.setVisibility(View.VISIBLE);
			com.facebook.drawee.interfaces.DraweeController controller = ImagePipelineHelper.loadImage(thumbnailView, 
					Uri.parse(StringDecryptor.decrypt("") + imagePath), size, size);
			thumbnailView.setController(controller);
		}else {
			thumbnailView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// Relies on ImageLoader having been initialised, which PhotoSelectorActivity does in
			// onCreate before its adapters are attached.
			ImageLoader.getInstance().displayImage(StringDecryptor.decrypt("")+imagePath, imageView);
		}
	}

	private boolean isSmallImage(String path) {
		String lowerPath = path.toLowerCase();
		// Paths without either of the two accepted endings go to the ImageLoader branch without
		// decoding bounds.
		if (!lowerPath.endsWith(StringDecryptor.decrypt("")) && !lowerPath.endsWith(StringDecryptor.decrypt("")))
			return false;

		BitmapFactory.Options op = BitmapUtils.getBitmapOptions(path);
		// An image wider or taller than the device's maxImageSize also goes to ImageLoader, while
		// null options count as small.
		if (op != null && (op.outWidth > MyApplication.deviceInfo.maxImageSize || op.outHeight > MyApplication.deviceInfo.maxImageSize)) {
			return false;
		}
		return true;
	}
	
	public void bind(PhotoAlbum folder, int size){
		loadImage(folder.getCoverPath(), size);
		setName(folder.getName());
		setCount(folder.getCount());
		setHighlighted(folder.isSelected());
	}
	
	public void setName(CharSequence text){
		nameView.setText(text);
	}
	
	public void setCount(int count){
		countView.setText(StringDecryptor.decrypt("") + count + StringDecryptor.decrypt(""));
	}
	
	public void setHighlighted(boolean isHighlighted){
		if(isHighlighted){
			itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
		}else{
			itemLayout.setBackgroundColor(Color.WHITE);
		}
	}
}
