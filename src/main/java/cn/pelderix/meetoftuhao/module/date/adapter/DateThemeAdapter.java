/*
 * Binds a paged list of DateTheme items to full-width banner rows whose height keeps a 710:300
 * width-to-height ratio. The constructor works out the row height and first-row margin once from
 * screen width and density, and getView then applies them to each row along with the image,
 * minimum cost and new/hot markers. A tap posts a Message with code 666 to the given Handler
 * carrying the row position and the theme, so the owner of that Handler decides what happens.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PageAdapter<DateTheme>{

	private PageList<DateTheme> pageList2;
	private int itemHeight;
	private int itemTopMargin;
	private Handler handler;

	
	public DateThemeAdapter(Context context,PageList<DateTheme> pageList2,Handler handler,String cacheName) {
		super(context, pageList2,cacheName);
		this.pageList2 = pageList2;
		this.handler=handler;
			int margin = dpToPx(context, 20);
		// The context must be an Activity, since the cast fails for any other Context.
		int screenWidth  = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// Height follows a 710:300 ratio of the width minus the 20dp margin, e.g. 1080px at
		// density 3: (1080 - 60) * 300 / 710 = 430px.
		itemHeight = (screenWidth-margin) * 300/710;
		itemTopMargin = dpToPx(context, 10);
	}

	@Override
	public int getCount() {

		// Counts items straight from the page list held in pageList2.
		return pageList2.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DateTheme; the theme is read from pageList2 in
		// getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DateThemeViewHolder viewHolder = null;
		final DateTheme dateTheme = pageList2.getItem(position);
		if (convertView == null){
			viewHolder = new DateThemeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, null);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
			viewHolder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
			viewHolder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
			viewHolder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
			viewHolder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			viewHolder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DateThemeViewHolder) convertView.getTag();
		}
		
		// Fresh layout params on each bind ensure that only position 0 gets the top margin, even
		// when a recycled first-row view is reused lower down.
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if (position == 0) {
			itemParam.topMargin = itemTopMargin;
		}
		viewHolder.itemLayout.setLayoutParams(itemParam);
		
		//主题图片
		viewHolder.backgroundImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(dateTheme.getImageUrl())));
		
		viewHolder.maxText.setVisibility(View.GONE);
		
		// The minimum cost is appended to a fixed prefix.
		viewHolder.minText.setText(StringDecryptor.decrypt("")+dateTheme.getMinCost());
		
		//新主题点点
		int newVisi = dateTheme.getIsNew() == true?View.VISIBLE:View.GONE;
		viewHolder.newImage.setVisibility(newVisi);
		
		//热门点点
		int hotVisi = dateTheme.getIsHot() == true?View.VISIBLE:View.GONE;
		viewHolder.hotImage.setVisibility(hotVisi);
	
		//item监听
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Posts what=666 with arg1 0, the position in arg2 and the theme as obj.
				handler.obtainMessage(666, 0 ,position,dateTheme).sendToTarget();	
			}
		});
		
		return convertView;
	}
	
	
	 class DateThemeViewHolder {
		public RelativeLayout itemLayout;
		public SimpleDraweeView backgroundImage;
		public TextView maxText;
		public ImageView newImage;
		public ImageView hotImage;
		public TextView minText;
	}



	/**
	 * Converts dp to whole pixels, rounding to nearest: 20dp at density 3 gives (int) 60.5 = 60.
	 */
	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public String getItemKey(DateTheme item) {
		// Item key is the theme id as a string.
		return item.getId()+"";
	}

	
	@Override
	public String getCacheName() {
		return getPageList().nextPage;
	}


	@Override
	public String getGroupName() {
		return StringDecryptor.decrypt("");
	}

}
