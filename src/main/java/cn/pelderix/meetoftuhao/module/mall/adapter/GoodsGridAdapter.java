/*
 * Lays out a paged list of goods two per list row: getCount halves the item count rounding up, and
 * getView binds item 2p to the left half and item 2p+1 to the right half, hiding the right half
 * when it would run past the end. Each half is drawn as a square whose side comes from the screen
 * width. A tap on either half's image or bottom area posts a message with what 111 and that Goods
 * to the Handler given to the constructor, so the owner of that Handler decides what the tap does.
 * Within each half, prices, tag badge and sex icon are all chosen from fields of the bound Goods;
 * the overrides at the end supply the cache name, group name and per-item key that PageAdapter
 * asks for.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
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
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;

import java.text.DecimalFormat;

@TargetApi(8)
public class GoodsGridAdapter extends PageAdapter<Goods> {

	/**
	 * Side length in pixels of each square half: half the device width minus the 24dp margin, e.g.
	 * on a 1080-pixel-wide screen where dpToPx(24) is 72, 540 - 72 = 468.
	 */
	private int itemWidth;
	/**
	 * Receives every tap message from getView; it is used on each click, so it must not be null.
	 */
	private Handler handler;
	public GoodsGridAdapter(Context context,
			PageList<Goods> dataList,Handler handler) {
		super(context, dataList);
		this.handler=handler;
		ScreenInfo deviceInfo= MyApplication.deviceInfo;
		int margin=deviceInfo.dpToPx(24);
		itemWidth=deviceInfo.deviceWidth/2-margin;
		Logger.log("",StringDecryptor.decrypt("")+itemWidth);
	}

	// each row shows two goods side by side
	@Override
	public int getCount() {
		// Rounds up so an odd last item still gets a row: 5 goods give (5 + 1) / 2 = 3 rows, 4
		// give 2, and 0 give 0.
		return (pageList.getItemCount() +1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a Goods, since one row holds two goods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(8)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is inflated; recycled rows reuse the holder stored
		// in the tag, so every field set below must be reset on each bind.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_detail_item, null);
			holder.leftBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll);
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly);
			holder.leftRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
			holder.leftHornImage = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
			holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
			holder.leftTagImage = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img);
			holder.leftNameText = (TextView) convertView.findViewById(R.id.detail_item_left_name_text);
			holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly);
			holder.leftFcoinText=(TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx);
			holder.leftCoinLayout=(LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly);
			holder.leftCoinText=(TextView) convertView.findViewById(R.id.detail_item_left_coin_tx);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly);
			holder.rightBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
			holder.rightRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
			holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
			holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
			holder.rightTagImage = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img);
			holder.rightNameText = (TextView) convertView.findViewById(R.id.detail_item_right_name_text);
			holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly);
			holder.rightFcoinText=(TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx);
			holder.rightCoinLayout=(LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly);
			holder.rightCoinText=(TextView) convertView.findViewById(R.id.detail_item_right_coin_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The left index 2p always exists: with n goods the last row is (n + 1) / 2 - 1, so 2p is
		// at most n - 1.
		final Goods goods=getItemAt(position*2);

		// Fresh square params are applied on every bind so both halves keep the itemWidth side
		// whatever the layout file declares.
		holder.leftRelative.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		holder.rightRelative.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

		holder.leftNameText.setText(""+goods.getName());
		// Both price layouts are hidden first so a recycled row does not keep the previous goods'
		// prices; only non-zero prices are shown again below.
		holder.leftCoinLayout.setVisibility(View.GONE);
		holder.leftFcoinLayout.setVisibility(View.GONE);
		holder.leftImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(goods.getImageUrl())));
		// Listeners are replaced on each bind so that they capture the goods now shown, not the
		// one from an earlier bind of this view.
		holder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, goods).sendToTarget();
			}
		});
		holder.leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, goods).sendToTarget();
			}
		});
		// A price of exactly 0.0 hides its layout; when the goods has both prices, both layouts
		// are visible.
		if(goods.getCoinPrice()!=0.0){
			holder.leftCoinLayout.setVisibility(View.VISIBLE);
			holder.leftCoinText.setText(formatPrice(goods.getCoinPrice())+ StringDecryptor.decrypt(""));
		}
		if(goods.getFcoinPrice()!=0.0){
		holder.leftFcoinLayout.setVisibility(View.VISIBLE);
			holder.leftFcoinText.setText(formatPrice(goods.getFcoinPrice())+ StringDecryptor.decrypt(""));
		}
		// When both sex flags are set no icon is shown; when just one is set, the matching icon
		// is.
		if(goods.getForMale()!=0&&goods.getForFemale()!=0){
			holder.leftHornImage.setVisibility(View.GONE);
		}else if(goods.getForMale()!=0){
			holder.leftHornImage.setVisibility(View.VISIBLE);
			holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
		}else  if(goods.getForFemale()!=0){
			holder.leftHornImage.setVisibility(View.VISIBLE);
			holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
		}
		// The null check comes before the switch because switching on the Integer unboxes it.
		// Codes 0 and 2 to 7 pick a badge, while 1 and any other value hide it.
		if(goods.getTagType()!=null){
			holder.leftTagImage.setVisibility(View.VISIBLE);
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			switch (goods.getTagType()){
				case 0:
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
					break;
				case 1:
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					holder.leftTagImage.setVisibility(View.GONE);
					break;
				case 2:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
					break;
				case 3:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
					break;
				case 4:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
					break;
				case 5:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
					break;
				case 6:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
					break;
				case 7:
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
					break;
				default:
					holder.leftTagImage.setVisibility(View.GONE);
					break;
			}
		}else {
			holder.leftTagImage.setVisibility(View.GONE);
		}

		// With 5 goods, row 2 has left index 4 and right index 5, which is not below 5, so the
		// right half is hidden.
		int rightIndex=position*2+1;
		if (rightIndex >= pageList.getItemCount()) {
			holder.rightLayout.setVisibility(View.GONE);
		} else {
			// Made visible again because this recycled row may have been the short last row
			// before.
			holder.rightLayout.setVisibility(View.VISIBLE);
			final Goods goods1=pageList.getItem(rightIndex);
			if(goods1.getTagType()!=null){
				holder.rightTagImage.setVisibility(View.VISIBLE);
				switch (goods1.getTagType()){
					case 0:holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
						break;
					case 1:holder.rightTagImage.setVisibility(View.GONE);
						break;
					case 2:holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
						break;
					case 3:holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
						break;
					case 4:holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
						break;
					case 5:holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
						break;
					case 6:holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
						break;
					case 7:holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
						break;
					default:
						holder.rightTagImage.setVisibility(View.GONE);
						break;
				}
			}else {
				holder.rightTagImage.setVisibility(View.GONE);
			}
			holder.rightNameText.setText(""+goods1.getName());
			holder.rightCoinLayout.setVisibility(View.GONE);
			holder.rightFcoinLayout.setVisibility(View.GONE);
			if(goods1.getCoinPrice()!=0.0){
				holder.rightCoinLayout.setVisibility(View.VISIBLE);
				holder.rightCoinText.setText(formatPrice(goods1.getCoinPrice())+ StringDecryptor.decrypt(""));
			}
			if(goods1.getFcoinPrice()!=0.0){
				holder.rightFcoinLayout.setVisibility(View.VISIBLE);
				holder.rightFcoinText.setText(formatPrice(goods1.getFcoinPrice())+ StringDecryptor.decrypt(""));
			}
			if(goods1.getForMale()!=0&&goods1.getForFemale()!=0){
				holder.rightHornImage.setVisibility(View.GONE);
			}else if(goods1.getForMale()!=0){
				holder.rightHornImage.setVisibility(View.VISIBLE);
				holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
			}else  if(goods1.getForFemale()!=0){
				holder.rightHornImage.setVisibility(View.VISIBLE);
				holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
			}
			holder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(111, goods1).sendToTarget();
				}
			});
			holder.rightImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(111, goods1).sendToTarget();
				}
			});

			holder.rightImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(goods1.getImageUrl())));
		}
		return convertView;
	}

	/**
	 * Holds the views of both halves of one row, built once per inflated row and kept in its tag.
	 */
	class ViewHolder {
		LinearLayout leftLayout;
		LinearLayout leftBottomLayout;
		RelativeLayout leftRelative;
		ImageView	leftHornImage;
		SimpleDraweeView leftImage;
		ImageView leftTagImage;
		TextView leftNameText;
		LinearLayout leftFcoinLayout,leftCoinLayout;
		TextView leftFcoinText,leftCoinText;

		LinearLayout rightLayout;
		LinearLayout rightBottomLayout;
		RelativeLayout rightRelative;
		ImageView rightHornImage;
		SimpleDraweeView rightImage;
		ImageView rightTagImage;
		TextView rightNameText;
		LinearLayout rightFcoinLayout,rightCoinLayout;
		TextView rightFcoinText,rightCoinText;
	}

	/**
	 * Clears the selected flag on every item of the page list without redrawing; resetSelection
	 * adds the redraw.
	 */
	public void clearSelection() {
		for (Goods s : pageList.getItems()) {
			s.selected = false;
		}
	}

	public void resetSelection() {
		clearSelection();
		notifyDataSetChanged();
	}
	/**
	 * At 10000 or more the value is divided by 10000 and concatenated as a raw double, not passed
	 * through the pattern, so 25000 gives "2.5" and 12345 gives "1.2345" before the suffix;
	 * smaller values are formatted with the first pattern.
	 */
	public 	String formatPrice(double counts){
		DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));
		DecimalFormat decimalFormat1 = new DecimalFormat(StringDecryptor.decrypt(""));
		double countw=10000;
		return counts>=countw?(counts/countw)+StringDecryptor.decrypt(""):decimalFormat.format(counts);
	}
	@Override
	public String getCacheName() {
		// Uses the page list's nextPage value as the cache name, so the name follows the paging
		// state.
		return getPageList().nextPage;
	}

	@Override
	public String getGroupName() {
		return StringDecryptor.decrypt("");
	}

	@Override
	public String getItemKey(Goods goods) {
		// Each goods is keyed by its id as a string, so two goods with the same id get the same
		// key.
		return goods.getId()+ "";
	}

}
