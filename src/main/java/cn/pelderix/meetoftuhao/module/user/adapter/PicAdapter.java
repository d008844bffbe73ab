/*
 * Lays out an album as rows of three photo cells. getCount rounds the photo count up to whole
 * rows, and getView fills each row's three cells, hiding those past the end of the list. When
 * editMode and isSelf are both true, a cell tap toggles the photo's selected flag. Otherwise it
 * sends what 34 to the Handler with the photo's index as arg1. setData replaces the photos and the
 * edit mode together and redraws.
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
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 每行三张照片. 点照片看大图(34, arg1 为序号); 编辑时点照片选中或取消
 */
public class PicAdapter extends BaseAdapter {
    private static final int[] CELL_IDS = {R.id.user_pic_item_cell1, R.id.user_pic_item_cell2, R.id.user_pic_item_cell3};

    private Handler handler;
    private Context context;
    private List<Pic> pics;
    /**
     * Both are unboxed in getView and in the cell click handler, so callers need to pass non-null
     * values.
     */
    private Boolean editMode;
    private Boolean isSelf;

    public PicAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean isSelf) {
        this.handler = handler;
        this.context = context;
        this.pics = pics != null ? pics : new ArrayList<Pic>();
        this.editMode = editMode;
        this.isSelf = isSelf;
    }

    public void setData(List<Pic> pics, Boolean editMode) {
        this.pics = pics != null ? pics : new ArrayList<Pic>();
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 photos give (7 + 2) / 3 = 3 rows, 6 photos give 2 rows, and 0 photos
        // give 0 rows.
        return (pics.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_pic_item, null);
        }
        for (int i = 0; i < 3; i++) {
            View cell = view.findViewById(CELL_IDS[i]);
            // Row 2, cell 1 maps to photo 2 * 3 + 1 = 7. With 7 photos that index is past the end,
            // so the cell is hidden. INVISIBLE keeps the cell's space, so the cells that remain
            // stay in their columns.
            final int index = position * 3 + i;
            if (index >= pics.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            final Pic pic = pics.get(index);
            SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.user_pic_item_img);
            final ImageView check = (ImageView) cell.findViewById(R.id.user_pic_item_check_img);
            // The thumbnail URL is used when present; otherwise the full URL is used.
            String url = TextUtils.isEmpty(pic.getThumbUrl()) ? pic.getUrl() : pic.getThumbUrl();
            image.setImageURI(Uri.parse(AppUtils2.filterImageUrl(url)));
            check.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
            check.setImageResource(pic.isSelected() ? R.drawable.deduction_box_selct : R.drawable.deduction_box);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode && isSelf) {
                        // The selection is toggled on the Pic object itself, so the caller's list
                        // sees the change. Only the check image is updated, with no full redraw.
                        pic.setSelected(!pic.isSelected());
                        check.setImageResource(pic.isSelected() ? R.drawable.deduction_box_selct : R.drawable.deduction_box);
                    } else {
                        handler.obtainMessage(34, index, 0).sendToTarget();
                    }
                }
            });
        }
        return view;
    }
}
