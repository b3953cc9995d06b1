/*
 * Tests RSS parsing and the feed screens against a real local HTTP server. serve() starts a JDK
 * HttpServer on a free loopback port that answers every request with the current body and counts
 * requests in hits, then stores the server's address in a tab or item through the TabItem DAO. The
 * test thread writes body and the server's thread reads it, hence the volatile field and the
 * atomic counter. Loading has not finished when a click returns, so waitFor sleeps and advances
 * the main looper until the list shows the expected rows. stopServer shuts the server down after
 * each test.
 */
package guide.minecraft.skins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import guide.minecraft.skins.db.dao.TabItemDAO;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.fragmets.RssFragment;
import guide.minecraft.skins.models.rss.RSSEntry;
import guide.minecraft.skins.utils.RSSParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.xml.sax.InputSource;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RssTest extends Launcher {

    private HttpServer server;
    /**
     * Read anew on each request, so a test may change it between loads to serve a different feed.
     */
    private volatile String body;
    /**
     * Requests received so far; tests compare it to the number of loads they expect.
     */
    private final AtomicInteger hits = new AtomicInteger();

    private static String feed(String... titles) {
        StringBuilder s = new StringBuilder("<rss><channel><title>Channel</title><link>http://c/</link>");
        for (String t : titles) {
            s.append("<item><title>").append(t).append("</title><link>http://h/").append(t)
                    .append("</link><description>d ").append(t).append("</description><pubDate>")
                    .append(t).append(" date</pubDate></item>");
        }
        return s.append("</channel></rss>").toString();
    }

    private String serve(String id) throws Exception {
        // Port 0 lets the OS pick a free port, read back below through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits.incrementAndGet();
            byte[] b = body.getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(b);
            }
        });
        server.start();
        TabItemDAO dao = HelperFactory.getHelper().getTabItemDao();
        TabItem tab = dao.getTab(id);
        // Stores the server's address in the tab, so the app requests this server; the address is
        // returned for tests that open the page directly.
        tab.setValue("http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml");
        dao.update(tab);
        return tab.getValue();
    }

    @After
    public void stopServer() {
        // A test may end before serve() has run, leaving server null.
        if (server != null) server.stop(0);
    }

    private static void waitFor(ListView list, int rows) throws Exception {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of main-looper time, about 5 s, until the
        // list is shown with exactly the given number of rows; the asserts after the loop report
        // whichever condition still fails.
        for (int i = 0; i < 250 && !(list.isShown() && list.getChildCount() == rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(list.isShown());
        assertEquals(rows, list.getChildCount());
    }

    private static void tap(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                // A child is clicked only when it shows the text and has a click listener;
                // otherwise its own children are searched.
                if (shownTexts(child).contains(text) && child.hasOnClickListeners()) {
                    child.performClick();
                    return;
                }
                tap(child, text);
            }
        }
    }

    @Test
    public void parserReadsOneEntryPerItemAndRejectsBadXml() throws Exception {
        // Three items give three entries in order; the second is checked field by field.
        List<RSSEntry> entries = new RSSParser().parse(new InputSource(new StringReader(feed("A", "B", "C"))));
        assertEquals(3, entries.size());
        RSSEntry b = entries.get(1);
        assertEquals(Arrays.asList("B", "http://h/B", "d B", "B date"),
                Arrays.asList(b.getTitle(), b.getLink(), b.getDescription(), b.getPubDate()));
        // A feed without items parses to an empty list.
        assertTrue(new RSSParser().parse(new InputSource(new StringReader(feed()))).isEmpty());
        try {
            // Mismatched tags must raise SAXException.
            new RSSParser().parse(new InputSource(new StringReader("<rss><item><title>A</item>")));
            fail();
        } catch (org.xml.sax.SAXException expected) {
        }
    }

    @Test
    public void feedTabShowsEntriesOpensOneAndRefreshes() throws Exception {
        Activity activity = launch();
        serve("tab_feed");
        // Set after serve() because the handler reads body per request.
        body = feed("First", "Second");
        ViewGroup bar = activity.findViewById(R.id.navigationBar);
        // The second navigation button opens the pager; tab index 1 holds the feed.
        bar.getChildAt(1).performClick();
        idle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ListView list = activity.findViewById(android.R.id.list);
        // The progress bar sits in the list's grandparent, the layout holding both.
        View progress = ((View) list.getParent().getParent()).findViewById(R.id.progressBar);
        waitFor(list, 2);
        assertFalse(progress.isShown());
        // Each row shows only the title and the pubDate, in that order.
        assertEquals(Arrays.asList("First", "First date", "Second", "Second date"), shownTexts(list));

        // Clicking a row opens its link with ACTION_VIEW.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://h/Second", intent.getDataString());

        body = feed("Third");
        // The RssFragment is a child of the pager fragment, so it is found through the child
        // fragment manager and refreshed directly.
        Fragment pager = ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof RssFragment) ((RssFragment) f).onRefresh();
        }
        assertTrue(progress.isShown());
        waitFor(list, 1);
        assertEquals(Arrays.asList("Third", "Third date"), shownTexts(list));
        // One request for the first load and one for the refresh.
        assertEquals(2, hits.get());
    }

    @Test
    public void offlineItemShowsMessageAndTapRetriesOnceOnline() throws Exception {
        Activity activity = launch();
        serve("item_news");
        body = feed("News");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the app can be brought back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // A null active network makes the app see no connection.
        net.setActiveNetworkInfo(null);
        // the home list is rebuilt so its item holds the served address
        ((ViewGroup) activity.findViewById(R.id.navigationBar)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Taps the home row whose label is the item's stored name.
        tap(activity.findViewById(R.id.fragmentContainer),
                HelperFactory.getHelper().getTabItemDao().getTab("item_news").getName().getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View message = activity.findViewById(R.id.Message);
        ListView list = activity.findViewById(android.R.id.list);
        View progress = activity.findViewById(R.id.progressBar);
        assertTrue(message.isShown());
        assertFalse(progress.isShown());
        // Tapping the message while still offline leaves it shown.
        message.performClick();
        assertTrue(message.isShown());

        net.setActiveNetworkInfo(online);
        message.performClick();
        assertFalse(message.isShown());
        assertTrue(progress.isShown());
        waitFor(list, 1);
        assertEquals(Arrays.asList("News", "News date"), shownTexts(list));
        // A single request: the offline attempts never reached the server.
        assertEquals(1, hits.get());
    }

    @Test
    public void unreadableFeedShowsMessageAndTapReloads() throws Exception {
        Activity activity = launch();
        String url = serve("item_news");
        // A truncated document the parser cannot read.
        body = "<rss><item><title>Broken";
        ((guide.minecraft.skins.activities.ScreenActivity) activity).changeFragment("", true, "rss", url);
        idle();
        View message = activity.findViewById(R.id.Message);
        for (int i = 0; i < 250 && !message.isShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView list = activity.findViewById(android.R.id.list);
        // The one request succeeded, so the message comes from the unreadable body, not from the
        // network.
        assertEquals(1, hits.get());
        assertTrue(message.isShown());
        assertFalse(activity.findViewById(R.id.progressBar).isShown());
        assertFalse(list.isShown());

        // The body is fixed before the tap, so the reload gets a readable feed.
        body = feed("Fixed");
        message.performClick();
        assertFalse(message.isShown());
        waitFor(list, 1);
        assertEquals(Arrays.asList("Fixed", "Fixed date"), shownTexts(list));
        assertEquals(2, hits.get());

        // After the process is killed, the page loads the same address again from its saved state.
        activity = restore();
        waitFor(activity.findViewById(android.R.id.list), 1);
        // The restored page fetched the address once more, making three requests.
        assertEquals(3, hits.get());
    }
}
