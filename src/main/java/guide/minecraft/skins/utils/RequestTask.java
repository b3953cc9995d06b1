/*
 * Downloads a remote listing in the background and stores the response text in the static field
 * result. The URL depends on the integer resource sub_app. The constructor creates one
 * single-thread executor and one reusable Runnable. execute submits that Runnable, cancelling an
 * earlier run first when isStarted is set, and load clears isStarted when it finishes. result
 * stays null until a download succeeds, and it keeps the previous text when a later download
 * fails, because it is assigned only after streamToString returns.
 */
package guide.minecraft.skins.utils;

import android.content.Context;
import android.net.Uri;

import com.inappertising.ads.utils.Close;
import com.inappertising.ads.utils.StreamUtils;

import guide.minecraft.skins.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestTask {

    private final ExecutorService threadPoolExecutor;
    private final Runnable longRunningTask;
    private final Context context;
    private Future longRunningTaskFuture;

    /**
     * Static, so every instance shares it and the last successful load overwrites it.
     */
    public static String result;
    private boolean isStarted = false;

    public RequestTask(Context context) {
        this.context = context;
        threadPoolExecutor = Executors.newSingleThreadExecutor();

        longRunningTask = new Runnable() {
            @Override
            public void run() {
                load();
            }
        };
    }

    public void cancel() {
        longRunningTaskFuture.cancel(true);
        isStarted = false;
    }


    public void execute() {
        if (isStarted) {
            cancel();
        }
        // The executor has one thread, so a new submission waits behind a run that is still going;
        // cancel(true) only interrupts that run.
        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
    }

    protected void load() {
        isStarted = true;

        InputStream is = null;
        Uri.Builder appUri;
        // Values 1 and 2 pick fixed JSON files. Any other value builds the app-wall URL, adding
        // the query parameters type=app and incent=false.
        switch (context.getResources().getInteger(R.integer.sub_app)) {
            case 1:
                appUri = Uri.parse("http://games.adhost.example/cb2/minecraft.json").buildUpon();
                break;
            case 2:
                appUri = Uri.parse("http://games.adhost.example/cb2/gta.json").buildUpon();
                break;
            default:
                appUri = Uri.parse("http://appwall.adhost.example:1628/appwall").buildUpon();
                appUri.appendQueryParameter("type", "app");
                appUri.appendQueryParameter("incent", "false");
                break;
        }
        try {
            is = new URL(appUri.build().toString()).openStream();
            result = StreamUtils.streamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Close.safeClose(is);
        }
        isStarted = false;
        // Cancels the future only once it has finished, never one that execute queued meanwhile.
        // result has been set by this point, so it is unaffected.
        if (longRunningTaskFuture.isDone())
            cancel();
    }
}
