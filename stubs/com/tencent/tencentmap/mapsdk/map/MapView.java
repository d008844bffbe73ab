// Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.map), written for this
// project from the app's calls (date MapActivity, DateMapActivity, layout yh_date_map...); not the
// vendor's code. A plain view with no renderer; its TencentMap keeps the markers.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final TencentMap map = new TencentMap();
    private final UiSettings uiSettings = new UiSettings();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
