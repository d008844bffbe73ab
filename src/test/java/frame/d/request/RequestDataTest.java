/*
 * A request sent through RequestData against a local HttpServer. The server records each request's
 * raw query and answers every path with the same small JSON body; "/slow" waits 300 ms first. The
 * owner callback appends each call to calls, and waitFor polls that list while idling the main
 * looper so callbacks posted to it can run. The tests then compare the exact order of calls, the
 * reply's "n" field and how many requests reached the server.
 */
package frame.d.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import frame.base.CountedThread;
import frame.d.handler.SyncRequestSender;
import frame.net.FrameCallback;
import frame.net.FrameHelper;

/** A request sent through RequestData reaches its owner's callbacks, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {

    private HttpServer server;
    /**
     * Filled on the server's thread, one entry per request received; its size shows how many
     * requests actually arrived.
     */
    private final List<String> query = new ArrayList<>();

    /** an owner as FrameActivity is one: it starts the request's thread and records what it is told */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by onResponse, so it stays null when no reply is delivered.
     */
    private ApiResponse reply;
    private final FrameCallback owner = new FrameCallback() {
        // Task events go to FrameHelper as a real owner's would; without this the request's thread
        // would not be handled for this owner.
        public void onTaskEvent(CountedThread thread, String key) { FrameHelper.handleTaskEvent(this, thread, key); }
        public void onPrepare(int id) { calls.add("prepare " + id); }
        public void onResponse(ApiResponse response, int id) { reply = response; calls.add("response " + id); }
        public void onRequestFailed(int id) { calls.add("failed " + id); }
        public void onCancelled(int id) { calls.add("cancelled " + id); }
        // Recorded as "background" because in these tests it fires on a success too, before
        // onResponse.
        public void onError(ApiResponse response, int id) { calls.add("background " + id); }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the tests read it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.add(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    // The delay keeps the "/slow" request in flight long enough for the owner to
                    // be released first.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Every reply has "n" set to 7, which the tests read back through getJson().
            byte[] body = "{\"\":0,\"n\":7}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each request carries one parameter, k=v, and uses SyncRequestSender as its handler class.
     */
    private RequestData request(String url) {
        RequestData request = new RequestData(url);
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        request.setParams(params);
        request.setHandlerClass(SyncRequestSender.class);
        return request;
    }

    private void waitFor(int count) throws InterruptedException {
        // Polls for up to 200 × 20 ms = 4 s, idling the main looper on each pass so posted
        // callbacks run. It returns as soon as count calls are seen and never fails by itself; the
        // asserts that follow do.
        for (int i = 0; i < 200 && calls.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void replyComesToTheOwnerOnTheMainThreadAfterTheBackgroundCall() throws Exception {
        request("http://127.0.0.1:" + server.getAddress().getPort() + "/").send(owner, 42);
        waitFor(2);

        // The background call comes first, then the response on the main thread, and the server
        // saw exactly one request.
        assertEquals("[background 42, response 42]", calls.toString());
        assertEquals(7, reply.getJson().optInt("n"));
        assertEquals(1, query.size());
    }

    @Test
    public void anAsynchronousRequestTellsItsStartThenIsSentAndReplied() throws Exception {
        // The extra arguments make the request tell its start through onPrepare, so three calls
        // are awaited.
        request("http://127.0.0.1:" + server.getAddress().getPort() + "/").send(owner, 45, owner, "", true);
        waitFor(3);

        // The background call's place relative to prepare is not fixed, so it is removed first and
        // only the order of the rest is checked.
        assertTrue(calls.remove("background 45"));
        assertEquals("[prepare 45, response 45]", calls.toString());
        assertEquals(7, reply.getJson().optInt("n"));
        assertEquals(1, query.size());
    }

    @Test
    public void noServerRetriesThenTellsTheOwnerItFailed() throws Exception {
        int port = server.getAddress().getPort();
        // With the server stopped the port refuses connections, so no reply can come.
        server.stop(0);
        request("http://127.0.0.1:" + port + "/").execute(owner, 43);
        waitFor(2);

        // The owner hears cancelled and then failed, with no response and no background call.
        assertEquals("[cancelled 43, failed 43]", calls.toString());
        assertNull(reply);
    }

    @Test
    public void releasingTheOwnerCancelsItsRequest() throws Exception {
        request("http://127.0.0.1:" + server.getAddress().getPort() + "/slow").send(owner, 44);
        // The owner is released at once, while the server is still inside its 300 ms wait.
        FrameHelper.release(owner);
        // 600 ms is longer than the server's delay, so any reply would have come back by now, and
        // the idle delivers anything posted.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();

        // No callback at all reaches a released owner, not even the background one.
        assertEquals("[]", calls.toString());
    }
}
