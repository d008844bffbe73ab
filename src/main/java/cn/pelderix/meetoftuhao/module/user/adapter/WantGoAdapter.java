/*
 * Binds a Vector of WantGo entries to a single-column list with one row per entry, each showing a
 * background image, a title and a subtitle. Row height is computed once in the constructor from
 * the screen width in MyApplication.deviceInfo, and only the first row gets a top margin. Tapping
 * a row sends message 111 to the supplied Handler with the position in arg2, and setWantGoList
 * swaps the data and refreshes.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

public class WantGoAdapter extends BaseAdapter {
    private Context context;
    private Vector<WantGo> wantGoList;
    private Handler handler;
    private int itemHeight;
    private int topMargin;
    private ScreenInfo screen;

    public WantGoAdapter(Context context, Vector<WantGo> wantGoList,
                         Handler handler) {
        // A null list is replaced by an empty one so that getCount returns 0 instead of failing.
        if (wantGoList == null) {
            wantGoList = new Vector<>();
        }
        this.context = context;
        this.wantGoList = wantGoList;
        this.handler = handler;
        // deviceInfo must already be set, since the next lines read it.
        this.screen = MyApplication.deviceInfo;

        // Item height keeps a 710:300 ratio to the screen width minus margins
        this.itemHeight = (screen.width - screen.dpToPx(20)) * 300 / 710;
        this.topMargin = screen.dpToPx(10);
    }

    @Override
    public int getCount() {
        return wantGoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Vector.get throws ArrayIndexOutOfBoundsException for a position outside the list.
        return wantGoList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WantGoViewHolder holder = null;
        if (view == null) {
            holder = new WantGoViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.want_go_item,
                    null);
            holder.itemLayout = (RelativeLayout) view
                    .findViewById(R.id.wantgo_item_rl);
            holder.bgImage = (SimpleDraweeView) view
                    .findViewById(R.id.wantgo_bg_img);
            holder.titleText = (TextView) view.findViewById(R.id.wantgo_max_tx);
            holder.subtitleText = (TextView) view.findViewById(R.id.wantgo_min_tx);
            view.setTag(holder);
        } else {
            holder = (WantGoViewHolder) view.getTag();
        }
        WantGo info = new WantGo();
        info = wantGoList.get(position);

        // A new LayoutParams made on every bind starts with a zero top margin, so a recycled
        // first-row view does not carry its margin to other rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        if (position == 0) {
            layoutParams.topMargin = topMargin;
        }
        holder.itemLayout.setLayoutParams(layoutParams);
        holder.bgImage.setImageURI(Uri.parse(AppUtils2
                .filterImageUrl(info.getImageUrl())));
        holder.titleText.setText(info.getTitle());
        String dow = info.getSubtitle();
        // If the subtitle equals either of two fixed strings, a third fixed string is shown
        // instead. TextUtils.equals does not fail on a null subtitle.
        if (TextUtils.equals(info.getSubtitle(), StringDecryptor.decrypt("")) || TextUtils.equals(info.getSubtitle(), StringDecryptor.decrypt(""))) {
            dow = StringDecryptor.decrypt("");
        }
        holder.subtitleText.setText(dow);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the position is sent, so the handler has to look up the entry in the same
                // list.
                handler.obtainMessage(111, 0, position).sendToTarget();
            }
        });
        return view;
    }

    public void setWantGoList(Vector<WantGo> wantGoList) {
        this.wantGoList = wantGoList;
        // Rebinds the visible rows against the new list.
        notifyDataSetChanged();
    }

    private class WantGoViewHolder {
        public SimpleDraweeView bgImage;
        public RelativeLayout itemLayout;
        public TextView titleText;
        public TextView subtitleText;
    }
}
