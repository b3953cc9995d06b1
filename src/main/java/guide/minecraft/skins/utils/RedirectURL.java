package guide.minecraft.skins.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Resolves a URL by following its redirects one hop at a time on a background thread. The last URL
 * reached is read back through getResultUrl.
 */
public class RedirectURL {
    /**
     * Null until exec's task starts. After that it holds the last URL the walk reached.
     */
    private String resultUrl = null;
    private Future longRunningTaskFuture;

    public void exec(final Context context, final String strUrl) {
        // Each call to exec gets its own single-thread executor, so calls do not queue behind each
        // other. It is shut down once its one task is submitted, so its thread ends with the task.
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        Runnable longRunningTask = new Runnable() {
            @Override
            public void run() {
                // Seeded with the input so that, if the first connection fails, the result is
                // still the original URL.
                resultUrl = strUrl;
                try {
                    URL url = new URL(strUrl);
                    //follow URL redirection manually, stopping at a market:// link
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Automatic following is off so every intermediate Location header is seen and
                    // recorded, not just the final response.
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();
                    while (conn != null && conn.getHeaderField("Location") != null) {
                        String redirectURL = conn.getHeaderField("Location");
                        conn.disconnect();
                        resultUrl = redirectURL;
                        if (!redirectURL.contains("market://")) {
                            // A relative Location value cannot be parsed here. The exception ends
                            // the walk with resultUrl left at that relative value.
                            URL redirectURLURL = new URL(redirectURL);
                            conn = (HttpURLConnection) redirectURLURL.openConnection();
                            conn.setInstanceFollowRedirects(false);
                            conn.connect();
                        } else {
                            conn = null;
                        }
                    }
                    if (conn != null)
                        conn.disconnect();
                } catch (Exception e) {

                    // Any failure ends the walk. resultUrl keeps whatever value it had reached.
                    Log.e("RedirectURL", Log.getStackTraceString(e));

                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a finished future is cancelled, never that of a later exec.
                        if (longRunningTaskFuture.isDone())
                            longRunningTaskFuture.cancel(true);
                    }
                });
            }


        };

        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
        threadPoolExecutor.shutdown();

    }


    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void destroyThread() {
        // Only valid after exec. Before that the future is null.
        longRunningTaskFuture.cancel(true);
    }
}
