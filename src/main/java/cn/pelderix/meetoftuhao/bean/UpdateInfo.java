/*
 * Holds an app update notice with a version string, download URL, description text and a
 * force-update flag. Several getters are aliases: getVersionCode returns the version string,
 * getDownloadUrl returns the URL, and getContent returns the description.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 986862907378074712L;

	private String version;
	private String url;
	private String description;
	/**
	 * Defaults to false until setForceUpdate is called.
	 */
	private boolean forceUpdate;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Returns the version string unchanged; no numeric code is parsed from it.
	 */
	public String getVersionCode() {
		return version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Alias of getUrl.
	 */
	public String getDownloadUrl() {
		return url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Alias of getDescription.
	 */
	public String getContent() {
		return description;
	}

	public String getDescription() {
		return description;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
