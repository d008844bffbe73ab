/*
 * Holds one page of date themes with a hasMore flag and the index of the next page to request, set
 * through plain setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

	private static final long serialVersionUID = 622048638948874505L;

	private List<DateTheme> themes;
	/**
	 * hasMore defaults to false and nextPageIndex to 0 until set.
	 */
	private boolean hasMore;
	private int nextPageIndex;

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setNextPageIndex(int nextPageIndex) {
		this.nextPageIndex = nextPageIndex;
	}
}
