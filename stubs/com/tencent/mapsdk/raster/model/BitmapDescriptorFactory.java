// Stand-in for the Tencent map SDK's BitmapDescriptorFactory (com.tencent.mapsdk.raster.model),
// written for this project from the app's calls (date MapActivity, DateMapActivity); not the
// vendor's code.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
