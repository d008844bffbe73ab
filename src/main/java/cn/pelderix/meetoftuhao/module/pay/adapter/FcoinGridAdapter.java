/*
 * Binds a list of PayTag entries into grid cells that show an amount, a price and an optional
 * limit line, and highlights one cell as the current choice. The caller sets the highlighted cell
 * with setSelectedPosition, which redraws the grid. The text of each cell joins PayTag getters
 * with prefix and suffix strings from StringDecryptor. The highlight changes both the cell
 * background and the colours of the two main texts.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class FcoinGridAdapter extends BaseAdapter {

    private Context context;
    private List<PayTag> payTags;
    /**
     * Defaults to 0, so the first cell is highlighted before any call to setSelectedPosition; a
     * value outside the list highlights no cell.
     */
    private int selectedPosition;

    public FcoinGridAdapter(Context context, List<PayTag> payTags) {
        this.context = context;
        this.payTags = payTags;
    }

    @Override
    public int getCount() {
        return payTags.size();
    }

    @Override
    public Object getItem(int position) {
        return payTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FcoinViewHolder holder;
        // a fresh item view is always inflated
        if (true) {
            holder = new FcoinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_gridview_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.gain_fcion_item_ll);
            holder.numberTv = (TextView) convertView.findViewById(R.id.gain_fcion_item_num_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.gain_fcion_item_price_tv);
            holder.limitTv = (TextView) convertView.findViewById(R.id.gain_fcion_item_limit_tv);
            convertView.setTag(holder);
        } else {
            holder = (FcoinViewHolder) convertView.getTag();
        }
        // The list given to the constructor is used as is, so changes to it need
        // notifyDataSetChanged before the grid reflects them.
        PayTag tag = payTags.get(position);
        holder.numberTv.setText(tag.getTitle() + StringDecryptor.decrypt(""));
        holder.priceTv.setText(tag.getIcon()+StringDecryptor.decrypt(""));
        // With no description the limit line is set blank instead of getting the prefix and suffix
        // around nothing.
        if (!TextUtils.isEmpty(tag.getDescription())) {
            holder.limitTv.setText(StringDecryptor.decrypt("")+tag.getDescription()+ StringDecryptor.decrypt(""));
        } else {
            holder.limitTv.setText("");
        }

        // Both branches set the background and both text colours, so a cell's look depends only on
        // whether it is the selected position.
        if (selectedPosition == position) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.quick_pay_fcoin_gridview_item_pre_bg));
            holder.numberTv.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            holder.priceTv.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.gain_fcion_gridview_item_nor_bg));
            holder.numberTv.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
            holder.priceTv.setTextColor(AppUtils2.parseColor(StringDecryptor.decrypt("")));
        }
        return convertView;
    }

    /**
     * Every cell is rebuilt, so the old highlight disappears in the same redraw.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    class FcoinViewHolder {
        private LinearLayout container;
        private TextView numberTv;
        private TextView priceTv;
        private TextView limitTv;
    }

}
