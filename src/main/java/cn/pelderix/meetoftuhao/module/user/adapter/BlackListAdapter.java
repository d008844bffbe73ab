/*
 * Lists blocked users in yh_user_list_item rows, each showing an avatar and a name. Taps are
 * reported to the owning screen through its Handler: a tap on the avatar sends what 110 with the
 * User, and a tap elsewhere on the row sends what 1111. setData swaps in a new list and redraws. A
 * null list is replaced by an empty Vector, so getCount never reads a null list.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Vector;

/**
 * 黑名单: 点头像看资料(110), 点这一行选择移出黑名单(1111)
 */
public class BlackListAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    /**
     * Public so that the owning screen can read or change the rows directly. After changing them,
     * it needs to call notifyDataSetChanged so that the list redraws.
     */
    public List<User> dataList;

    public BlackListAdapter(Context context, Vector<User> dataList, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.dataList = dataList != null ? dataList : new Vector<User>();
    }

    public void setData(Vector<User> dataList) {
        this.dataList = dataList != null ? dataList : new Vector<User>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, null);
            holder = new UserViewHolder(view);
            // The shared row layout's action text is hidden once, when the row is made; recycled
            // rows keep it hidden.
            holder.actionText.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }
        final User user = dataList.get(position);
        // The avatar URI is the value of getPassword() passed through AppUtils2.filterImageUrl,
        // and the name shown is getEmail().
        holder.headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(user.getPassword())));
        holder.nameText.setText(user.getEmail());
        // Both listeners are set again on every bind, replacing those of the row's previous user,
        // so a recycled row always reports the user it now shows.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(110, user).sendToTarget();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(1111, user).sendToTarget();
            }
        });
        return view;
    }

    // the views of a row of yh_user_list_item, which the user lists share
    static class UserViewHolder {
        SimpleDraweeView headImage;
        TextView nameText;
        TextView actionText;

        UserViewHolder(View view) {
            headImage = (SimpleDraweeView) view.findViewById(R.id.user_list_item_head_img);
            nameText = (TextView) view.findViewById(R.id.user_list_item_name_tx);
            actionText = (TextView) view.findViewById(R.id.user_list_item_action_tx);
        }
    }
}
