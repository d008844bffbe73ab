/*
 * Shows a picked image for the user to confirm and hands back its path, first recompressing files
 * over 200 KB into a new JPEG. onClosed binds the views, reads the path from the intent, and
 * starts a worker thread that runs compressImage and then messages the handler, which hides the
 * progress bar and shows imageFile. The worker sets imageFile, and the handler and confirm button
 * read it.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image2.BitmapUtils;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {
	private PhotoView photoView;
	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout backLayout;
	private ProgressBar progressBar;
	String imagePath;
	private Bitmap bitmap;
	/**
	 * Created without a looper argument, so it runs on the creating thread's looper; the message
	 * code is not checked.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			// By now imageFile is either the original or the compressed copy.
			Bitmap b = BitmapUtils.decodeScaled(imageFile, 720);
			if(b != null){
				photoView.setImageBitmap(b);
			}
		}
	};
	private File imageFile;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		setContentView(R.layout.yh_user_selectimg);
		onClosed(); 
	}

	void onClosed(){
		progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
		backLayout=(LinearLayout)findViewById(R.id.user_selectimg_back_ly);
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);
		imagePath = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		Logger.log(StringDecryptor.decrypt(""), "" + imagePath);
		new Thread(){
			public void run() {
				compressImage();
				handler.sendEmptyMessage(11);
			}
			
		}.start();
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If imageFile is still null, no result is set, so the caller receives the default
				// canceled result.
				if(imageFile != null){
					Intent intent = new Intent();
					intent.putExtra(StringDecryptor.decrypt(""), imageFile.getAbsolutePath());
					setResult(RESULT_OK, intent);
				}
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				finish();
			}
		});
	}
	private void recycleBitmap(){
		// Clearing the field after recycling makes any further call a no-op.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
	private void compressImage(){
		imageFile = new File(imagePath);
		// Rounds up to whole kilobytes: 1025 bytes gives 1024/1024+1 = 2, and 1024 bytes gives 1.
		int size = (int)( (imageFile.length()-1) / 1024 + 1 ) ;
		Logger.log(StringDecryptor.decrypt(""), imageFile.length()+"");
		File compFile = null;
		// A file of exactly 204800 bytes gives 200 and is used unchanged.
		if(size > 200){
			Logger.log(StringDecryptor.decrypt(""), imageFile.getAbsolutePath());
			try{
				bitmap = BitmapUtils.decodeScaled(imageFile, 720);

				// The timestamp makes each run write a new file.
				compFile = new File(MyApplication.externalFilesPath,StringDecryptor.decrypt("")+String.valueOf(System.currentTimeMillis())+StringDecryptor.decrypt(""));
				if(!compFile.exists()){
					compFile.getParentFile().mkdirs();
					compFile.createNewFile();
				}
				//调用“核心”代码，压缩图片
				FileOutputStream out = new FileOutputStream(compFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// This is reached only after a successful write, so on an exception imageFile
				// keeps the original.
				imageFile = compFile;
				recycleBitmap();
			}catch (Exception e) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				recycleBitmap();
			}
		}
		Logger.log(StringDecryptor.decrypt(""), imageFile.getAbsolutePath());
	 
	}
}
