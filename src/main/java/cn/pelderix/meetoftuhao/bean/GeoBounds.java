/*
 * Stores a center point, a latitude and longitude range and a rate for Java serialization; no
 * method relates the fields or checks that minimums stay below maximums.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class GeoBounds implements Serializable {

	private static final long serialVersionUID = 745418649108762305L;

	/**
	 * No setter exists for rate, so getRate returns 0.0 on a new instance; the coordinate fields
	 * are boxed and stay null until set.
	 */
	private double rate;
	private Double latitude;
	private Double longitude;
	private Double minLatitude;
	private Double maxLatitude;
	private Double minLongitude;
	private Double maxLongitude;

	public double getRate() {
		return rate;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMinLatitude(Double minLatitude) {
		this.minLatitude = minLatitude;
	}

	public void setMaxLatitude(Double maxLatitude) {
		this.maxLatitude = maxLatitude;
	}

	public void setMinLongitude(Double minLongitude) {
		this.minLongitude = minLongitude;
	}

	public void setMaxLongitude(Double maxLongitude) {
		this.maxLongitude = maxLongitude;
	}
}
