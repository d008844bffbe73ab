/*
 * Holds one page of topics with a page number and a hasMore flag. Two setters, setPage and
 * setNextPage, write the same page field, so getPage returns whichever ran last.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {

	private static final long serialVersionUID = 774128813072294523L;

	private List<Topic> topics;
	private int page;
	private boolean hasMore;

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Writes page, the same field as setPage.
	 */
	public void setNextPage(int page) {
		this.page = page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Returns hasMore; the getter drops the usual is prefix.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
