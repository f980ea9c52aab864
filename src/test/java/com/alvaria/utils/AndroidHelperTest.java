/*
 * Tests the static AndroidHelper bound to a MainActivity. Static state outlives each test's
 * activity, so setUp clears the private isInit flag through reflection and init binds the new
 * activity. The tests cover asset reads, MD5 and URL encoding, a form POST to a local server, and
 * restarting the application.
 */
package com.alvaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvaria.empire.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelperTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As in a new process: the helper binds to the activity that Unity runs in
        ReflectionHelpers.setStaticField(AndroidHelper.class, "isInit", false);
        AndroidHelper.init(activity);
    }

    @Test
    public void assetsAreReadWhenThere() {
        // helper.txt is a test asset. A missing asset gives false and "" rather than an exception.
        assertTrue(AndroidHelper.isAssetExists("helper.txt"));
        assertEquals("version=1\n", AndroidHelper.getAssetString("helper.txt"));

        assertFalse(AndroidHelper.isAssetExists("missing.txt"));
        assertEquals("", AndroidHelper.getAssetString("missing.txt"));
    }

    @Test
    public void md5AndUrlEncoding() {
        // The digest is lowercase hex. Encoding is form style: a space becomes '+', '&' becomes
        // %26, and null or empty input becomes "".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidHelper.getMD5("abc"));
        assertEquals("a+b%26c", AndroidHelper.encodeURL("a b&c"));
        assertEquals("", AndroidHelper.encodeURL(null));
        assertEquals("", AndroidHelper.encodeURL(""));
    }

    @Test
    public void httpPostSendsTheParamsAsFormBody() throws Exception {
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
        // Port 0 lets the OS pick a free port. The handler queues the method, the content type and
        // the body as one line.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AndroidHelper.httpPost("http://127.0.0.1:" + server.getAddress().getPort() + "/report", "a=1&b=2");
            // poll waits up to 10 seconds and gives null, which fails the test, if no request
            // arrived.
            assertEquals("POST application/x-www-form-urlencoded a=1&b=2", bodies.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void restartApplicationStartsTheLaunchIntentAndFinishes() throws Exception {
        AndroidHelper.restartApplication();
        assertTrue(activity.isFinishing());

        Intent started = null;
        // The launch intent shows up later, so the loop polls up to 100 times at 50 ms, about 5
        // seconds; started stays null if it never comes.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
