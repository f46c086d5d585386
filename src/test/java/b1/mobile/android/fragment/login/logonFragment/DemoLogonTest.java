/*
 * Runs the demo-system logon against the local test server by routing one host name through an
 * HTTPS proxy on a loopback socket. The setup adds a demo user to the server data and starts an
 * accept loop that hands each client to a tunnel thread. It then points the JVM's https proxy
 * properties at that socket and accepts the demo host name in the default host-name check. The
 * test logs on, checks the Connect and logon requests, and tries to change a ticket, which is
 * refused without any PATCH. The after-method clears the proxy properties, restores the verifier
 * and closes the proxy socket.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TimePicker;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

/**
 * The demo server of DemoServerConfig is played by the stand-in: the device's proxy setting routes the demo
 * server's address (only it) through a tunnel to the stand-in, which answers under its own certificate.
 */
public class DemoLogonTest extends AppTest {
    /**
     * Host name the demo settings are expected to reach; only a CONNECT to it on port 40000 is
     * tunnelled.
     */
    private static final String DEMO = "demo-server.example";
    /**
     * Captured at class load, before any test replaces it, so the after-method can put it back.
     */
    private static final HostnameVerifier DEVICE_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Static so the after-method can close it; it is null until a test opens it.
     */
    private static ServerSocket proxy;

    @Test
    public void demoLogonUsesTheDemoAccountAndTheDemoServerRefusesWrites() throws Exception {
        LogonActivity activity = demoLogonScreen();
        assertTrue(screenText(activity).contains("Germany demo server (HANA)"));
        // The user field is locked, because demo logon uses the demo account.
        assertFalse(view(activity, "userNameEditText").isEnabled());
        click(activity, "logonButton");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().equals("/mobileservice/Connect")
                && (DEMO + ":40000").equals(r.header("Host"))));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/LogonBySBOUser")
                && r.body().contains("\"Account\":\"demo_user\"") && r.body().contains("YOUR_PASSWORD")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        clickText(main, "Printer jams on every page");
        settle();
        click(main, "ticket_time_edit");
        clickText(main, "Start date");
        ((TimePicker) view(main, "timePicker")).setHour(10);
        clickText(main, "OK");
        clickText(main, "Done");
        // Cleared so the PATCH check sees only the save.
        server.clearRequests();
        clickText(main, "OK");
        settle();
        assertEquals("This is not available on the demo server.", ShadowToast.getTextOfLatestToast());
        // No PATCH reached the server, so the refusal happens before any write is sent.
        assertTrue(server.getRequests().stream().noneMatch(r -> r.method().equals("PATCH")));
    }

    @After
    public void noProxy() throws IOException {
        // Clears the proxy so later tests in the same JVM connect directly.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultHostnameVerifier(DEVICE_VERIFIER);
        // Closing the socket makes the accept loop's accept throw, which ends that thread.
        if (proxy != null) {
            proxy.close();
        }
    }

    /** The demo server holds the demo account (a technician like manager); the settings choose the demo server. */
    private static LogonActivity demoLogonScreen() throws Exception {
        startServer();
        synchronized (server) {
            JSONObject data = server.getData();
            data.getJSONObject("Server").put("DBInstance", DEMO + ":30015");
            // Adds the demo account with its own internal key and one company.
            data.getJSONArray("Users").put(new JSONObject().put("UserCode", "demo_user").put("Password", "YOUR_PASSWORD")
                    .put("InternalKey", 9).put("Companies", new JSONArray().put("SBODEMOUS")));
            // Copies the first basic-data entry for the demo user, so it gets the same service
            // data.
            data.getJSONArray("ServiceBasicData").put(new JSONObject(data.getJSONArray("ServiceBasicData").getJSONObject(0)
                    .toString()).put("UserCode", "demo_user"));
        }
        // An ephemeral port on loopback, with a backlog of 50.
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accept loop: each client gets its own tunnel thread, and an IOException, as when the
        // socket is closed, ends the loop.
        daemon(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, server.getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        // JVM-wide https proxy properties, so HTTPS connections go through the local proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        // Accepts the demo host name even though the local server's certificate is not issued for
        // it; any other host still goes through the original verifier.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals(DEMO) || DEVICE_VERIFIER.verify(host, session));
        LogonActivity activity = launch();
        acceptEula(activity);
        view(activity, "demoSystemSwitch").performClick();
        click(activity, "saveButton");
        return activity;
    }

    /** A CONNECT tunnel that leads only the demo server's address to the stand-in. */
    private static void tunnel(Socket client, int port) {
        // Both sockets close when the tunnel ends; the target connection is opened before the head
        // is read, even for a request that is then dropped.
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            // Reads the head one byte at a time until four line-end characters in a row, the blank
            // line after the head; any other byte resets the count, and end of stream also stops
            // it. Bytes after the head stay in the stream for the tunnel.
            for (int ends = 0, ch; ends < 4 && (ch = in.read()) >= 0; ends = ch == '\r' || ch == '\n' ? ends + 1 : 0) {
                head.append((char) ch);
            }
            // Anything but a CONNECT to the demo host on port 40000 is closed without a reply.
            if (!head.toString().startsWith("CONNECT " + DEMO + ":40000 ")) {
                return;
            }
            // After this reply the client starts its TLS handshake through the tunnel.
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Client-to-server copy runs on its own thread; shutting down the target's output
            // passes the end of stream on.
            Thread up = daemon(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            // Server-to-client copy runs on this thread, and join waits for the other direction
            // before the sockets close.
            target.getInputStream().transferTo(c.getOutputStream());
            up.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /**
     * Daemon threads do not keep the JVM alive when a tunnel is still blocked at the end of the
     * tests.
     */
    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
