// Stand-in for the Tencent map SDK's Marker (com.tencent.mapsdk.raster.model), written for this
// project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code. A marker
// kept by the map (TencentMap.addMarker), with its place, title and info-window state.
package com.tencent.mapsdk.raster.model;

public class Marker {

    private LatLng position;
    private String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * Only sets the flag; nothing is drawn.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
