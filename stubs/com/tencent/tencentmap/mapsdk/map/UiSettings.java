// Stand-in for the Tencent map SDK's UiSettings (com.tencent.tencentmap.mapsdk.map), written for
// this project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code.
// The plain map view has no gestures or scale bar, so the settings are taken and not kept.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScaleViewPosition(int position) {
    }
}
