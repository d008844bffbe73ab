package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Holds one gift item with an id, a price, an image URL, a name, a hot value and a selected flag.
 * Several getters are aliases: getCoins returns the price, getImage returns the image URL, and
 * getCount and getImageId both return hot.
 */
public class Present implements Serializable {

	private static final long serialVersionUID = 995393234730862734L;

	private int id;
	private int price;
	private String imageUrl;
	private String name;
	private int hot;
	private boolean selected;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Returns price, the same value as getPrice.
	 */
	public int getCoins() {
		return price;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImage() {
		return imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	/**
	 * Returns hot; there is no separate count field.
	 */
	public int getCount() {
		return hot;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Also returns hot, not an image id of its own.
	 */
	public int getImageId() {
		return hot;
	}
}
