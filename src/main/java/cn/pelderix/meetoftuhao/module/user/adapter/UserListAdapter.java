/*
 * Binds a paged list of users to rows that show each user's head image, name and a follow or
 * unfollow action, and reports a tapped action to the given Handler. Rows reuse BlackListAdapter's
 * view holder. Paging, caching and item keys come from PageAdapter through the overridden getters.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

import java.util.List;

/**
 * 关注和粉丝: 没关注的人可以关注(226), 已关注的人可以取消关注(227)
 */
public class UserListAdapter extends PageAdapter<User> {
    private Handler handler;
    public List<User> items;

    public UserListAdapter(Context context, PageList<User> pageList, Handler handler, String cacheKey) {
        super(context, pageList, cacheKey);
        this.handler = handler;
        this.items = pageList.getItems();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows share BlackListAdapter.UserViewHolder. A recycled row keeps its holder in the tag,
        // so only new rows inflate the layout and look up their views.
        BlackListAdapter.UserViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, null);
            holder = new BlackListAdapter.UserViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (BlackListAdapter.UserViewHolder) view.getTag();
        }
        final User user = getItemAt(position);
        holder.headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getPassword())));
        holder.nameText.setText(user.getEmail());
        // the follow state the server gives with each user: 0 when not followed
        final boolean followed = user.getPhotoCount() != null && user.getPhotoCount() != 0;
        holder.actionText.setText(followed ? R.string.user_follow_cancel : R.string.user_follow_add);
        holder.actionText.setSelected(followed);
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followed is captured when the row is bound, so the message matches the label
                // shown. The User goes along as the message's obj.
                handler.obtainMessage(followed ? 227 : 226, user).sendToTarget();
            }
        });
        return view;
    }

    @Override
    public String getCacheName() {
        return getPageList().nextPage;
    }

    @Override
    public String getItemKey(User item) {
        // The user id as text; for example, id 42 gives "42".
        return item.getUserId() + "";
    }

    @Override
    public String getGroupName() {
        return StringDecryptor.decrypt("");
    }
}
