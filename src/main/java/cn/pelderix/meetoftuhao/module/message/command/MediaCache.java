package cn.pelderix.meetoftuhao.module.message.command;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Hashing;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The videos that incoming video calls play, kept in the app's temporary folder under the hash of
 * their address.
 */
public class MediaCache {

    /**
     * True only once a download has finished: download() writes under a temporary name and renames
     * to the cache path as its last step.
     */
    public boolean isCached(String url) {
        return new File(getCachePath(url)).exists();
    }

    /**
     * The same address always maps to the same file, named by Hashing.hash of the address inside
     * MyApplication.externalTempPath.
     */
    public String getCachePath(String url) {
        return new File(MyApplication.externalTempPath, Hashing.hash(url)).getPath();
    }

    // Downloads the video (blocking: call it off the main thread); returns its path, or null when it failed.
    public String download(String url) {
        String path = getCachePath(url);
        // The cache path with the millisecond clock appended, so two downloads of one address
        // write to different files.
        File temp = new File(path + System.currentTimeMillis());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            // Any status but 200 returns null before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            temp.getParentFile().mkdirs();
            InputStream inputStream = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(temp);
            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            inputStream.close();
            // Only a complete copy reaches the cache path. A failed rename returns null.
            return temp.renameTo(new File(path)) ? path : null;
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(""), e.toString());
            // Drops the partial temporary file; the cache path is left as it was.
            temp.delete();
            return null;
        }
    }
}
