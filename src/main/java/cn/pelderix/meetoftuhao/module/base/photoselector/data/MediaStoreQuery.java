/*
 * Reads image rows from the MediaStore external images table through the context's ContentResolver
 * and turns them into PhotoModel lists or PhotoAlbum groups for the photo selector. Each public
 * method runs one query with the shared projection and checks that the cursor has a row. It then
 * rewinds, walks every row once, filters on a numeric column against 10 * 1024, and closes the
 * cursor through closeCursor. None of them returns null: a null or empty cursor yields an empty
 * list.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoAlbum;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreQuery {
	/**
	 * Name given to the leading album in getAlbums, which counts every qualifying image.
	 */
	private static final String allPhotosName = StringDecryptor.decrypt("");
	/**
	 * 要查询的列
	 */
	private static final String[] projection = { StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
	
	/**
	 * Obtained once from the constructor's context and reused by all three queries.
	 */
	private ContentResolver resolver;

	public MediaStoreQuery(Context context) {
		resolver = context.getContentResolver();
	}

	/** 
	 * 查询手机上面的所有图片
	 */
	public List<PhotoModel> getAllPhotos() {
		Cursor cursor = resolver
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // 内容提供者的字段
						projection, // 要查询的列
						null, //selection
						null, // 值
						StringDecryptor.decrypt("")); // 排序
		
		List<PhotoModel> photoList = null;
		// moveToNext only tests that at least one row exists; moveToFirst then rewinds so the
		// do-while also reads that first row.
		if(cursor != null && cursor.moveToNext()){
			photoList = new ArrayList<PhotoModel>();
			cursor.moveToFirst();
			do {
				long size = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
				// Only rows whose value exceeds 10240 become PhotoModels, so a row at exactly
				// 10240 is left out.
				if(size > 10 * 1024){
					PhotoModel photo = new PhotoModel();
					String path = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					photo.setPath(path);
					photoList.add(photo);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		}else{
			closeCursor(cursor);
			photoList = new ArrayList<PhotoModel>();
		}
		return photoList;
	}

	/** 
	 * 查询所有的图片文件夹
	 */
	public List<PhotoAlbum> getAlbums() {
		List<PhotoAlbum> folders = new ArrayList<PhotoAlbum>();
		Map<String, PhotoAlbum> folderMap = new HashMap<String, PhotoAlbum>();
		Cursor cursor = resolver
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // 内容提供者的字段
						projection, // 要查询的列
						null, //selection
						null, // 值
						StringDecryptor.decrypt("")); // 排序
		if(cursor != null && cursor.moveToNext()){
			cursor.moveToFirst();
			// The combined album is added first, marked selected, with count 0 and the first row's
			// cover, which is taken before that row's value is checked.
			PhotoAlbum album = new PhotoAlbum(allPhotosName, 0 , cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))), true);
			folders.add(album);
			do {
				int size = cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt("")));
				// Example: rows of 5000, 20000 and 30000 in one folder and 15000 in another give
				// the combined album 3, the first folder 2 and the second 1. folderMap merges rows
				// that share a name, so each name yields one album, listed in order of first
				// appearance.
				if(size >= 10 * 1024){
					album.incrementCount();
					String name = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					if(folderMap.keySet().contains(name)){
						folderMap.get(name).incrementCount();;
					}else{
						PhotoAlbum folder = new PhotoAlbum(name, 1, cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(""))));
						folderMap.put(name, folder);
						folders.add(folder);
					}
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		}else{
			closeCursor(cursor);
			folders = new ArrayList<PhotoAlbum>();
		}
		return folders;
	}

	/** 
	 * 获取制定路径下的所有图片
	 */
	public List<PhotoModel> getPhotosByFolder(String absolutePath) {
		// The selection takes absolutePath as its only argument, so matching is left to the
		// provider.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // 内容提供者的字段
				projection, // 要查询的列
				StringDecryptor.decrypt(""), // 查询条件
				new String[]{absolutePath}, // 查询条件的参数
				StringDecryptor.decrypt("")); // 排序
		List<PhotoModel> photos = null;
		if(cursor != null && cursor.moveToNext()){
			photos = new ArrayList<PhotoModel>();
			cursor.moveToFirst();
			do {
				long size = cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt("")));
				if(size > 10 * 1024){
					PhotoModel photo = new PhotoModel();
					String path = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					photo.setPath(path);
					photos.add(photo);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		}else{
			closeCursor(cursor);
			photos = new ArrayList<PhotoModel>();
		}
		return photos;
	}
	
	/**
	 * Tolerates null and already closed cursors, so both branches of each query can call it.
	 */
	private void closeCursor(Cursor cursor){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}
}
