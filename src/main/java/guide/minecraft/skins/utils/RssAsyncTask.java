/*
 * Fetches an RSS feed off the main thread, parses it with RSSParser and hands the entries to an
 * IAsyncTask callback on the UI thread. doInBackground stores any exception in a field instead of
 * throwing it. onPostExecute checks that field to call either onLoadFinished with the entries or
 * onConnectionInternet.
 */
package guide.minecraft.skins.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.inappertising.ads.utils.Close;

import guide.minecraft.skins.interfaces.IAsyncTask;
import guide.minecraft.skins.models.rss.RSSEntry;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.xml.sax.InputSource;

public class RssAsyncTask extends AsyncTask<Void, Void, List<RSSEntry>> {

    private IAsyncTask asyncTask;
    private RSSParser parser;
    private URL url;

    private String urlStr;
    private Context context;
    private Exception exception = null;

    /**
     * Leaves urlStr, asyncTask and context unset; the three-argument constructor is the one that
     * supplies what doInBackground and onPostExecute use.
     */
    public RssAsyncTask() {
        super();
    }

    public RssAsyncTask(String urlStr, IAsyncTask asyncTask, Context context) {
        this.urlStr = urlStr;
        this.asyncTask = asyncTask;
        this.context = context;
    }

    @Override
    protected List<RSSEntry> doInBackground(Void... params) {
        List<RSSEntry> entries = null;
        InputStream is = null;
        try {
            parser = new RSSParser();
            url = new URL(urlStr);
            is = url.openStream();
            entries = parser.parse(new InputSource(is));
        } catch (Exception e) {
            // Any failure, whether a bad URL, a network error or a parse error, is reported the
            // same way through onConnectionInternet.
            exception = e;
        } finally {
            Close.safeClose(is);
        }
        return entries;
    }

    @Override
    protected void onPostExecute(List<RSSEntry> data) {
        if (exception == null) {
            asyncTask.onLoadFinished(data);
        } else {
            asyncTask.onConnectionInternet();
        }
    }
}
