/*
 * Shows a paged list of followed users in the shared yh_user_list_item rows, reusing
 * BlackListAdapter.UserViewHolder. A tap on a row sends what 111 with that User to the Handler.
 * PageAdapter supplies the items through getItemAt, and this class gives it a cache name, a key
 * for each item and a group name.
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

/**
 * 选择关注的人: 点一行就选中这个人(111)
 */
public class FollowListAdapter extends PageAdapter<User> {
    private Handler handler;

    public FollowListAdapter(Context context, PageList<User> pageList, Handler handler) {
        super(context, pageList);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BlackListAdapter.UserViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, null);
            holder = new BlackListAdapter.UserViewHolder(view);
            holder.actionText.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (BlackListAdapter.UserViewHolder) view.getTag();
        }
        // getItemAt comes from PageAdapter, which holds the PageList passed to the constructor.
        final User user = getItemAt(position);
        holder.headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getPassword())));
        holder.nameText.setText(user.getEmail());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111, user).sendToTarget();
            }
        });
        return view;
    }

    @Override
    public String getCacheName() {
        // The cache name is taken from the page list's nextPage value at the time of the call.
        return getPageList().nextPage;
    }

    @Override
    public String getItemKey(User item) {
        // Each user is keyed by its user id converted to text.
        return item.getUserId() + "";
    }

    @Override
    public String getGroupName() {
        return StringDecryptor.decrypt("");
    }
}
