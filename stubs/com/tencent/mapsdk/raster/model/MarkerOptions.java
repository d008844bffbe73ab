// Stand-in for the Tencent map SDK's MarkerOptions (com.tencent.mapsdk.raster.model), written for
// this project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code.
// The plain map draws nothing, so the anchor and icon are taken and not kept.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Anchor and icon are dropped here.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
