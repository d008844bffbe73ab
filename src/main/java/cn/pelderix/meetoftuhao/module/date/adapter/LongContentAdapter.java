/*
 * Shows a detail body as a list of sections, each holding optional text and an optional image.
 * getView shows whichever parts a section has, sizes each image to a fixed content width while
 * keeping the section's stated aspect ratio, and loads it through Fresco at half that size. The
 * bottom margin below an image looks at the next section, so consecutive images get a different
 * gap from an image followed by text.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class LongContentAdapter extends BaseAdapter {

	private Context context;
	private List<LongContentSection> sections;
	private int imageWidth;

	public LongContentAdapter(Context context, List<LongContentSection> sections) {
		this.context = context;
		// A null list becomes an empty one, so getCount can call size() without a null check.
		this.sections = sections == null ? new ArrayList<LongContentSection>() : sections;
		// Images take the screen width minus 24dp, the same for every section.
		imageWidth = MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dipToPixels(24);
	}
	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LongContentViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_content_item, null);
			viewHolder = new LongContentViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.yh_theme_detail_content_tv);
			viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.yh_theme_detail_content_img);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (LongContentViewHolder) convertView.getTag();
		}
		
		LongContentSection section = sections.get(position);
		
		//设置文字
		if(textLength(section.getText()) > 0){
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.textView.setText(section.getText());
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.textView.getLayoutParams();
			layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
		}else{
			viewHolder.textView.setVisibility(View.GONE);
		}
		//设置图片
		if(textLength(section.getImageUrl()) > 0){
			viewHolder.imageView.setVisibility(View.VISIBLE);
			// Clears the image a recycled row still holds before the new request loads.
			viewHolder.imageView.setImageBitmap(null);
			int w = section.getWidth();
			int h = section.getHeight();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
			layoutParams.width = imageWidth;
			// Height keeps the source ratio: w=800, h=600 and imageWidth=1008 give 600 * 1008 /
			// 800 = 756; a missing or zero size falls back to a square.
			layoutParams.height = w > 0 && h > 0 ? h * imageWidth / w : imageWidth;

			// Decodes at half the display size, e.g. 504 x 378 for the example above, to reduce
			// bitmap memory.
			ImageRequest bitMapRequest = ImageRequestBuilder
			.newBuilderWithSource(Uri.parse(AppUtils2.filterImageUrl(section.getImageUrl())))
			.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(imageWidth/2, layoutParams.height/ 2)).build();
			com.facebook.drawee.interfaces.DraweeController draweeController =  com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
					.setImageRequest(bitMapRequest)
					.setOldController(viewHolder.imageView.getController())
					.build();
			viewHolder.imageView.setController(draweeController);
			// An image followed directly by an image-only section uses the img-to-img gap; any
			// other next section, or none, uses the text-to-img gap.
			if(sections.size() > position + 1 && textLength(sections.get(position + 1).getText()) == 0 && textLength(sections.get(position + 1).getImageUrl()) > 0){//防止连续两张图片是，第一张没有bottomMargin
				layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.ddlc_img_to_img);
			}else{
				layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
			}
			viewHolder.imageView.setLayoutParams(layoutParams);
		}else{
			viewHolder.imageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private int textLength(String str){
		return str == null ? 0 : str.length();
	}
	
	/**
	 * Replaces the section list and redraws; unlike the constructor, this does not replace null
	 * with an empty list.
	 */
	public void setSections(List<LongContentSection> sections) {
		this.sections = sections;
		notifyDataSetChanged();
	}

	class LongContentViewHolder {
		private TextView textView;
		private SimpleDraweeView imageView;
	}

	
}
