/*
 * Holds one section of long content, text plus an optional image with its address and size, for
 * Java serialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {

	private static final long serialVersionUID = 757124018263004615L;

	private String text;
	private double imageWidth;
	private double imageHeight;
	private String imageUrl;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getContent() {
		return text;
	}

	public int getWidth() {
		// Narrows the stored double by truncation toward zero, so 720.9 gives 720; NaN gives 0 and
		// values beyond int range clamp to its limits.
		return (int) imageWidth;
	}

	public void setImageWidth(double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getHeight() {
		return (int) imageHeight;
	}

	public void setImageHeight(double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
