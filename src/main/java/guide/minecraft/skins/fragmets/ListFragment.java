/*
 * Shows a vertical list of tab items in one of two modes: screen mode lists the child tabs of a
 * screen under a styled description, and tab mode lists the items of one tab, wrapped in a lock
 * view when the tab has a price. Item clicks are dispatched on the item's type string. Some types
 * go back through the FragmentListener to swap fragments, and the others start activities. A
 * locked item is bought through buyItem, which checks the stored coin balance, asks for
 * confirmation, marks the adapter position as bought, deducts the coins, updates the host
 * ScreenActivity and sends a tracking event. Only one id is saved, and onCreateView uses it to
 * look up the screen and the tab again.
 */
package guide.minecraft.skins.fragmets;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;

import guide.minecraft.skins.R;
import guide.minecraft.skins.activities.MediaPlayerActivity;
import guide.minecraft.skins.activities.ScreenActivity;
import guide.minecraft.skins.activities.VideoPlayerActivity;
import guide.minecraft.skins.activities.WebActivity;
import guide.minecraft.skins.activities.YoutubePlayerActivity;
import guide.minecraft.skins.adapters.ScreenListAdaper;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.items.Video;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Screen;
import guide.minecraft.skins.interfaces.FragmentListener;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;
import guide.minecraft.skins.utils.VideoUtils;
import guide.minecraft.skins.widgets.DividerItemDecoration;
import guide.minecraft.skins.widgets.LockLayout;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own adapter and as the purchase callback for the LockLayout
 * that wraps a priced tab.
 */
public class ListFragment extends Fragment implements ScreenListAdaper.OnItemClickListener, LockLayout.OnItemBuyed {

    /**
     * Bundle key for the single saved id, which holds the screen id in screen mode and the tab
     * item id in tab mode.
     */
    private static final String TAG_TAB_ID = "tabId";
    private ScreenListAdaper adapter;
    private TabItem tab;
    /**
     * A non-null screen selects screen mode everywhere below, even if tab is also set.
     */
    private Screen screen = null;
    private FragmentListener listener;
    /**
     * Intent extra key under which the audio item's value reaches MediaPlayerActivity.
     */
    private static String SONG_ID = "SONG_ID";


    /**
     * The framework uses this constructor on recreation. It leaves screen, tab and listener null,
     * so onCreateView must rebuild state from the saved id and take the listener from the host.
     */
    public ListFragment() {
    }

    /**
     * Tab mode: the list shows tab.getItems() and is locked when the tab's price is above zero.
     */
    @SuppressLint("ValidFragment")
    public ListFragment(TabItem tab, FragmentListener listener) {
        this.tab = tab;
        this.listener = listener;
    }

    /**
     * Screen mode: the list shows the tabs linked to this screen, below the screen's description
     * text.
     */
    @SuppressLint("ValidFragment")
    public ListFragment(Screen screen, FragmentListener listener) {
        this.screen = screen;
        this.listener = listener;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Screen is checked first, so in tab mode tab must be set at this point or getIdTabItem is
        // called on null.
        if (screen != null) {
            outState.putString(TAG_TAB_ID, screen.getScreenId());
        } else {
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        }
    }


    /**
     * Both factories only call the matching constructor, and the listener stays in a field rather
     * than in fragment arguments.
     */
    public static ListFragment newInstance(Screen screen, FragmentListener listener) {
        return new ListFragment(screen, listener);

    }

