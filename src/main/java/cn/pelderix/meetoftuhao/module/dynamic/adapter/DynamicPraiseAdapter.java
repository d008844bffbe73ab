/*
 * Paged adapter over users. getView draws each user's avatar and nickname, and the overrides give
 * the PageAdapter base a cache name, a per-item key and a group name.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

/**
 * 点赞的人列表：头像与昵称
 */
public class DynamicPraiseAdapter extends PageAdapter<User> {

	public DynamicPraiseAdapter(Context context, PageList<User> pageList) {
		super(context, pageList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null root, so the item layout's own root width and height are
			// dropped.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item, null);
		}
		User user = getItemAt(position);
		((SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_item_head_img))
				.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getAvatar())));
		((TextView) convertView.findViewById(R.id.dynamic_praise_item_name_tx)).setText(user.getNickname());
		return convertView;
	}

	@Override
	public String getCacheName() {
		// The cache name follows the page list's next-page token, so it changes as pages load.
		return getPageList().getNextPage();
	}

	@Override
	public String getItemKey(User item) {
		// Items are keyed by user id as text, so two entries for one user share a key.
		return "" + item.getUserId();
	}

	@Override
	public String getGroupName() {
		// The group name is a fixed decrypted constant, the same for every instance.
		return StringDecryptor.decrypt("");
	}
}
