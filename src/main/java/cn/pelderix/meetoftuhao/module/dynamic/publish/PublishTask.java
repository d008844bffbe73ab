/*
 * Publishes one PublishStateBean through request callbacks and handler messages. Type 0 posts at
 * once. Type 1 compresses images on a new thread; message 114 then starts the uploads, and each
 * upload answers with message 201. Type 2 uploads the media file (request 202) unless a media url
 * is already set, then posts. The post reply (request 333) builds a Dynamic, stores it in
 * MyApplication.selectedDynamic and succeeds. Failures set visibility 2, success sets 1, and both
 * outcomes are broadcast.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;
import frame.param.ParamSet;
import frame.util.Logger;
import frame.cache.PrefsHelper;
import frame.image2.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends NetworkTask {

	private PublishStateBean state;
	/**
	 * The application context outlives any screen, so toasts and broadcasts still work after the
	 * publishing screen has closed.
	 */
	private Context context;
	
	public PublishTask(PublishStateBean state) {
		this.state = state;
		this.context = MyApplication.getInstance2();
	}
	
	@Override
	public void run() {
		Logger.log(StringDecryptor.decrypt(""), state.toString());
		switch (state.getType()) {
		case 0:
			postDynamic();
			break;
		case 1:
			compressImages();
			break;
		case 2:
			uploadMedia();
			break;
		default:
			markFailed();
			break;
		}
		
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}
	
	/**
	 * Uses request code 333 so onResponse takes the post branch; this is also the last step of the
	 * image and media paths.
	 */
	private void postDynamic() {
		RequestFactory.buildPostRequest(state.getContent(),
				state.getType(), state.getMediaUrl(),
				state.getCategoryId(), state.getImageUrls(),
				state.getLatitude(),
				state.getLongitude(), null, state.getImages())
				.send(this, 333,
						StringDecryptor.decrypt(""));
	}
	
	private void uploadMedia() {
		// A media url that is already set skips the upload and sends only the post.
		if (!TextUtils.isEmpty(state.getMediaUrl())) {
			postDynamic();
		} else {
			try {
				// Passes 1 in the place where ImageUploadTask passes 0, with radius and address as
				// extra values and zero quality and size; request code 202 routes the reply to the
				// media branch.
				RequestFactory
						.buildPublishRequest(new File(state.getLocation()), 1,
								state.getRadius(), state.getAddress(),
								progressListener, 0, 0, 0)
						.send(this, 202,
								StringDecryptor.decrypt(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				markFailed();
			}
		}
	}
	
	private void uploadImages() {
		// Each image produces one 201 message: either its upload result or an immediate true when
		// it already has a remote url. The handler's count therefore reaches the list size only
		// when every image has succeeded.
		for (PublishImgFileBean image : state.getImages()) {
			if (TextUtils.isEmpty(image.getRemoteUrl())) {
				ImageUploadTask task = new ImageUploadTask(handler, image);
				task.run();
			} else {	// uploaded before (editing a failed post): counts as done
				handler.obtainMessage(201, true).sendToTarget();
			}
		}
	}
	
	private void compressImages() {
		// Decoding and writing the JPEGs happen on a new thread; message 114 brings control back
		// to the handler's thread, where the uploads start.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (PublishImgFileBean image : state.getImages()) {
					if (!TextUtils.isEmpty(image.getRemoteUrl())) {
						continue;
					}

					// An existing compressed file is reused; a null result leaves compressedPath
					// as it was, so the original is uploaded.
					if (TextUtils.isEmpty(image.getCompressedPath())
							|| !new File(image.getCompressedPath()).exists()) {
						String compressedPath = compressImage(image);
						if (compressedPath != null) {
							image.setCompressedPath(compressedPath);
						}
					}
				}

				Message msg = handler.obtainMessage(114);
				msg.sendToTarget();
			}
		}).start();

	}
	
	/**
	 * Returns the path of a smaller JPEG copy, or null when the original should be sent. It first
	 * writes the copy at a quality chosen by file size. If that yields nothing or a bigger file,
	 * it decodes a sample bounded by 720 by 1280, writes it at quality 80, and keeps it only if it
	 * is no larger than the original.
	 */
	private String compressImage(PublishImgFileBean image) {
		Bitmap bitmap = null;
		try {
			Logger.log(StringDecryptor.decrypt(""), "" + image.getLocalPath());

			File originFile = new File(image.getLocalPath());
			// Rounds the size up to whole kilobytes: 1024 bytes gives 1 and 1025 gives 2. An empty
			// or missing file has length 0, and (0 - 1) / 1024 + 1 is 1 in integer division.
			int originSize = (int) ((originFile.length() - 1) / 1024 + 1);
			Logger.log(StringDecryptor.decrypt(""), originSize + StringDecryptor.decrypt(""));

			// For example, a 150 KB file gets quality 80, a 300 KB file gets 50, and a 1000 KB
			// file gets 30.
			int quality = 100;
			//小于100KB，直接上传
			if (originSize < 100) {
				return null;
			}
			else if (originSize < 200) {
				quality = 80;
			}
			else if (originSize < 400) {
				quality = 50;
			}
			else {
				quality = 30;
			}
			
			int size = 0;
			// The current time in milliseconds is part of the name, so copies made in different
			// milliseconds do not collide.
			File newFile = new File(MyApplication.externalFilesPath, 
					StringDecryptor.decrypt("")
					+ String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
			if (!newFile.exists()) {
				newFile.getParentFile().mkdirs();
				newFile.createNewFile();
			}
			
			bitmap = BitmapUtils.decodeFile(originFile, 0);
			if (bitmap != null) {
				Logger.log(StringDecryptor.decrypt(""), "" + quality);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(newFile));
				// The written size, rounded up the same way; it stays 0 when the bitmap failed to
				// decode.
				size = (int) ((newFile.length() - 1) / 1024 + 1);
				Logger.log(StringDecryptor.decrypt(""), size + StringDecryptor.decrypt(""));
			}
			
			// A size of 0, meaning the first decode failed, also takes this second path.
			if (size == 0 || size > originSize) {	//质量压缩后的尺寸比原图大，则转而尺寸压缩
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				bitmap = BitmapUtils.decodeSampledBitmap(image.getLocalPath(), 720, 1280);
				
				if (newFile.exists())
					newFile.delete();
				newFile.createNewFile();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
						new FileOutputStream(newFile));
				size = (int) ((newFile.length() - 1) / 1024 + 1);
				Logger.log(StringDecryptor.decrypt(""), size + StringDecryptor.decrypt(""));
				
				Logger.log(StringDecryptor.decrypt(""), image.getWidth() + "");
				Logger.log(StringDecryptor.decrypt(""), image.getHeight() + "");
				Logger.log(StringDecryptor.decrypt(""), bitmap.getWidth() + "");
				Logger.log(StringDecryptor.decrypt(""), bitmap.getHeight() + "");

				// Only this path replaces width and height, because the resampled bitmap has its
				// own size. For example, a 900 KB original that resamples to 300 KB keeps the
				// copy.
				if (size != 0 && size <= originSize) {
					image.setWidth(bitmap.getWidth());
					image.setHeight(bitmap.getHeight());
					return newFile.getPath();
				} else {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					return null;
				}
			} else {
				// Only the quality is recorded here; width and height are left as they were.
				image.setQuality(quality);
				return newFile.getPath();
			}

		} catch (Exception e) {
			// Any exception, such as a file that cannot be created, ends in null, so the original
			// is uploaded instead.
			Logger.log("", StringDecryptor.decrypt(""));
		} finally {
			// Recycles whichever bitmap the method held last, on both the success and the failure
			// paths.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return null;
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject json = response.getJson();
		Logger.log(StringDecryptor.decrypt(""), json + "");
		
		if (json == null) {
			markFailed();
			return;
		}

		int code = json.optInt(StringDecryptor.decrypt(""));
		switch (requestCode) {
		case 333:		//动态发布
			// Any non-empty imageUrls list sets the preference flag, whatever code the reply
			// carries.
			if (state.getImageUrls() != null && !state.getImageUrls().isEmpty()) {
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true); 
			}
			
			// Codes 0 and 3 go on to success, and 3 also shows the server's message; 1 and 2 show
			// a message and fail; any other code fails without a message.
			switch (code) {
			case 0:
				break;
			case 1:
				Toast.makeText(context, json.optString(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();				
				markFailed();
				return;
			case 2:
				Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();				
				markFailed();
				return;
			case 3:
				Toast.makeText(context, json.optString(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
				break;
			default:
				markFailed();
				return;
			}
			
			if (MyApplication.userDataConfig != null 
					&& MyApplication.userDataConfig.isShowPublishTip()) {
				// Each of status 2, status 1 and any other status has its own tip toast.
				if (state.getStatus() == 2) {
					Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				} else if (state.getStatus() == 1) {
					Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
				}
			}
			
			Dynamic dynamic = new Dynamic();
			dynamic.setContent(state.getContent());
			dynamic.setId(json.optLong(StringDecryptor.decrypt("")));
			// District is copied only when city is non-null.
			if (state.getCity() != null) {
				dynamic.setDistrict(state.getDistrict());
				dynamic.setCity(state.getCity());
			}
			if (state.getProvince() != null) {
				dynamic.setProvince(state.getProvince());
			}
			
			if (state.getImages() != null && !state.getImages().isEmpty()) {
				// Picture ids are read from a reply array by position; an image past the end of
				// that array gets no id set. For example, three images and two ids leave the third
				// image without one.
				JSONArray ids = json.optJSONArray(StringDecryptor.decrypt(""));
				ArrayList<MultiPictureBean> pics = new ArrayList<>();
				for (int i = 0; i < state.getImages().size(); i++) {
					MultiPictureBean pic = new MultiPictureBean();
					PublishImgFileBean bean = state.getImages().get(i);
					if (ids != null && ids.length() > i) {
						pic.setId(ids.optLong(i));
					}
					pic.setThumbUrl(bean.getThumbUrl());
					pic.setFileId(bean.getFileId());
					pic.setWidth(bean.getWidth());
					pic.setHeight(bean.getHeight());
					pic.setIndex(i);
					
					pics.add(pic);
				}
				dynamic.setPictures(pics);
			}
			
			// Maps publish type to feed type: 0 to 2, 1 to 1 and 2 to 0; any other type stays -1.
			int typeTag = -1;
			switch (state.getType()) {
			case 0:
				typeTag = 2;
				break;
			case 1:
				typeTag = 1;
				break;
			case 2:
				typeTag = 0;
				break;
			}
			dynamic.setType(typeTag);
			dynamic.setPublishTime(json.optLong(StringDecryptor.decrypt("")));
			// The shared current user object is attached, and its nickname and avatar are
			// overwritten in place.
			dynamic.setUser(MyApplication.currentUser);
			dynamic.getUser().setNickname(MyApplication.getUserNickname());
			dynamic.getUser().setAvatar(MyApplication.getUserAvatar());
			dynamic.setDistance(StringDecryptor.decrypt(""));
			dynamic.setCommentCount(0);
			dynamic.setComments(new ArrayList<DynamicComment>());
			ArrayList<Topics> topics = new ArrayList<>();
			JSONArray names = json.optJSONArray(StringDecryptor.decrypt(""));
			JSONArray ids = json.optJSONArray(StringDecryptor.decrypt(""));
			if (names != null && ids != null) {
				// Pairs names with ids up to the shorter array: 3 names and 2 ids give 2 topics.
				int len = names.length() <= ids.length() ? names.length() : ids.length();
				for (int i = 0; i < len; i++) {
					Topics topic = new Topics();
					topic.setName(names.optString(i));
					topic.setId(ids.optLong(i));
					topics.add(topic);
				}
			}
			dynamic.setTopics(topics);
			dynamic.setLiked(false);
			dynamic.setLikeCount(0);
			dynamic.setLikeUsers(new ArrayList<User>());
			// The built post is left in this static field; the broadcast carries only the status.
			MyApplication.selectedDynamic = dynamic;
			
			markSucceeded();
			break;
			
		case 202:
			// Media url and region must be stored before postDynamic runs, because it sends
			// mediaUrl and the post branch later copies city, district and province.
			if (code == 0) {
				JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
				state.setMediaUrl(data.optString(StringDecryptor.decrypt("")));
				state.setDistrict(data.optString(StringDecryptor.decrypt("")));
				state.setCity(data.optString(StringDecryptor.decrypt("")));
				state.setProvince(data.optString(StringDecryptor.decrypt("")));
				
				postDynamic();
				return;
			} else {
				markFailed();
				return;
			}
		// An unknown request code fails the post.
		default:
			markFailed();
			break;
		}
		
	}

	@Override
	public void onError(int requestCode) {
		markFailed();
	}
	
	
	private void markFailed() {
		// A failed post stays in PublishQueue.pending.
		state.setVisibility(2);
		sendResultBroadcast(2);
	}
	
	private void markSucceeded() {
		state.setVisibility(1);
		// PublishStateBean does not override equals, so this removes this exact instance and no
		// other.
		PublishQueue.pending.remove(state);
		sendResultBroadcast(1);
	}
	
	/**
	 * Sends status 1 or 2 as an extra under a decrypted action, for any registered receiver.
	 */
	private void sendResultBroadcast(int status) {
		Intent intent = new Intent();
		intent.setAction(StringDecryptor.decrypt(""));
		intent.putExtra(StringDecryptor.decrypt(""), status);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Counts the true 201 results; when it reaches the image count, the post is sent.
	 */
	private int retryCount = 0;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the task. Both the compression thread and the upload tasks post here, so counting
	 * happens on a single thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 114:
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				uploadImages();
				break;
			case 201:
				Boolean result = (Boolean) msg.obj;
				// For example, with three images the count goes 1, 2, 3, and the third success
				// sends the post. A single false result fails the whole post, and the count can
				// then no longer reach the total.
				if (result != null && result) {
					retryCount++;
					if (retryCount >= state.getImages().size()) {
						postDynamic();
					}
				} else {
					markFailed();
				}
				break;
			}
		};
	};
	
	/**
	 * Progress updates from the media upload are received and dropped.
	 */
	ParamSet progressListener = new ParamSet() {

		@Override
		public void onProgress(int progress) {

		}

	};

}
