/*
 * Runs each MediaStoreQuery lookup on a new background thread and posts the result through a
 * main-looper Handler, so every callback runs on the UI thread. Nothing is kept or cancelled.
 * Overlapping loads can therefore deliver in any order, and they use the one shared query object
 * from several threads at once.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.data.MediaStoreQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoAlbum;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * Reads the phone's photos and albums (MediaStoreQuery) off the UI thread and hands them to the
 * callback on the UI thread.
 */
public class AlbumLoader {

    private MediaStoreQuery query;
    /**
     * The Handler is bound to the main looper when the object is built, so the loader can be
     * constructed on any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlbumLoader(Context context) {
        query = new MediaStoreQuery(context);
    }

    public void loadAllPhotos(final PhotoSelectorActivity.PhotoCallback callback) {
        // The thread is not kept, so the callback still fires even if the screen has gone by the
        // time the query ends.
        new Thread() {
            @Override
            public void run() {
                deliverPhotos(query.getAllPhotos(), callback);
            }
        }.start();
    }

    /** the photos of one album, by its name */
    public void loadPhotos(final String albumName, final PhotoSelectorActivity.PhotoCallback callback) {
        new Thread() {
            @Override
            public void run() {
                deliverPhotos(query.getPhotosByFolder(albumName), callback);
            }
        }.start();
    }

    public void loadAlbums(final PhotoSelectorActivity.AlbumCallback callback) {
        new Thread() {
            @Override
            public void run() {
                final List<PhotoAlbum> albums = query.getAlbums();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumsLoaded(albums);
                    }
                });
            }
        }.start();
    }

    /**
     * Both photo loads share this path, and the list is passed to the callback exactly as the
     * query returned it.
     */
    private void deliverPhotos(final List<PhotoModel> photos, final PhotoSelectorActivity.PhotoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPhotosLoaded(photos);
            }
        });
    }
}
