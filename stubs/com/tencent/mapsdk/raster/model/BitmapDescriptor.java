// Stand-in for the Tencent map SDK's BitmapDescriptor (com.tencent.mapsdk.raster.model), a marker
// icon; written for this project from the app's calls; not the vendor's code.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
