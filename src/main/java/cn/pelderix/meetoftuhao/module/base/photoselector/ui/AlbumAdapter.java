/*
 * Shows PhotoAlbum rows through AlbumItem views, reusing a recycled row only when that row is
 * already an AlbumItem.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoAlbum;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of photo albums to choose from, each row an AlbumItem.
 */
public class AlbumAdapter extends BaseListAdapter<PhotoAlbum> {

    public AlbumAdapter(Context context, ArrayList<PhotoAlbum> albums) {
        super(context, albums);
    }

    /**
     * Replaces the rows in place through setItems, which also redraws the list.
     */
    public void setAlbums(List<PhotoAlbum> albums) {
        setItems(albums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItem albumItem;
        if (convertView instanceof AlbumItem) {
            albumItem = (AlbumItem) convertView;
        } else {
            albumItem = new AlbumItem(context);
        }
        // Every row, new or reused, is bound again with its album and a 60 dp size converted to
        // pixels for this screen.
        albumItem.bind(items.get(position), MyApplication.deviceInfo.dpToPx(60));
        return albumItem;
    }
}
