/*
 * Holds an anchor id and its list of DateTheme entries for Java serialization; setId writes the
 * anchor id and getData returns the stored list.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

	private static final long serialVersionUID = 878217400285419718L;

	private Long anchorId;
	private List<DateTheme> themes;

	public Long getAnchorId() {
		return anchorId;
	}

	public void setId(Long anchorId) {
		this.anchorId = anchorId;
	}

	public List<DateTheme> getData() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
}
