// Stand-in for RePlugin's PluginInfo (com.qihoo360.replugin.model), an installed plug-in; written for
// this project from the app's calls (FrameApplication's event callbacks); not the vendor's code.
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String name;
    private final String path;

    public PluginInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PluginInfo{name=" + name + ", path=" + path + "}";
    }
}
