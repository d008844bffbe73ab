// Stand-in for RePlugin's RePluginConfig (com.qihoo360.replugin), written for this project from the
// app's calls (frame.base.FrameApplication); not the vendor's code. The methods keep the obfuscated
// names the app calls. The plain host loads no plug-in code, so a(boolean) is taken and not kept.
package com.qihoo360.replugin;

public class RePluginConfig {

    RePluginEventCallbacks eventCallbacks;

    /** setUseHostClassIfNotFound(use) */
    public RePluginConfig a(boolean use) {
        return this;
    }

    /** setEventCallbacks(callbacks) */
    public RePluginConfig a(RePluginEventCallbacks callbacks) {
        this.eventCallbacks = callbacks;
        return this;
    }
}
