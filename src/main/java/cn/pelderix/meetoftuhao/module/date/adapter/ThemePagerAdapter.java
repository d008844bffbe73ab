/*
 * Feeds a ViewPager one full-size image per DateTheme, each made in instantiateItem and removed in
 * destroyItem. A tap on an image posts message 34 with its theme to the handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表里的主题推送：每页一张主题图，点击发[34](主题)
 */
public class ThemePagerAdapter extends PagerAdapter {

	private Context context;
	private Handler handler;
	/**
	 * Kept as given and read live by getCount.
	 */
	private List<DateTheme> themes;

	public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page's key object is the image view itself, so identity is enough to match them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(theme.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		// Each image fills the whole page.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the view added in instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}
}
