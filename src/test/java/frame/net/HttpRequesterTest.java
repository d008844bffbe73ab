package frame.net;

import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import frame.cache.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    // a stored proxy host takes the request, which no longer goes straight to the server; the hidden keys are
    // one key, so the proxy's port reads as 0, where nothing answers
    @Test
    public void aStoredProxyTakesTheRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            PrefsHelper.saveString("", "127.0.0.1");
            assertNull(new HttpRequester().doGet("http://127.0.0.1:" + server.getAddress().getPort() + "/", null).getBody());
        } finally {
            server.stop(0);
        }
    }
}
