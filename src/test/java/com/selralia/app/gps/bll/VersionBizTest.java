package com.selralia.app.gps.bll;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selralia.app.gps.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The Handler codes of a request: the answer's own code, 1002 server message, 1003 no connection, 1004 unreadable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionBizTest {
    private HttpServer server;
    private String reply;
    private final List<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The platform recycles a message after handleMessage returns, so a copy is kept for
            // the assertions.
            Message copy = Message.obtain(msg);
            got.add(copy);
        }
    };

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back into
        // Constants.API_PORT.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", ex -> {
            // The reply is read on each request, so a test sets it just before the call.
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        // These are static fields, and they stay pointed at this server after the test.
        Constants.HOST = "127.0.0.1";
        Constants.API_PORT = server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Message about(String answer) throws Exception {
        reply = answer;
        new VersionBiz(RuntimeEnvironment.getApplication()).getAboutContent(handler);
        // Polls for up to 500 × 10 ms = 5 s, idling the main looper so the handler bound to it
        // receives the message. If nothing arrives, got.get(0) throws.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return got.get(0);
    }

    @Test
    public void answerIsSentWithItsOwnCode() throws Exception {
        Message m = about("{\"status\":0,\"content\":\"<p>关于</p>\"}");
        assertEquals(10001190, m.what);
        assertEquals("<p>关于</p>", m.obj);
    }

    @Test
    public void serverMessageIs1002() throws Exception {
        Message m = about("{\"status\":1,\"message\":\"账号不存在\"}");
        assertEquals(1002, m.what);
        assertEquals("账号不存在", m.getData().getString("message"));
    }

    @Test
    public void noConnectionIs1003() throws Exception {
        // Stopped before the call, so the request finds nothing listening.
        server.stop(0);
        assertEquals(1003, about("").what);
    }

    @Test
    public void unreadableAnswerIs1004() throws Exception {
        assertEquals(1004, about("<html>502</html>").what);
        // about() returns the first message in got, so the list is emptied between the two calls.
        got.clear();
        // Valid JSON without "content" also counts as unreadable.
        assertEquals(1004, about("{\"status\":0}").what);
    }
}
