/*
 * Robolectric tests of how HomeActivity fetches its ad configuration over HTTP and then shows a
 * banner, keeps its old ad ids or waits for the network. Each test starts a loopback HttpServer as
 * the JVM's HTTP proxy, queues the replies it should give, advances the main looper and counts the
 * requests answered.
 */
package com.tallevia.ganeshchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad-config server can't be had here: a server on the loopback address answers its URL. */
public class AdBannerTest extends HostTest {
    /**
     * Replies handed out in order to requests for the config URL; an empty queue gives null, which
     * the handler sends as a 500.
     */
    final Queue<String> replies = new LinkedList<>();
    /**
     * Raised only after a response is closed, so it counts requests fully answered.
     */
    final AtomicInteger served = new AtomicInteger();
    HttpServer server;
    HomeActivity activity;
    RelativeLayout adContainer;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is later read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request through a proxy names the absolute URL, so only the exact config URL takes
            // a queued reply.
            String reply = exchange.getRequestURI().toString().equals("http://adconfig.example/Offline/offline-app-api.php?aid=3") ? replies.poll() : null;
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, as it must for an empty reply.
            exchange.sendResponseHeaders(reply == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        // With these properties, plain-HTTP connections go to the local server instead of the real
        // host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Known starting ids show whether a reply overwrote them.
        HomeActivity.apban = "old-banner";
        HomeActivity.apintr = "old-interstitial";
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        adContainer = activity.findViewById(R.id.adMobView);
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Runs the main looper until the server has answered `count` requests and the reply is handled. */
    void awaitServed(int count) throws InterruptedException {
        // Waits up to 250 × 20 ms = 5 s for the count, then 25 more rounds (500 ms) so the reply
        // is handled and any extra request is also counted.
        for (int i = 0; i < 250 && served.get() < count; i++) {
            Thread.sleep(20);
            idle(0);
        }
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // An exact match, so an unexpected extra request fails too.
        assertEquals(count, served.get());
    }

    int bottomMargin() {
        return ((ViewGroup.MarginLayoutParams) activity.rel_main.getLayoutParams()).bottomMargin;
    }

    @Test
    public void onlineTheConfiguredBannerIsShown() throws InterruptedException {
        replies.add("[{\"apban\":\"banner-7\",\"apintr\":\"inter-7\"}]");

        idle(3000);
        awaitServed(1);

        assertEquals(1, adContainer.getChildCount());
        AdView banner = (AdView) adContainer.getChildAt(0);
        assertTrue(banner.getText().toString().contains("banner-7"));
        assertEquals("banner-7", HomeActivity.apban);
        assertEquals("inter-7", HomeActivity.apintr);
        // Expects 50 dp in pixels, e.g. density 1.5 gives a margin of 75.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), bottomMargin());
    }

    @Test
    public void aReplyWithoutTheKeysOrAServerErrorAddsNoBanner() throws InterruptedException {
        replies.add("[{\"other\":\"banner-7\"}]");
        idle(3000);
        awaitServed(1);
        // The empty array and then the null reply (sent as a 500) are each fetched by a direct
        // GetAppDetails call, making three requests in all.
        for (String reply : new String[]{"[]", null}) {
            replies.add(reply);
            activity.GetAppDetails();
        }
        awaitServed(3);

        assertEquals(0, adContainer.getChildCount());
        assertEquals("old-banner", HomeActivity.apban);
        assertEquals("old-interstitial", HomeActivity.apintr);
    }

    @Test
    public void offlineThePollComesAgainUntilTheNetworkIsBack() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The margin of 99 set next shows that the offline check resets it to 0.
        replies.add("[{\"apban\":\"banner-7\",\"apintr\":\"inter-7\"}]");
        ((ViewGroup.MarginLayoutParams) activity.rel_main.getLayoutParams()).bottomMargin = 99;

        idle(3000);
        assertEquals(0, bottomMargin());
        idle(3000);
        // No request reaches the server while offline.
        assertEquals(0, served.get());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        idle(3000);
        awaitServed(1);
        assertEquals(1, adContainer.getChildCount());
    }
}
