/*
 * Keeps one MediaPlayer per data source and prepares it only once both halves exist: the file from
 * setDataSource and the Surface built in onSurfaceTextureAvailable. Either may come first, and
 * whichever comes second calls prepareIfReady. play() before preparation only records
 * playWhenReady, and onPrepared then starts the player. Changes in video size or view size both
 * rerun updateTransform. Destroying the surface releases the player and clears every flag, so
 * playback needs setDataSource again afterwards.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Logger;

/**
 * Plays a video file in a TextureView through a MediaPlayer, scaled to fill the view (CENTER_CROP)
 * or fit inside it. play() before the player is ready starts it once it is.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP, FIT_CENTER
	}

	public interface MediaPlayerListener {
		void onVideoPrepared();

		void onVideoEnd();
	}

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private MediaPlayerListener listener;
	/**
	 * These flags keep early calls away from an unprepared player: play, pause, stop, seekTo and
	 * isPlaying check them, and releasePlayer clears them all.
	 */
	private boolean dataSourceSet;
	private boolean preparing;
	private boolean prepared;
	private boolean playWhenReady;
	private int videoWidth;
	private int videoHeight;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		updateTransform();
	}

	public void setListener(MediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setDataSource(String path) {
		// Releasing first drops the old player and its flags, so a new path never inherits a
		// prepared state.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				videoWidth = width;
				videoHeight = height;
				updateTransform();
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				preparing = false;
				prepared = true;
				if (listener != null) {
					listener.onVideoPrepared();
				}
				if (playWhenReady) {
					playWhenReady = false;
					mp.start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onVideoEnd();
				}
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			// Set only when setDataSource did not throw; on failure the error is logged and play()
			// returns at once.
			dataSourceSet = true;
			prepareIfReady();
		} catch (Exception e) {
			Logger.log(StringDecryptor.decrypt(""), String.valueOf(e));
		}
	}

	public void play() {
		if (!dataSourceSet) {
			return;
		}
		if (prepared) {
			mediaPlayer.start();
		} else {
			playWhenReady = true;
			prepareIfReady();
		}
	}

	public void pause() {
		// Clearing it also cancels a start that is still waiting on preparation.
		playWhenReady = false;
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	// Stops and goes back to the start; play() plays again from there
	public void stop() {
		playWhenReady = false;
		if (prepared) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			mediaPlayer.seekTo(0);
		}
	}

	public void seekTo(int millis) {
		if (prepared) {
			mediaPlayer.seekTo(millis);
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	// The player is prepared once it has both its file and the view's surface
	private void prepareIfReady() {
		if (dataSourceSet && surface != null && !prepared && !preparing) {
			preparing = true;
			// The surface is attached just before prepareAsync so the frames render into this
			// view.
			mediaPlayer.setSurface(surface);
			mediaPlayer.prepareAsync();
		}
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		dataSourceSet = false;
		preparing = false;
		prepared = false;
		playWhenReady = false;
	}

	private void updateTransform() {
		// Until the video size and the view size are both known there is nothing to scale, and the
		// check keeps the divisions away from zero.
		if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scaleX = (float) videoWidth / getWidth();
		float scaleY = (float) videoHeight / getHeight();
		// For a 1920x1080 video in a 1080x1080 view, scaleX is about 1.78 and scaleY is 1.
		// CENTER_CROP divides by 1, scaling 1.78 by 1 about the centre, so the sides spill out;
		// FIT_CENTER divides by 1.78, giving 1 by 0.56, so bands show above and below.
		float scale = scaleType == ScaleType.CENTER_CROP ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX / scale, scaleY / scale, getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		surface = new Surface(surfaceTexture);
		updateTransform();
		prepareIfReady();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		updateTransform();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning true lets TextureView release the SurfaceTexture; surface is nulled so
		// prepareIfReady waits for a new one.
		releasePlayer();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
