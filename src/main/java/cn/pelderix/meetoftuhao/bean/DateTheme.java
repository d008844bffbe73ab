package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {

	private static final long serialVersionUID = 969568843092119922L;

	private long id;
	private boolean hot;
	private boolean newTheme;
	private String name;
	private int jumpType;
	private boolean single;
	private int type;
	private boolean enabled;
	private boolean singleTheme;
	private String imageUrl;
	private int minCost;
	private int sort;
	private Boolean selected;
	private String description;
	private boolean recommended;
	private int placeCount;
	private String area;

	public long getId() {
		return id;
	}

	public long getThemeId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean getIsHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean getIsNew() {
		return newTheme;
	}

	public void setNew(boolean newTheme) {
		this.newTheme = newTheme;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getJumpType() {
		return jumpType;
	}

	public boolean isSingle() {
		return single;
	}

	public int getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSingleTheme() {
		return singleTheme;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getMinCost() {
		return minCost;
	}

	public void setIconUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDetail(String area) {
		this.area = area;
	}

	public void setTitle(String name) {
		this.name = name;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public void setPlaceCount(int placeCount) {
		this.placeCount = placeCount;
	}

	public String getArea() {
		return area;
	}
}
