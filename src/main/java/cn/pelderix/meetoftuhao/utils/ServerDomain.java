package cn.pelderix.meetoftuhao.utils;

/**
 * The server domains the app talks to; MyApplication.resolveDomain gives the address of each.
 */
public enum ServerDomain {
    /**
     * Each value is a key that MyApplication.resolveDomain turns into an address.
     */
    PRIMARY, SECONDARY, UPLOAD, IMAGE
}
