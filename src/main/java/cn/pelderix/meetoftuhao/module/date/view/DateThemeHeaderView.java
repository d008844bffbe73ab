/*
 * Builds the header view for a date-theme detail page and keeps it in sync. bindDetail fills the
 * title and address, showWantUsers appends an avatar per user and sets the count and state, and
 * updateWantUser later inserts or removes one avatar. Every avatar carries its User as the view
 * tag, which is how removal finds it. Taps are not handled here; they are posted to the given
 * Handler, so the owning screen decides what each one does.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会专题详情的头部：封面、标题、地址、想去的人和人数
 * 点头像发[11](User)，点想去的人数发[12]，点地址发[16]
 */
public class DateThemeHeaderView implements View.OnClickListener {

	public View rootView;
	public SimpleDraweeView coverImage;
	public ViewGroup userContainer;
	/**
	 * Holds the number last passed to setWantCount, which matches the text shown.
	 */
	public int wantCount;

	private Context context;
	private Handler handler;
	private TextView titleText, addressText, wantCountText, wantStateText;
	/**
	 * 36dp converted to pixels once. It is used for both sides of each avatar and, divided by 6,
	 * for the avatar's right margin.
	 */
	private int avatarSize;

	public DateThemeHeaderView(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		avatarSize = AppUtils2.dpToPx(context, 36);
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.theme_header_cover_img);
		titleText = (TextView) rootView.findViewById(R.id.theme_header_title_tx);
		addressText = (TextView) rootView.findViewById(R.id.theme_header_address_tx);
		userContainer = (ViewGroup) rootView.findViewById(R.id.theme_header_users_ll);
		wantCountText = (TextView) rootView.findViewById(R.id.theme_header_want_count_tx);
		wantStateText = (TextView) rootView.findViewById(R.id.theme_header_want_state_tx);
		addressText.setOnClickListener(this);
		wantCountText.setOnClickListener(this);
	}

	public void bindDetail(DateThemeDetail detail) {
		titleText.setText(detail.getTitle());
		addressText.setText(detail.getAddress());
	}

	public void showWantUsers(String title, List<User> users, boolean wanted, long totalCount) {
		titleText.setText(title);
		// Avatars are appended to any already in the container, since nothing is removed first. A
		// null list adds nothing.
		if (users != null) {
			for (User user : users) {
				userContainer.addView(createAvatar(user));
			}
		}
		// totalCount is narrowed to int for display, and the boolean maps to the 1/0 status that
		// setWantState expects.
		setWantCount((int) totalCount);
		setWantState(wanted ? 1 : 0);
	}

	// status 1: 加入想去(放到第index个)；0: 移除
	public void updateWantUser(Integer status, User user, int index) {
		if (user == null) {
			return;
		}
		if (status != null && status == 1) {
			// The index is clamped to the child count, so an index past the end appends: index 5
			// with 3 avatars inserts at position 3.
			userContainer.addView(createAvatar(user), Math.min(index, userContainer.getChildCount()));
		} else {
			// Any status other than 1, including null, means removal. The first avatar whose
			// tagged user id matches is removed, and nothing happens if none matches.
			for (int i = 0; i < userContainer.getChildCount(); i++) {
				User shown = (User) userContainer.getChildAt(i).getTag();
				// The boxed ids are compared as long values, not by reference.
				if (shown.getUserId().longValue() == user.getUserId().longValue()) {
					userContainer.removeViewAt(i);
					break;
				}
			}
		}
	}

	public void setWantCount(int count) {
		wantCount = count;
		wantCountText.setText("" + count);
	}

	public void setWantState(Integer status) {
		// Only a status of exactly 1 marks the view selected; null and any other value clear it.
		wantStateText.setSelected(status != null && status == 1);
	}

	private View createAvatar(final User user) {
		SimpleDraweeView avatar = new SimpleDraweeView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		params.rightMargin = avatarSize / 6;
		avatar.setLayoutParams(params);
		avatar.setTag(user);
		avatar.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getAvatarUrl())));
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped user travels as msg.obj, with what = 11.
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		return avatar;
	}

	@Override
	public void onClick(View v) {
		// Only the address and count texts register this listener; the cover and title get no
		// click handling here.
		if (v == addressText) {
			handler.sendEmptyMessage(16);
		} else if (v == wantCountText) {
			handler.sendEmptyMessage(12);
		}
	}
}
