// Stand-in for the Tencent search SDK's Location (com.tencent.lbssearch.object), written for this
// project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code.
package com.tencent.lbssearch.object;

public class Location {

    public float lat;
    public float lng;

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
