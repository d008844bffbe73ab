/*
 * Holds a privilege group: a title, its list of item strings and an icon URL, stored as given with
 * no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Privileges implements Serializable {

	private static final long serialVersionUID = 956473746831806209L;

	private String title;
	private ArrayList<String> items;
	private String iconUrl;

	/**
	 * Returns the title set by setTitle; there is no separate name field.
	 */
	public String getName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
