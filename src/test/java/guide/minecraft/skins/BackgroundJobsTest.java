/*
 * Robolectric tests of the app's background work. They check that the package-added receiver
 * reports each recorded install once, that RequestTask fetches its feed from a local HTTP server,
 * and that RedirectURL follows redirects to a market link or falls back to its input. They also
 * check that AnalyticsHelper builds its parameter maps from string resources. Helpers start small
 * HttpServer instances, wait by polling, and then drain the main looper so that posted results are
 * visible; events are read back from the log under the tracker tag.
 */
package guide.minecraft.skins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import guide.minecraft.skins.analytics.AnalyticsHelper;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;
import guide.minecraft.skins.utils.DeviceUtils;
import guide.minecraft.skins.utils.RedirectURL;
import guide.minecraft.skins.utils.RequestTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Install tracking, the promo feed download, the redirect resolver and the ad/analytics parameters. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends Launcher {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installReceiverSendsEachRecordedInstallOnce() throws Exception {
        SharedPrefs prefs = new SharedPrefs(app);
        // One package is recorded for the app wall list and one for promo, each flagged true as
        // not yet reported.
        prefs.setPackages4Install("wall.app", true);
        prefs.setPackages4InstallPromo("promo.app", true);
        // Each expected event is the event name, a space, then the app wall parameters as text.
        String params = " " + AnalyticsHelper.constructParamsAppWall(app);
        // Must run before any broadcast; without the schemes the receiver would not match package:
        // intents.
        addManifestSchemes();

        assertEquals(Arrays.asList("INSTALL" + params), eventsOnInstall("wall.app"));
        // The flag turns false, which is why a second broadcast for the same package sends
        // nothing.
        assertFalse(new JSONObject(prefs.getPackages4Install()).getBoolean("wall.app"));
        assertEquals(new ArrayList<>(), eventsOnInstall("wall.app"));
        assertEquals(Arrays.asList("PROMO_INSTALL" + params), eventsOnInstall("promo.app"));
        // A package that was never recorded sends nothing.
        assertEquals(new ArrayList<>(), eventsOnInstall("other.app"));
    }

    @Test
    public void requestTaskDownloadsTheSubAppFeed() throws Exception {
        String json = "{\"apps\":[{\"id\":\"x\"}]}";
        // The test relies on RequestTask requesting this path on port 80 of the local host.
        HttpServer server = serve(80, "/cb2/minecraft.json", 200, null, json);
        try {
            // Cleared first because result is static and may still hold a value from an earlier
            // run.
            RequestTask.result = null;
            RequestTask task = new RequestTask(app);
            task.execute();
            await(() -> RequestTask.result != null);
            assertEquals(json, RequestTask.result);

            // The server answers the next load only once execute has been called a second time.
            AtomicInteger hits = new AtomicInteger();
            CountDownLatch second = new CountDownLatch(1);
            // The catch-all context serves every later request; the first one blocks until the
            // latch opens or ten seconds pass.
            server.createContext("/cb2/", e -> {
                try {
                    if (hits.incrementAndGet() == 1) second.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                reply(e, 200, null, "load " + hits.get());
            });
            // Removing the exact path makes requests fall through to the /cb2/ context.
            server.removeContext("/cb2/minecraft.json");
            task.execute();
            // Waiting for the first hit makes sure the second execute starts while the first load
            // is still held.
            await(() -> hits.get() == 1);
            task.execute();
            // Releasing the latch lets the held load finish; the test then waits until the result
            // is the second load's body.
            second.countDown();
            await(() -> "load 2".equals(RequestTask.result));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void redirectFollowsChainToMarketLinkAndKeepsInputOnFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String market = "market://details?id=promo.app";
        // Port 0 lets the system pick a free port; /b answers with a 302 to the market link, and
        // /a below with a 302 to /b.
        HttpServer server = serve(0, "/b", 302, market, "");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/a", e -> reply(e, 302, base + "/b", ""));
        try {
            // Two hops, a to b and then b to the market link, must be followed.
            assertEquals(market, resolve(activity, base + "/a"));
        } finally {
            server.stop(0);
        }
        // The server is gone, so the first address fails.
        assertEquals(base + "/a", resolve(activity, base + "/a"));
    }

    @Test
    public void adAndAnalyticsParametersComeFromTheStringResources() {
        Map<String, String> base = new HashMap<>();
        base.put("aff", "aff-demo-001");
        base.put("pub", "pub-demo-001");
        base.put("app", "key-demo-001");
        base.put("market", "google");
        base.put("created_date", "2026-12-17");
        // constructParams must return exactly these five entries, taken from the test build's
        // string resources.
        assertEquals(base, AnalyticsHelper.constructParams(app));

        Map<String, String> banner = new HashMap<>(base);
        banner.put("placement", "r_game");
        // The banner and fullscreen parameter sets differ only in placement.
        assertEquals(banner, AnalyticsHelper.constructParams(app, DeviceUtils.getAdParams(app)));
        banner.put("placement", "ir_game");
        assertEquals(banner, AnalyticsHelper.constructParams(app, DeviceUtils.getAdFullscreenParams(app)));

        // App wall requests add request_type to the base entries.
        base.put("request_type", "appwall");
        assertEquals(base, AnalyticsHelper.constructParamsAppWall(app));
    }

    /**
     * Robolectric 4.18.1 registers a manifest receiver with its actions only and drops its
     * data schemes, so a "package:" broadcast would match nothing. This puts the schemes of the
     * receiver's manifest filter, as the package manager resolves it, onto that registration.
     */
    private void addManifestSchemes() {
        // The URI only needs the package scheme, so the query returns the receivers whose filters
        // accept it.
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x"));
        for (ResolveInfo info : app.getPackageManager()
                .queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER)) {
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                // Matched by class name because the registration and the resolved info are
                // separate objects.
                if (w.getBroadcastReceiver().getClass().getName().equals(info.activityInfo.name)) {
                    for (int i = 0; i < info.filter.countDataSchemes(); i++) {
                        w.getIntentFilter().addDataScheme(info.filter.getDataScheme(i));
                    }
                }
            }
        }
    }

    /** Broadcasts the install of a package through the manifest and returns the events it sent. */
    private List<String> eventsOnInstall(String pkg) {
        // Cleared so that only the logs from this broadcast are returned.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // The receiver runs on the main looper, so the looper is drained before the log is read.
        idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackerStandIn")) {
            events.add(item.msg);
        }
        return events;
    }

    private static String resolve(Activity activity, String url) throws Exception {
        // Drained first so that a main-looper task left pending from before is not taken for the
        // end of this walk.
        idle();
        RedirectURL redirect = new RedirectURL();
        redirect.exec(activity, url);
        // The walk ends by posting to the UI thread.
        await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        return redirect.getResultUrl();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Polls every 20 ms for up to ten seconds and fails the test on timeout, then runs the
        // posted main-looper work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        idle();
    }

    private static HttpServer serve(int port, String path, int code, String location, String body)
            throws Exception {
        HttpServer server = null;
        for (int i = 0; server == null; i++) { // port 80 may be busy with another run for a moment
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                // Gives up after about ten seconds of retries by rethrowing the bind error.
                if (i > 100) throw e;
                Thread.sleep(100);
            }
        }
        server.createContext(path, e -> reply(e, code, location, body));
        server.start();
        return server;
    }

    private static void reply(HttpExchange e, int code, String location, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (location != null) {
            e.getResponseHeaders().set("Location", location);
        }
        // With HttpServer, -1 means no body is sent, while 0 would announce a chunked body of
        // unknown length.
        e.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        e.getResponseBody().write(bytes);
        e.close();
    }
}
