/*
 * Supplies the square cells of a photo grid. Each PhotoModel in the list is shown by a
 * PhotoItemView sized itemSize by itemSize, and a recycled cell is reused when the list passes one
 * in. Each cell is bound to its model, given its selection shading and wired to the shared
 * Handler, which receives the cell's tap messages.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.util.Logger;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter<PhotoModel> {

    private AbsListView.LayoutParams itemLayoutParams;
    private Handler handler;
    private int itemSize;
    public PhotoGridAdapter(Context context, ArrayList<PhotoModel> list, Handler handler, int size) {
        super(context, list);
        this.handler = handler;
        this.itemSize = size;
        Logger.log(StringDecryptor.decrypt(""),size+"");
        // Built here so getView has layout params before the first cell is created.
        updateLayoutParams();
    }

    public void updateLayoutParams() {
        // Only cells created after this call take the new params; recycled cells keep the object
        // they were given when they were made.
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView photoItem;
        if (convertView != null && convertView instanceof PhotoItemView) {
            photoItem = (PhotoItemView) convertView;
        } else {
            photoItem = new PhotoItemView(context);
            photoItem.setLayoutParams(itemLayoutParams);
            convertView = photoItem;
        }
        //注意传递参数的一致性
        photoItem.bind(items.get(position), itemSize / 2);
        photoItem.setSelected(items.get(position).isSelected());
        // Called after bind because setOnClick does nothing until the cell holds a photo; the
        // shared listener reads whichever photo bind stored last.
        photoItem.setOnClick(handler);
        return convertView;
    }
}
