// Stand-in for RePlugin's RePluginApplication (com.qihoo360.replugin), the base of the app's
// Application (frame.base.FrameApplication); written for this project; not the vendor's code.
// As the SDK does, attachBaseContext asks the subclass for its config (F(): createConfig) and its
// callbacks (G(): createCallbacks), under the obfuscated names the app overrides, and hands them
// to RePlugin.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePluginConfig config = F();
        if (config == null) {
            config = new RePluginConfig();
        }
        RePluginCallbacks callbacks = G();
        if (callbacks == null) {
            callbacks = new RePluginCallbacks(this);
        }
        RePlugin.attach(config, callbacks);
    }

    /** createConfig() */
    protected RePluginConfig F() {
        return new RePluginConfig();
    }

    /** createCallbacks() */
    protected RePluginCallbacks G() {
        return null;
    }
}
