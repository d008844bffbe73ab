/*
 * Backs a grid of gift goods in which each cell is one third of the screen wide and one cell is
 * highlighted as selected. getView fills a new or recycled cell with the name, the price and the
 * image. Tapping a cell moves the highlight and sends the chosen Goods to the caller's handler as
 * message what 12. The goods list is held by reference and can be swapped with setGoods; selection
 * starts at position 0.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private List<Goods> goods;
    private Handler handler;
    private int itemWidth;
    /**
     * Index of the highlighted cell; setGoods does not reset it.
     */
    private int selectedPosition = 0;

    public GiftGridAdapter(Context context, Handler h, ArrayList<Goods> goods2) {
        goods = goods2;
        handler = h;
        // three items per screen width
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the id of the goods at that position.
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            holder = new GiftViewHolder();
            // Inflated with no parent, so layout params on the item's root in XML are not applied;
            // the width is set in code on the inner layout instead.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);
            // The width is fixed at itemWidth and the height fills the cell; these params are set
            // only for new cells and kept when a cell is recycled.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.itemLayout.setLayoutParams(params);
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_gifts_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            holder.priceText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final Goods g = goods.get(position);
        String priceUnit;
        String pirce;
        // A nonzero price is shown with the first unit text. A zero price falls back to the coin
        // count with the second unit, so price 0 with 500 coins shows the formatted 500 followed
        // by that second unit.
        if (g.getPrice() != 0) {
            priceUnit = StringDecryptor.decrypt("");
            pirce = AppUtils2.formatNumber(g.getPrice());
        } else {
            priceUnit = StringDecryptor.decrypt("");
            pirce = AppUtils2.formatNumber(g.getCoins());
        }
        holder.nameText.setText(g.getName());
        holder.priceText.setText(pirce + priceUnit);

        // Both branches set the background because a recycled cell keeps its previous one; 0
        // clears it.
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            holder.itemLayout.setBackgroundResource(0);
        }

        String imageUrl = g.getImage();
        imageUrl = AppUtils2.filterImageUrl(imageUrl);
        holder.icon.setImageURI(Uri.parse(imageUrl));

        // A new listener is made on each bind and captures this position and goods item, so a
        // recycled cell reports the item it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                // The handler's owner must handle what 12 with a Goods object.
                handler.obtainMessage(12, g).sendToTarget();
            }
        });

        return convertView;
    }

    private void setSelectedPosition(int pos) {
        // Tapping the cell that is already selected skips the redraw, but the click still sends
        // the message.
        if (pos != selectedPosition) {
            this.selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    public void setGoods(ArrayList<Goods> goods2) {
        // The new list replaces the reference, so later changes the caller makes to it show after
        // the next notify.
        this.goods = goods2;
        notifyDataSetChanged();
    }

    static class GiftViewHolder {
        RelativeLayout itemLayout;
        SimpleDraweeView icon;
        TextView nameText;
        TextView priceText;
    }
}
