/*
 * Lets the user pick a video from the device's external media store and hands a chosen string back
 * to the caller. onCreate shows a loading dialog and starts a worker thread that fills videoList
 * through onClosed, which queries the video rows and, for each one, its thumbnail row. The thread
 * then posts message 102 to handler, which dismisses the dialog and shows either the empty text or
 * a grid backed by ChoiceVideoAdapter. The same handler is given to the adapter: message 444
 * returns msg.obj as a string in a result intent and finishes, and 555 shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity{
	private GridView gridView;
	private TextView emptyView;
	/**
	 * Written by the worker thread and read by handler only after message 102 is queued, so the
	 * list is complete before the grid sees it.
	 */
	private ArrayList<VideoItem> videoList;
	private ChoiceVideoAdapter adapter;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.yh_base_choice_video);
	gridView=(GridView) findViewById(R.id.base_video_girdview);
	emptyView=(TextView) findViewById(R.id.nullTx);
	TopBarView topBar=new TopBarView(self(), findViewById(R.id.yh_top));
	topBar.setLeftAndCenterText(R.drawable.x_yh_top_back,StringDecryptor.decrypt(""));
	topBar.leftButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
	showLoading(StringDecryptor.decrypt(""));
	new Thread(new Runnable() {
		
		@Override
		public void run() {
		 videoList=new ArrayList<VideoItem>();
		 onClosed();
		 handler.obtainMessage(102).sendToTarget();
		}
	}).start();
}
	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main looper and every case here runs on the UI thread even when the worker sends the
	 * message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 102:
				dismissDialog();
				if (videoList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videoList,handler);
					gridView.setAdapter(adapter);
				}
				break;
			case 444:
				Intent intent2 = new Intent();
				// msg.obj must be non-null or toString throws; its string form goes under a
				// decoded extra key with RESULT_OK.
				intent2.putExtra(StringDecryptor.decrypt(""), msg.obj.toString());
				setResult(RESULT_OK, intent2);
				finish();
				break;
			case 555:
				showToast2(StringDecryptor.decrypt(""));
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Holds one row: file path, media id and thumbnail path; thumbPath stays null when no
	 * thumbnail row matches.
	 */
	public class VideoItem {
		private String path;
		private String thumbPath;
		private int videoId;
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public String getThumbPath() {
			return thumbPath;
		}
		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}
		public int getVideoId() {
			return videoId;
		}
		public void setVideoId(int videoId) {
			this.videoId = videoId;
		}
		
	}
	// Reads all external videos and their thumbnails into videoList
	private void onClosed() {
		// proj is the projection for the thumbnail lookups and projection the one for the video
		// query. With a null selection every external video row comes back, in the decoded sort
		// order.
		String[] proj = { StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
		String[] projection = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
		ContentResolver resolver = getContentResolver();
		Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,StringDecryptor.decrypt(""));
		if (videoCursor != null) {
			if (videoCursor.moveToFirst()) {
				// Indexes are looked up once because they are the same for every row of this
				// cursor; getColumnIndexOrThrow throws if a name is not in the projection.
				int data_index = videoCursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""));
				int videoId_index = videoCursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""));
				do {
					VideoItem video = new VideoItem();
					video.setPath(videoCursor.getString(data_index));
					video.setVideoId(videoCursor.getInt(videoId_index));
					int id_Index = videoCursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""));
					int currentVideoId = videoCursor.getInt(id_Index);
					
					// One thumbnail query per video, filtered by the decoded selection with the
					// current id as its only argument, so a video with id 42 passes the string 42.
					// Only the first matching row is used.
					Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, 
							proj, StringDecryptor.decrypt(""), new String[] { currentVideoId + "" }, null);
					if (cursor.moveToFirst()) {
						int dataIndex = cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""));
						video.setThumbPath(cursor.getString(dataIndex));
					}
							
					// Each per-video cursor is closed before moving to the next row, so open
					// cursors do not pile up across the loop.
					closeCursor(cursor);
					videoList.add(video);					
				} while (videoCursor.moveToNext());
			}
			closeCursor(videoCursor);
		}
	}
	/**
	 * Skips null and already closed cursors, so either query result can be passed.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
}
