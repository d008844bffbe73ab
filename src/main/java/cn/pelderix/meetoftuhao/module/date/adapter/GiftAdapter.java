/*
 * Shows purchasable gifts in equal thirds of the screen width and tracks at most one selected
 * gift. Each cell shows the name, an image and a price. The coin price is shown when it is
 * non-zero, otherwise the gold price, each with its own unit and color. A tap toggles the
 * selection, redraws every cell so only the selected one has the highlight box, then posts what 12
 * to the handler with the new selected index and the tapped Goods.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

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

public class GiftAdapter extends BaseAdapter {
    private Handler handler;
    private List<Goods> goods;
    /**
     * -1 means no gift is selected.
     */
    private int selectedPosition = -1;
    private int itemWidth;

    public GiftAdapter(Context context, Handler handler, ArrayList<Goods> goodsList) {
        goods = goodsList;
        this.handler = handler;
        // Each cell is a third of the screen; a 1080 px screen gives 360.
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + itemWidth);
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so the constructor needs a non-null goodsList.
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        Goods item = goods.get(i);

        // Returns the goods id rather than the position.
        return item.getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftHolder viewHolder;

        if (convertView == null) {
            viewHolder = new GiftHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            // Width is fixed to a third of the screen when the cell is inflated; recycled cells
            // keep it.
            viewHolder.layout.setLayoutParams(layoutParams);

            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
            viewHolder.coinNum = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftHolder) convertView.getTag();
        }

        final Goods item = goods.get(position);
        String unit;
        double price;
        int color;

        // Example: coinPrice 0 and goldPrice 50 shows formatNumber(50) followed by the second unit
        // in the second color.
        if (item.getCoinPrice() != 0) {
            unit = StringDecryptor.decrypt("");
            price = item.getCoinPrice();
            color = AppUtils2.parseColor(StringDecryptor.decrypt(""));
        } else {
            unit = StringDecryptor.decrypt("");
            price = item.getGoldPrice();
            color = AppUtils2.parseColor(StringDecryptor.decrypt(""));
        }

        viewHolder.name.setText(item.getName());
        viewHolder.coinNum.setTextColor(color);
        viewHolder.coinNum.setText(AppUtils2.formatNumber(price) + unit);

        if (selectedPosition == position) {
            viewHolder.layout.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            // Resource 0 clears the background, so a recycled cell does not keep an old highlight.
            viewHolder.layout.setBackgroundResource(0);
        }

        viewHolder.image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(item.getImageUrl())));

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected cell deselects it (-1); tapping any other cell selects it.
                updateSelection(position == selectedPosition ? -1 : position);

                // Sent after the update, so arg1 carries the new state: -1 after a deselect.
                handler.obtainMessage(12, selectedPosition, 0, item).sendToTarget();
            }
        });

        return convertView;
    }


    private void updateSelection(int position) {
        // Redraws only when the selection actually changes.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    static class GiftHolder {
        RelativeLayout layout;
        SimpleDraweeView image;
        TextView name;
        TextView coinNum;
    }

}
