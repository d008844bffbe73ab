/*
 * Opens the system video-capture screen, turns its answer into this activity's own result and then
 * finishes. On success, AssetReader.getPath resolves the recorded file's path, and the video's
 * length and a saved thumbnail path are added beside it as extras. Any failure to get a path ends
 * as RESULT_CANCELED with no data.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.AssetReader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records a video with the phone's camera and hands back its path, its length in milliseconds
 * (-1000 when unknown) and a thumbnail picture's path.
 */
public class RecordVideoActivity extends BaseActivity {

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs only on a fresh start, so a recreated activity does not open the capture
		// screen a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, missing data or a URI that AssetReader cannot turn into a path all
		// give null here.
		String path = resultCode == RESULT_OK && data != null && data.getData() != null
				? AssetReader.getPath(this, data.getData()) : null;
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			result.putExtra(StringDecryptor.decrypt(""), path);
			result.putExtra(StringDecryptor.decrypt(""), readDuration(path));
			result.putExtra(StringDecryptor.decrypt(""), saveThumbnail(path));
			setResult(RESULT_OK, result);
		}
		finish();
	}

	private double readDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// The duration metadata is a string of milliseconds. If it is missing, parseDouble
			// gets null and throws, and that, like any other failure, yields -1000.
			return Double.parseDouble(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			return -1000.0;
		} finally {
			try {
				// Errors from release are swallowed, so they cannot replace the duration already
				// chosen.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	private String saveThumbnail(String path) {
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumb == null) {
			return null;
		}
		// The picture is named after the video file, so VID_1.mp4 becomes VID_1.mp4.jpg in the
		// temp folder, and a later video of the same name overwrites it.
		File file = new File(MyApplication.externalTempPath, new File(path).getName() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}
}
