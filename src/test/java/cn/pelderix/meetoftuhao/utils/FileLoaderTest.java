package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download cache (the voice-call plug-in's file), in the app's temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    // while a file is still downloading, a second load of it waits for it rather than taking the part written so far
    @Test
    public void aFileStillDownloadingIsNotTakenAsLoaded() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        FileLoader.FileLoaderCallback callback = path -> { };
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/x";
            new FileLoader().load(url, callback);
            // the server takes the request and never answers: the download is under way
            try (Socket first = server.accept()) {
                assertNull(new FileLoader().load(url, callback));
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
