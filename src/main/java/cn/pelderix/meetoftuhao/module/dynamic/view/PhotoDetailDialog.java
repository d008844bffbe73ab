/*
 * Shows a list of MultiPictureBean pictures full screen in a ViewPager, one SimpleDraweeView per
 * page, with a label that follows the current page. The caller builds the dialog and then calls
 * setPictures with the list and a starting index. setPictures installs a new adapter over that
 * list, and both the adapter and the label read the shared pictures field. Each image loads either
 * from a local file or from a filtered network address, depending on the mode fixed at
 * construction, and a tap on any image dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片，左右滑动切换，点击关闭
 * localMode 为 true 时显示本地路径的图片(发表动态页)，否则显示网络原图
 */
public class PhotoDetailDialog extends Dialog {

	/**
	 * Fixed at construction; it decides for every page whether getPath or getUrl supplies the
	 * image.
	 */
	private boolean localMode;
	private ViewPager viewPager;
	private TextView indexText;
	/**
	 * Starts empty, so the adapter and label see zero pictures until setPictures replaces this
	 * field with the caller's list.
	 */
	private List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();

	public PhotoDetailDialog(Context context, Handler handler, boolean localMode) {
		// The fullscreen theme, together with the MATCH_PARENT window layout below, makes the
		// dialog cover the whole screen.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.localMode = localMode;
		setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		viewPager = (ViewPager) findViewById(R.id.photo_detail_dialog_viewpager);
		indexText = (TextView) findViewById(R.id.photo_detail_dialog_index_tx);
		// Keeps the label in step when the user swipes; setPictures sets the label for the
		// starting page itself.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	/**
	 * Call this before the dialog is shown; index is the 0-based page to open.
	 */
	public void setPictures(int index, List<MultiPictureBean> pictures) {
		this.pictures = pictures;
		viewPager.setAdapter(new PicturePagerAdapter());
		viewPager.setCurrentItem(index);
		// Set directly because onPageSelected does not fire when the pager is already on that
		// page, for example index 0 on a fresh adapter.
		showIndex(index);
	}

	private void showIndex(int position) {
		// The label is 1-based: position 2 in a list of 5 shows 3, the separator string, then 5.
		indexText.setText((position + 1) + StringDecryptor.decrypt("") + pictures.size());
	}

	class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// matches view and key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is built each time ViewPager asks for a page; destroyItem removes it
			// again when the page leaves the range the pager keeps.
			SimpleDraweeView image = new SimpleDraweeView(getContext());
			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			MultiPictureBean picture = pictures.get(position);
			if (localMode) {
				image.setImageURI(Uri.fromFile(new File(picture.getPath())));
			} else {
				image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(picture.getUrl())));
			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// The page must be added to the container here, because ViewPager only lays out
			// children that the adapter has added.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
