/*
 * Shows a pager of home-screen ad images, one page per Ad in the list given to the constructor,
 * and reports a tapped ad to the caller's Handler. All pages are inflated up front;
 * instantiateItem then binds the image and click listener each time the pager asks for a page.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页幻灯adapter
 */
public class AdsPagerAdapter extends PagerAdapter {

	/**
	 * Built once in createViews with one inflated page per ad, so getCount follows the ad list's
	 * size at construction time.
	 */
	private List<View> views;
	private Context context;
	private List<Ad> ads;
	private SimpleDraweeView imageView;
	private Handler handler;
	
	public AdsPagerAdapter(Context c, Handler handler, List<Ad> ads) {
		this.context = c;
		this.handler = handler;
		this.ads = ads;
		createViews();
	}

	private void createViews() {
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < ads.size(); i++) {
			View view = inflater.inflate(R.layout.yh_base_home_ads_imageview, null);
			views.add(view);
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		imageView = (SimpleDraweeView) view.findViewById(R.id.home_ads_imageview);
		imageView.setImageURI(Uri.parse(AppUtils2.filterImageUrl(ads.get(position).getImageUrl())));
		// Detaching first keeps addView from failing when this page is still a child of this
		// container.
		container.removeView(views.get(position));
		container.addView(views.get(position));
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message what 33 carries the tapped Ad as obj.
				handler.obtainMessage(33, ads.get(position)).sendToTarget();
				
			}
		});
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// instantiateItem returns the page View itself as its key, so an identity comparison
		// matches it.
		return v == obj;
	}

}
