/*
 * Renders purchasable VipTag entries; each row shows name, remark and tag description, a buy
 * button with a formatted price, and labels chosen from the tag's level, icon text and type. When
 * a UserCashCoupon is set through setCoupon, each row's price is reduced by the coupon amount,
 * floored at zero, a discount image is shown, and the list is redrawn. Tapping a row sends message
 * 123 with the row position as its obj to the handler given to the constructor. For type 1 tags
 * the remark is replaced with a count from getRemainingStock that falls through the day.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class VipTagAdapter extends BaseAdapter{
	
	private Context context;
	private List<VipTag> tags;
	private Handler handler;
	/**
	 * Null means no discount; changed only through setCoupon.
	 */
	private UserCashCoupon coupon;
	
	public VipTagAdapter(Context context,List<VipTag> tags,Handler handler) {
		this.context = context;
		this.tags = tags;
		this.handler = handler;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VipTagViewHolder holder = null;
		if(convertView == null) {
			holder = new VipTagViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_tag_item, null);
			holder.priceView = (TextView) convertView.findViewById(R.id.vip_tag_item_univalent_tx);
			holder.buyButton = (Button) convertView.findViewById(R.id.vip_tag_item_buy_btn);
			holder.typeDescView = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_type_desc);
			holder.descView = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_desc);
			holder.labelOneView = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_one_img);
			holder.labelTwoView = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_two_img);
			holder.labelThreeView = (TextView) convertView.findViewById(R.id.vip_tag_item_label_three_tv);
			holder.youhuiView = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_youhui_img);
			holder.buyTextView = (TextView) convertView.findViewById(R.id.vip_tag_item_buy_tx);
			convertView.setTag(holder);
		} else {
			holder = (VipTagViewHolder) convertView.getTag();
		}
		
		VipTag vipTag = tags.get(position);
		holder.typeDescView.setText(vipTag.getTagName());
		holder.descView.setText(vipTag.getRemark());
		holder.priceView.setText(vipTag.getTagDesc());
		
		DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
		if(this.coupon != null){
			// Price 68 with a 10 coupon shows 58; price 30 with a 50 coupon gives -20 and shows 0.
			double price = vipTag.getPrice() - this.coupon.getAmount();
			holder.buyButton.setText(StringDecryptor.decrypt("")+df.format(price > 0 ? price: 0));

		}else{
			holder.buyButton.setText(StringDecryptor.decrypt("")+df.format(vipTag.getPrice()));
		}
		
		//Level为0的时候不设置里面的内容
		if(vipTag.getLevel() == 0){
			// All three labels and the buy text are hidden, but the discount image is still set
			// below.
			holder.labelOneView.setVisibility(View.GONE);
			holder.labelTwoView.setVisibility(View.GONE);
			holder.labelThreeView.setVisibility(View.GONE);
			holder.buyTextView.setVisibility(View.GONE);
		}else{
			// The buy text stays hidden in this branch too, though its text is still filled from
			// linkUrl or a fixed fallback.
			holder.buyTextView.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(vipTag.getLinkUrl())){
				holder.buyTextView.setText(vipTag.getLinkUrl());
			}else{
				holder.buyTextView.setText(StringDecryptor.decrypt(""));
			}
					
			// A non-empty iconUrl is shown as text in labelThreeView instead of the two images.
			if(!TextUtils.isEmpty(vipTag.getIconUrl())){
				holder.labelOneView.setVisibility(View.GONE);
				holder.labelTwoView.setVisibility(View.GONE);
				holder.labelThreeView.setVisibility(View.VISIBLE);
				holder.labelThreeView.setText(vipTag.getIconUrl());
			}else{
				holder.labelTwoView.setVisibility(View.VISIBLE);
				holder.labelThreeView.setVisibility(View.GONE);
				if(vipTag.getTagType() == 1){
					holder.labelOneView.setVisibility(View.VISIBLE);
					holder.labelOneView.setImageResource(R.drawable.vip_label_1);
					holder.labelTwoView.setImageResource(R.drawable.vip_label_2);
					// Overwrites the remark set above with a formatted string holding the current
					// stock count.
					holder.descView.setText(AppUtils2.
							getFormattedString(context,new String[] {getRemainingStock()}, R.string.buy_vip_random_num));
				}else if(vipTag.getTagType() == 3){ 
					holder.labelOneView.setVisibility(View.GONE);
					holder.labelTwoView.setImageResource(R.drawable.vip_label_calculate);
				}else{
					holder.labelOneView.setVisibility(View.GONE);
					holder.labelTwoView.setImageResource(R.drawable.vip_label_2);
				}
			}
		}
		//奖励金额
		if(this.coupon != null){
			holder.youhuiView.setVisibility(View.VISIBLE);
		}else{
			holder.youhuiView.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so the captured position matches the row's current
		// item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(123, position).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * With start 0, end 24 and cap 50, the count is round(50*(24-hour)/24) for the device's local
	 * hour, floored at 5: hour 0 gives 50, hour 12 gives 25, hour 22 gives 4, raised to 5. The
	 * result stays between 5 and 50.
	 */
	private String getRemainingStock(){
		int start = 0;
		int end = 18;
		end+=6;
		int cap = 50;
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);//小时
		// Double.valueOf makes the division floating-point so the rounding sees the fraction.
		long outs = Math.round(Double.valueOf(cap)*(end-hour)/(end-start));
		if(outs < 5)outs = 5;
		return outs+"";
	}
	
	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public UserCashCoupon getCoupon() {
		return coupon;
	}

	/**
	 * Passing null removes the discount; notifyDataSetChanged redraws all rows with the new
	 * prices.
	 */
	public void setCoupon(UserCashCoupon coupon) {
		this.coupon = coupon;
		notifyDataSetChanged();
	}
	
	class VipTagViewHolder{
		private TextView typeDescView;
		private TextView descView;
		private TextView priceView;
		private TextView buyTextView;
		private Button buyButton;
		private ImageView labelOneView;
		private ImageView labelTwoView;
		private TextView labelThreeView;
		private ImageView youhuiView;
	}
}
