/*
 * Holds one page of Interest entries with a last-id value and a has-more flag, for Java
 * serialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {

	private static final long serialVersionUID = 546609467288334000L;

	private List<Interest> interests;
	private long lastId;
	private boolean hasMore;

	public void setInterests(List<Interest> interests) {
		this.interests = interests;
	}

	/**
	 * Returns the list passed to setInterests itself, or null before that call.
	 */
	public List<Interest> getList() {
		return interests;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public long getLastId() {
		return lastId;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
