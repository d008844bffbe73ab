/*
 * Holds one video entry as a serializable bean filled through setters. Id, url and selected can be
 * both set and read, cover is read back as getThumbUrl, and content is only read.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {

	private static final long serialVersionUID = 238177418003733495L;

	/**
	 * Boxed Long, so getId returns null on a fresh object rather than 0.
	 */
	private Long id;
	private String cover;
	private String url;
	private Long createTime;
	private int duration;
	private boolean selected;
	private String content;
	private int flag;
	private String time;
	private int state;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * Returns the cover field that setCover writes.
	 */
	public String getThumbUrl() {
		return cover;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getContent() {
		return content;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setState(int state) {
		this.state = state;
	}
}
