/*
 * Holds screen sizes, image size limits and device and client identifiers in public mutable
 * fields, plus a dp-to-pixel conversion offered under five method names. The conversion reads the
 * system display density rather than any field of this object, so every instance gives the same
 * answer.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.res.Resources;

import java.io.Serializable;

/**
 * 设备与屏幕信息 (MyApplication.deviceInfo)
 */
public class ScreenInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 屏幕尺寸(像素)
	public int width;
	public int height;
	public int screenWidth;
	public int screenHeight;
	public int deviceWidth;
	// 图片的最大边长
	public int maxImageSize;
	public int maxBitmapSize;
	// 设备信息
	public String deviceId;
	public String clientId;
	public String clientVersion;
	public String osVersion;
	public String networkType;
	public String resolution;
	public String userId;

	/**
	 * dp 转 px
	 */
	public int dp2px(int dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
		// 2.75, 10 dp gives 27.5 + 0.5 = 28 px. For negative dp the cast truncates toward zero
		// instead.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * dip2px, dpToPx, dipToPixels and scaled all pass their argument to dp2px unchanged.
	 */
	public int dip2px(int dp) {
		return dp2px(dp);
	}

	public int dpToPx(int dp) {
		return dp2px(dp);
	}

	public int dipToPixels(int dp) {
		return dp2px(dp);
	}

	public int scaled(int dp) {
		return dp2px(dp);
	}
}
