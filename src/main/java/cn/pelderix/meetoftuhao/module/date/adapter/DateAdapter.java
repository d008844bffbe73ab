/*
 * Binds each HotPlace of a paged list to a row with a cover, title, description, like count and
 * icon, and a strip of avatars of users who liked it. PageAdapter supplies items through getItemAt
 * and caches them under names built by getItemKey, getCacheName and getGroupName. Every click goes
 * as a Message to the screen's handler, which decides what to do; the adapter changes no data.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

/**
 * 单个主题下的热门地点列表
 * 点封面发[11](id, 位置)，点"同主题约会"发[12](id)，点想去的人发[13](地点)，点赞发[14](地点, 位置)
 */
public class DateAdapter extends PageAdapter<HotPlace> {

	private Handler handler;
	/**
	 * Avatar side in pixels, 30 dp converted once for this context's density.
	 */
	private int avatarSize;

	public DateAdapter(Context context, PageList<HotPlace> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
		avatarSize = AppUtils2.dpToPx(context, 30);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_single_theme_item, null);
			holder = new ViewHolder();
			holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.single_theme_item_cover_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.single_theme_item_title_tx);
			holder.descText = (TextView) convertView.findViewById(R.id.single_theme_item_desc_tx);
			holder.datesText = (TextView) convertView.findViewById(R.id.single_theme_item_dates_tx);
			holder.usersLayout = (LinearLayout) convertView.findViewById(R.id.single_theme_item_users_ll);
			holder.likeImage = (ImageView) convertView.findViewById(R.id.single_theme_item_like_img);
			holder.likeCountText = (TextView) convertView.findViewById(R.id.single_theme_item_like_count_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HotPlace place = getItemAt(position);
		holder.coverImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(place.getCover())));
		holder.titleText.setText(place.getTitle());
		holder.descText.setText(place.getDescription());
		// Concatenating with a string keeps setText from taking the number as a resource id.
		holder.likeCountText.setText("" + place.getLikeCount());
		holder.likeImage.setImageResource(place.isLiked() ? R.drawable.wheredetails_btn_want_pre
				: R.drawable.wheredetails_btn_want_nor);

		// Rows are recycled, so avatars from the row's last item are cleared before the new ones
		// are added.
		holder.usersLayout.removeAllViews();
		if (place.getLikedUsers() != null) {
			for (User user : place.getLikedUsers()) {
				SimpleDraweeView avatar = new SimpleDraweeView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
				// The gap is a sixth of the avatar: a 90 px avatar gets a 15 px right margin.
				params.rightMargin = avatarSize / 6;
				avatar.setLayoutParams(params);
				avatar.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getAvatarUrl())));
				holder.usersLayout.addView(avatar);
			}
		}

		// Listeners are set on every bind so a recycled row reports its current position and
		// place.
		holder.coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the position and obj is the place id as a string.
				handler.obtainMessage(11, position, 0, "" + place.getId()).sendToTarget();
			}
		});
		holder.datesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, "" + place.getId()).sendToTarget();
			}
		});
		holder.usersLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole avatar strip takes one click and passes the place itself.
				handler.obtainMessage(13, place).sendToTarget();
			}
		});
		holder.likeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like icon is not changed here; it only shows the new state after the screen
				// updates the place and the list redraws.
				handler.obtainMessage(14, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView coverImage;
		TextView titleText, descText, datesText, likeCountText;
		LinearLayout usersLayout;
		ImageView likeImage;
	}

	@Override
	public String getItemKey(HotPlace item) {
		// Cache key of an item is its id as a string.
		return item.getId() + "";
	}

	@Override
	public String getCacheName() {
		// The cache is named after the page list's nextPage value, so it changes as pages load.
		return getPageList().nextPage;
	}

	// SingleThemeFragment 把它当页码：第一页
	@Override
	public String getGroupName() {
		return "" + 1;
	}
}
