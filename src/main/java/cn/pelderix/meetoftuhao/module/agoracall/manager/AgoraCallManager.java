package cn.pelderix.meetoftuhao.module.agoracall.manager;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.FileLoader;

import com.qihoo360.replugin.RePlugin;

/**
 * Brings the voice-call plug-in into the plug-in host (RePlugin): fetches its file from its address, then
 * installs it. state: 0 not loaded (or the last try failed), 1 loading, 2 installed.
 */
public class AgoraCallManager {
    // where the plug-in's file is fetched from
    public static final String pluginSource = StringDecryptor.decrypt("");

    private static AgoraCallManager instance;

    /**
     * Written here and again from the loader's callback once the fetch ends.
     */
    public int state = 0;

    public static synchronized AgoraCallManager getInstance() {
        if (instance == null) {
            instance = new AgoraCallManager();
        }
        return instance;
    }

    /**
     * name is not read. Nothing checks state first, so a second call while a load is running
     * starts another fetch.
     */
    public synchronized void loadPlugin(String name, String source) {
        state = 1;
        new FileLoader().load(source, new FileLoader.FileLoaderCallback() {
            @Override
            public void onLoaded(String path) {
                // An empty path means the fetch failed, and a null from RePlugin.install means the
                // install failed. Either one sets 0, so a later call can try again.
                state = !TextUtils.isEmpty(path) && RePlugin.install(path) != null ? 2 : 0;
            }
        });
    }
}
