// Stand-in for RePlugin's RePluginCallbacks (com.qihoo360.replugin), written for this project from
// the app's calls (frame.base.FrameApplication overrides it); not the vendor's code. The method keeps
// the obfuscated name the app overrides.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    public RePluginCallbacks(Context context) {
    }

    /** onPluginNotExistsForActivity(context, plugin, intent, process): false, the host fetches nothing. */
    public boolean a(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
