/*
 * Describes one picture or media item with its id, owning dynamicId, full and thumbnail URLs,
 * dimensions, type, status, sort position, size, duration, praise and comment counts, and a
 * selected flag. The URL, thumbnail URL, status and type fields are each reached through several
 * accessor names, so a value set under one name is read back under the others. Nothing is
 * validated or derived.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {

	private static final long serialVersionUID = 979280833159891971L;

	private Long id;
	private Long dynamicId;
	private double width;
	private double height;
	private String url;
	private String thumbUrl;
	private int status;
	private int type;
	/**
	 * sort and createTime are boxed and stay null until set, while the primitive fields such as
	 * width, size and praiseCount read 0.
	 */
	private Integer sort;
	private Long createTime;
	private int size;
	private int duration;
	private int praiseCount;
	private int commentCount;
	private boolean selected;
	private int flag;
	private String time;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * getUrl, getImageUrl and getOriginalUrl all return the one url field.
	 */
	public String getImageUrl() {
		return url;
	}

	/**
	 * setUrl, setImageUrl and setLargeUrl all overwrite url, so the last call wins.
	 */
	public void setImageUrl(String url) {
		this.url = url;
	}

	/**
	 * getThumbnailUrl and getThumbUrl return the same thumbUrl field, which setThumbUrl and
	 * setThumbnailUrl both write.
	 */
	public String getThumbnailUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getOriginalUrl() {
		return url;
	}

	public void setLargeUrl(String largeUrl) {
		this.url = largeUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Writes status, the same field as setStatus.
	 */
	public void setState(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns type, like getType.
	 */
	public int getPicType() {
		return type;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * A plain flag defaulting to false; nothing here links it to other fields.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
