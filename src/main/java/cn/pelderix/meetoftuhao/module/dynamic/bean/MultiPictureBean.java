/*
 * Serializable holder for one picture: remote and thumbnail addresses, width and height, file id,
 * index, selection flag, local path and a type code. Several accessors are aliases over the same
 * two fields. setUrl and setImageUrl both write url, which getUrl and getOriginalUrl both return.
 * setThumbUrl, setThumbnailUrl and setCompressUrl all write thumbUrl, which getThumbUrl and
 * getCompressUrl both return.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after the class is
	 * recompiled, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 376509405582464977L;

	private long id;
	private String url;
	private String thumbUrl;
	private double width;
	private double height;
	private String fileId;
	private int index;
	private boolean selected;
	private String path;
	private int picType;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOriginalUrl() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setImageUrl(String url) {
		this.url = url;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getWidth() {
		return width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getHeight() {
		return height;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the thumbnail field, so the compressed address and the thumbnail address are always
	 * the same value.
	 */
	public String getCompressUrl() {
		return thumbUrl;
	}

	public void setCompressUrl(String compressUrl) {
		this.thumbUrl = compressUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}
}
