/*
 * Lists presents with their image, name and coin cost, and marks each row selected from the
 * present's own selected flag. Selection state lives in the Present objects rather than in the
 * adapter. selectPresent sets the flag on one index and clears it on every other. getView copies
 * that flag into the row view's selected state on each bind.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentListAdapter extends BaseAdapter {

    private List<Present> presents;
    private Context context;
    private Handler handler;

    public PresentListAdapter(Context context, Handler handler, List<Present> presents) {
        super();
        this.context = context;
        this.handler = handler;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so items added to it appear after the next notify.
        return presents.size();
    }

    @Override
    public Object getItem(int position) {
        return getPresent(position);
    }

    public Present getPresent(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PresentViewHolder holder = null;
        if (convertView == null) {
            holder = new PresentViewHolder();
            // Inflated without a parent, so layout params on the item's root in XML are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv);
            holder.coinText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv);
            convertView.setTag(holder);
        } else {
            holder = (PresentViewHolder) convertView.getTag();
        }

        final Present present = getPresent(position);
        // The image url is passed through filterImageUrl before it is parsed into a Uri.
        holder.imageView.setImageURI(Uri.parse(AppUtils2.filterImageUrl(present.getImage())));
        holder.nameText.setText(present.getName());
        // The coin text is the formatted coin count followed by a decrypted unit suffix.
        String coinStr = AppUtils2.formatNumber(present.getCoins()) + StringDecryptor.decrypt("");
        holder.coinText.setText(coinStr);
        // The whole row gets the selected state, so selectors on its root react. It is set on
        // every bind so that a recycled row loses a stale highlight.
        convertView.setSelected(present.isSelected());
        return convertView;
    }

    public void selectPresent(int position) {
        // For position 2 in a list of four, index 2 is set and indexes 0, 1 and 3 are cleared. An
        // index outside the list clears every flag. Rows redraw only after the caller calls
        // notifyDataSetChanged, which this method does not call.
        for (int i = 0; i < presents.size(); i++) {
            if (position == i) {
                getPresent(i).setSelected(true);
            } else {
                getPresent(i).setSelected(false);
            }
        }
    }

    class PresentViewHolder {
        SimpleDraweeView imageView;
        TextView nameText;
        TextView coinText;
    }
}
