// Stand-in for the Alipay SDK's H5PayActivity (com.alipay.sdk.app), the SDK's own web pay screen;
// written for this project; not the vendor's code. The app only compares its class name with the
// top activity's (CommandDispatcher). A plain Activity.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
