/*
 * Loads an RSS feed into a pull-to-refresh list, and a tap opens an entry's link in an external
 * viewer. The feed URL comes either from a tab item's value or from a string passed to the
 * constructor. parseFeed starts RssAsyncTask, which reports back through onLoadFinished with the
 * entries or through onConnectionInternet. Three views take turns: the progress bar during a load,
 * the swipe list once loaded, and a tappable offline message that retries the load. A priced tab
 * is wrapped in a lock layout, and setCoinsCount forwards coin changes to the host.
 */
package guide.minecraft.skins.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import guide.minecraft.skins.R;
import guide.minecraft.skins.activities.ScreenActivity;
import guide.minecraft.skins.adapters.RssListAdapter;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.interfaces.IAsyncTask;
import guide.minecraft.skins.models.rss.RSSEntry;
import guide.minecraft.skins.utils.RSSParser;
import guide.minecraft.skins.utils.RssAsyncTask;
import guide.minecraft.skins.widgets.LockLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RssFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IAsyncTask, LockLayout.OnItemBuyed {

    private static final String TAG_TAB_ID = "tabId";
    private static final String TAG_URL = "url";

    /**
     * The swipe view is hidden during a load and while offline, and it is shown again only by
     * onLoadFinished.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RssListAdapter arrayAdapter;
    private static RSSParser parser;
    private List<RSSEntry> result;
    private ListView listView;
    private ProgressBar progress;
    private TextView message;
    /**
     * Set by the URL constructor or restored from the bundle. In tab mode parseFeed overwrites it
     * with the tab's value.
     */
    private String url;
    private TabItem tab;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab-based instances save an id. URL-based instances are retained (see onCreate) and
        // save their URL for a full recreation.
        if (tab != null)
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        else
            outState.putString(TAG_URL, url);
    }

    /**
     * Every constructor starts result as an empty list.
     */
    public RssFragment() {
        result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(TabItem tab) {
        this.tab = tab;
        result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(String url) {
        this.url = url;
        result = new ArrayList<RSSEntry>();
    }

    /**
     * Both factories also replace the static parser shared by all instances. A failure to create
     * it is only logged.
     */
    public static RssFragment newInstance(TabItem tab) {
        RssFragment rssFragment = new RssFragment(tab);
        try {
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }


    public static RssFragment newInstance(String url) {
        RssFragment rssFragment = new RssFragment(url);
        try {
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab-mode instances are not retained and are rebuilt from the saved tab id.
        if (tab == null)
            setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the tab is missing. A URL instance never saved a tab id, so the tab
        // lookup gets null, and then the saved URL fills url if it is still null.
        if (savedInstanceState != null && tab == null) {
            String tabID = savedInstanceState.getString(TAG_TAB_ID);
            try {
                tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (url == null)
                url = savedInstanceState.getString(TAG_URL);
        }

        View view = inflater.inflate(R.layout.rss_refresh_layout, null);

        message = (TextView) view.findViewById(R.id.Message);
        // A tap retries only when a connection is now available. Otherwise the message stays and
        // nothing else changes.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(getActivity())) {
                    message.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    try {
                        parseFeed();
                    } catch (Exception e) {
                        Log.e("RSSimple", "Exception: " + e.getMessage());
                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Sets the four colors cycled by the refresh spinner.
        mSwipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.yellow, R.color.red);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the entry's link with ACTION_VIEW. startActivity throws if no app can
                // handle the resulting URI.
                String item_url = ((RSSEntry) parent.getItemAtPosition(position)).getLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item_url));
                startActivity(intent);
            }
        });

        // The adapter starts empty, and onLoadFinished later replaces its list.
        arrayAdapter = new RssListAdapter(new ArrayList<RSSEntry>(), getActivity());
        listView.setAdapter(arrayAdapter);


        // The first load runs here. When offline, it shows the message and hides the spinner. When
        // online, it starts the task and leaves the progress bar for the callbacks to hide.
        if (!isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        } else {
            try {
                parseFeed();
            } catch (Exception e) {
                Log.e("RSSimple", "Exception: " + e.getMessage());
            }
        }

        // A priced tab is locked whatever its background type. The background is applied only
        // when the background type is non-empty.
        if (tab != null) {
            // The lock wraps the list, so any background set afterwards goes on the lock view
            // rather than on the list layout.
            if (tab.getPrice() > 0) {
                View lock = inflater.inflate(R.layout.lock_layout, null);
                ((LockLayout) lock.findViewById(R.id.lockLayout)).setPrice(tab, this);
                ((LinearLayout) lock.findViewById(R.id.container)).addView(view);
                view = lock;
            }
            if (!TextUtils.isEmpty(tab.getTypeBg())) {
                if (tab.getTypeBg().equals("image")) {
                    if (!TextUtils.isEmpty(tab.getValueBg())) {
                        view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                    }
                } else if (tab.getTypeBg().equals("color")) {
                    if (!TextUtils.isEmpty(tab.getValueBg()))
                        view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }


        return view;
    }

    /**
     * Returns 0 when no mipmap has this name.
     */
    private int getBackgroundID(String name) {
        return getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    /**
     * In tab mode the URL is re-read from the tab on every load, so the tab's value wins over any
     * saved URL. Each call creates a new task object.
     */
    private void parseFeed() throws Exception {
        if (tab != null)
            url = tab.getValue();
        RssAsyncTask rssAsyncTask = new RssAsyncTask(url, this, getActivity());
        try {
            rssAsyncTask.execute();
        } catch (Exception e) {
            System.out.println();
        }
    }

    @Override
    public void onRefresh() {

        // The refresh indicator is switched on and off within this call because parseFeed only
        // starts the task. The progress bar shows the load until onLoadFinished, or
        // onConnectionInternet when it fails.
        mSwipeRefreshLayout.setRefreshing(true);

        // While online, both the swipe view and the message are hidden behind the progress bar
        // until a callback swaps them.
        if (isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            try {
                parseFeed();
            } catch (Exception e) {
                Log.e("RSSimple", "Exception: " + e.getMessage());
            }
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFinished(List<RSSEntry> rssEntryList) {
        // Replaces the adapter's data and redraws the list, then shows it in place of the progress
        // bar.
        arrayAdapter.setRessList(rssEntryList);
        arrayAdapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionInternet() {
        // Shows the tappable message, which lets the user retry the load.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * A network that is connected or connecting counts as online. With no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Forwards the count to the host activity, which must be a ScreenActivity for the cast to
     * succeed.
     */
    @Override
    public void setCoinsCount(int coinsCount) {
        ((ScreenActivity)getActivity()).setCoinsCount(coinsCount);
    }
}
