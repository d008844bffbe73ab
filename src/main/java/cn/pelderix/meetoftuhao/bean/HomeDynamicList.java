/*
 * Holds one page of Dynamic posts with the next-page value and a has-more flag, for Java
 * serialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {

	private static final long serialVersionUID = 607485127819033928L;

	private List<Dynamic> dynamics;
	/**
	 * setNextPage and setPageCursor write this; getNextPage and getPageCursor read it, so either
	 * pair may be used interchangeably.
	 */
	private int nextPage;
	private boolean hasMore;

	public List<Dynamic> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	public int getNextPage() {
		return nextPage;
	}

	public int getPageCursor() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setPageCursor(int nextPage) {
		this.nextPage = nextPage;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
