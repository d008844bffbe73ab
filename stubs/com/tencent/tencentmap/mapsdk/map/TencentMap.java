// Stand-in for the Tencent map SDK's TencentMap (com.tencent.tencentmap.mapsdk.map), written for
// this project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code.
// A plain map with no renderer: it keeps its centre, zoom level and markers.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /**
     * Moves at once; the SDK animates.
     */
    public void animateTo(LatLng center) {
        this.center = center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
