// Stand-in for RePlugin's RePlugin (com.qihoo360.replugin), the plug-in host; written for this
// project from the app's calls (frame.base.FrameApplication, agoracall CallUtil); not the vendor's
// code. A plain host that runs no plug-in code: it keeps the plug-ins handed to install(path)
// (named by the file name without its extension) and answers isPluginInstalled from them.
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RePlugin {

    private static final Map<String, PluginInfo> plugins = new HashMap<String, PluginInfo>();
    private static RePluginConfig config = new RePluginConfig();
    private static RePluginCallbacks callbacks;

    static void attach(RePluginConfig hostConfig, RePluginCallbacks hostCallbacks) {
        config = hostConfig;
        callbacks = hostCallbacks;
    }

    /** The plain host checks no plug-in signature. */
    public static void addCertSignature(String signature) {
    }

    public static boolean isPluginInstalled(String name) {
        return plugins.containsKey(name);
    }

    public static PluginInfo install(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            if (config.eventCallbacks != null) {
                config.eventCallbacks.a(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
            }
            return null;
        }
        String name = file.getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        PluginInfo info = new PluginInfo(name, path);
        plugins.put(name, info);
        if (config.eventCallbacks != null) {
            config.eventCallbacks.a(info);
        }
        return info;
    }
}
