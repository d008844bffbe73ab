// Stand-in for the Tencent map SDK's LatLng (com.tencent.mapsdk.raster.model), written for this
// project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code.
package com.tencent.mapsdk.raster.model;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