    public static ListFragment newInstance(TabItem tab, FragmentListener listener) {
        return new ListFragment(tab, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab-mode instances are not retained, so they are rebuilt from the saved id instead.
        if (tab == null)
            setRetainInstance(true);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained screen instance keeps its screen and skips this lookup. Any restored instance
        // takes the new host activity as its listener.
        if (savedInstanceState != null) {
            listener = (FragmentListener) getActivity();
            String id = savedInstanceState.getString(TAG_TAB_ID);
            // Both DAO lookups take the same saved id, whether it was a screen id or a tab id, and
            // screen mode wins below if the screen lookup returns an object. A lookup failure is
            // only logged, which leaves the fields as they were.
            if (screen == null) {
                try {
                    screen = HelperFactory.getHelper().getScreenDao().getScreen(id);
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }


        // Inflated without a parent so that, in tab mode, it can be added as a child of the lock
        // layout's container.
        View view = inflater.inflate(R.layout.screen_layout_list, null);
        TextView description = (TextView) view.findViewById(R.id.textDescription);
        // The description is styled only in screen mode, so in tab mode the TextView keeps what
        // the layout gives it.
        if (screen != null) {
            try {
                initText(description, screen.getTextDescription());
                if (!TextUtils.isEmpty(screen.getTypeBgDescription())) {
                    // The case-sensitive type "image" treats the value as a mipmap name, and
                    // "color" passes it to Color.parseColor, for example "#FF0000". Any other
                    // type, or an empty value, leaves the background unchanged.
                    if (screen.getTypeBgDescription().equals("image")) {
                        if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                            description.setBackgroundResource(getBackgroundID(screen.getValueBgDescription()));
                        }
                    } else if (screen.getTypeBgDescription().equals("color")) {
                        if (!TextUtils.isEmpty(screen.getValueBgDescription()))
                            description.setBackgroundColor(Color.parseColor(screen.getValueBgDescription()));
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.screenRecyclerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 25));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        if (screen != null) {
            try {
                // Tabs are fetched by the screen's numeric id. On any exception the RecyclerView
                // gets no adapter and shows an empty list.
                List<TabItem> items = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screen.getId());
                adapter = new ScreenListAdaper(getActivity(), items, this);
                mRecyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (tab != null) {
                // With a positive price the list view becomes a child of the lock's container and
                // the lock becomes the returned root. LockLayout receives this fragment so it can
                // call buyItem and setCoinsCount.
                if (tab.getPrice() > 0) {
                    View lock = inflater.inflate(R.layout.lock_layout, null);
                    ((LockLayout) lock.findViewById(R.id.lockLayout)).setPrice(tab, this);
                    ((LinearLayout) lock.findViewById(R.id.container)).addView(view);
                    view = lock;
                }
                try {
                    final List<TabItem> items = tab.getItems();
                    adapter = new ScreenListAdaper(getActivity(), items, this);
                    mRecyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the lock wrapper for a priced tab, and the plain list layout in every other
        // case.
        return view;
    }

    /**
     * Looks up a mipmap by name in the app package. getIdentifier returns 0 when no resource has
     * that name.
     */
    private int getBackgroundID(String name) {
        return getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }


    /**
     * Hides the view when there are no options. Otherwise it sets the nested text, then applies
     * the color and the asset font path only when each is non-empty. The declared SQLException
     * reaches onCreateView, which logs it.
     */
    private void initText(TextView text, TextOptions options) throws SQLException {
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(options.getText().getText());
            if (!TextUtils.isEmpty(options.getColor())) {
                text.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), options.getFont());
                text.setTypeface(myTypeface);
            }
        }
    }

    @Override
    public void onItemClick(TabItem item) {
        // The type comparisons are case-sensitive. A type that matches none of them, including an
        // empty type, is treated as a value to hand to changeFragment.
        if (item.getType().equals("rss")) {
            // For "rss" the fragment kind is passed as "rss", and the item value travels as the
            // feed URL in the last argument.
            listener.changeFragment("", true, "rss", item.getValue());
        } else if (item.getType().equals("url")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getValue()));
            startActivity(intent);
        } else if (item.getType().equals("html")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("html", item.getValue());
            startActivity(intent);
        } else if (item.getType().equals("video")) {
            try {
                // The item value is a video id. The stored video's own value decides the player: a
                // YouTube link goes to the YouTube player, and anything else goes to the generic
                // video player. Failures are only logged.
                Video video = HelperFactory.getHelper().getVideoDao().getVideo(item.getValue());
                if (VideoUtils.isYoutubeLink(video.getValue())) {
                    Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                    intent.putExtra("youtubeID", video.getValue());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("videoLink", video.getValue());
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (item.getType().equals("audio") || item.getType().equals("music")) {
            // "audio" and "music" share one player, which receives the item value under SONG_ID.
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra(SONG_ID, item.getValue());
            getActivity().startActivity(intent);
        } else {
            listener.changeFragment(item.getValue(), true, "", "");
        }

    }

    /**
     * Called from the lock view with the item's position and price. For example, with 30 coins and
     * a price of 50 the free coins dialog appears. With 80 coins and a price of 50, pressing
     * Unlock leaves 30.
     */
    @Override
    public void buyItem(final int position, final int price) {
        final SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        if (sharedPrefs.getCoins() < price) {
            new AlertDialog.Builder(getActivity()).setTitle("Sorry").
                    setMessage("You can't unlock this item.\nYou have only " + Integer.toString(sharedPrefs.getCoins()) + " coins. You can install any application for get more.").
                    setNegativeButton("Cancel", null).
                    setPositiveButton("Free coins", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the ads SDK's incentive app wall. The coin balance is not
                            // changed in this method.
                            SDKManager.get().showIncentAppWall(getActivity(), true, "Install it", false, "Coins");
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(getActivity()).setTitle("Unlock it?").
                    setMessage("You have " + Integer.toString(sharedPrefs.getCoins()) + " coins.\nThe price of this element is " + Integer.toString(price) + " coins.").
                    setNegativeButton("Cancel", null).
                    setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The adapter is marked first, so if it throws SQLException no
                                // coins are deducted and no event is sent.
                                adapter.itemIsBuyed(position);
                                sharedPrefs.setCoins(sharedPrefs.getCoins() - price);
                                // Reads the balance back after saving it, so the host shows the
                                // stored value.
                                setCoinsCount(sharedPrefs.getCoins());
                                ModernTracker.getInstance(getActivity()).sendEvent("SPENDING_COINS_LIST", getAnalyticsParams());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }
                    }).show();
        }
    }

    /**
     * Forwards the count to the host activity, which must be a ScreenActivity for the cast to
     * succeed.
     */
    @Override
    public void setCoinsCount(int count) {
        ((ScreenActivity)getActivity()).setCoinsCount(count);
    }


    /**
     * Builds the three tracking parameters aff, pub and app from string resources.
     */
    private Map<String, String> getAnalyticsParams() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("aff", getString(R.string.aff_id));
        result.put("pub", getString(R.string.user_id));
        result.put("app", getString(R.string.app_key));
        return result;
    }

}
