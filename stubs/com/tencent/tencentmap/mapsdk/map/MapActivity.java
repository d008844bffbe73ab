// Stand-in for the Tencent map SDK's MapActivity (com.tencent.tencentmap.mapsdk.map), the base of
// the app's map screens (date MapActivity, DateMapActivity); written for this project; not the
// vendor's code. A plain Activity: the plain MapView has no renderer to start or stop.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
