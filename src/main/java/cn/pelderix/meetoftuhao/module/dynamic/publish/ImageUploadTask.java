/*
 * Uploads one PublishImgFileBean and reports to the owner's handler with message 201, whose obj is
 * true on success and false otherwise. run sends the file with request code 201. onResponse copies
 * the remote url, thumbnail url and file id from the reply data and then deletes the compressed
 * copy. A missing file, a network error, an empty body, a nonzero code and an unknown request code
 * all send the same 201 message with false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.d.request.ApiResponse;
import frame.param.ParamSet;
import frame.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImageUploadTask extends NetworkTask {

	private PublishImgFileBean image;
	private Handler handler;
	
	public ImageUploadTask(Handler handler, PublishImgFileBean image) {
		this.handler = handler;
		this.image = image;
	}
	
	@Override
	public void run() {
		super.run();
		
		try {
			File file = null;
			// An empty compressed path or a deleted copy falls back to the original, so a failed
			// compression still uploads the original file.
			if (!TextUtils.isEmpty(image.getCompressedPath())) {
				file = new File(image.getCompressedPath());
			}
			if (file == null || !file.exists()) {
				file = new File(image.getLocalPath());
			}
			
			// Passes 0 where PublishTask's media upload passes 1, along with the image's quality,
			// width and height.
			RequestFactory
					.buildPublishRequest(file, 0, null, null,
							progressListener, image.getQuality(), image.getWidth(), image.getHeight())
					.send(this, 201,
							StringDecryptor.decrypt(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notifyResult(false);
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject json = response.getJson();
		Logger.log(StringDecryptor.decrypt(""), json + "");

		// A missing or unparsable body counts as a failed upload.
		if (json == null) {
			notifyResult(false);
			return;
		}

		int code = json.optInt(StringDecryptor.decrypt(""));
		switch (requestCode) {
		case 201:
			if (code == 0) {
				JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
				image.setRemoteUrl(data.optString(StringDecryptor.decrypt("")));
				image.setThumbUrl(data.optString(StringDecryptor.decrypt("")));
				image.setFileId(data.optString(StringDecryptor.decrypt("")));
				
				// The copy is removed only after a successful upload, so a failed upload can be
				// sent again from the same file.
				if (!TextUtils.isEmpty(image.getCompressedPath())) {
					File compressedImage = new File(image.getCompressedPath());
					if (compressedImage.exists())
						compressedImage.delete();
				}
				
				notifyResult(true);
			} else {
				notifyResult(false);
			}
			
			break;
		// Any other request code counts as failure.
		default:
			notifyResult(false);
			break;
		}
	}

	/**
	 * Progress updates are received and dropped.
	 */
	ParamSet progressListener = new ParamSet() {
		
		@Override
		public void onProgress(int progress) {
			
		}
	};

	private void notifyResult(boolean hasFinished) {
		// The boolean is autoboxed into obj; PublishTask's handler unboxes it and counts the true
		// results.
		Message msg = handler.obtainMessage(201, hasFinished);
		msg.sendToTarget();
	}
	
	@Override
	public void onError(int requestCode) {
		notifyResult(false);
	}
}
