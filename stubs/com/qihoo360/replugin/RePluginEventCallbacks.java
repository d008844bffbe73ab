// Stand-in for RePlugin's RePluginEventCallbacks (com.qihoo360.replugin), written for this project
// from the app's calls (frame.base.FrameApplication overrides it); not the vendor's code. The
// methods keep the obfuscated names the app overrides.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    public enum InstallResult {
        SUCCEED, READ_PKG_INFO_FAIL
    }

    public RePluginEventCallbacks(Context context) {
    }

    /** onInstallPluginFailed(path, result) */
    public void a(String path, InstallResult result) {
    }

    /** onInstallPluginSucceed(info) */
    public void a(PluginInfo info) {
    }

    /** onStartActivityCompleted(plugin, activity, result) */
    public void a(String plugin, String activity, boolean result) {
    }
}
