/*
 * Shows the app's main screen. onCreate sets the coin count and builds the navigation bar from the
 * database items, sorted by position. On a fresh start it also opens the first item's screen. A
 * screen is loaded by name and shown as a PagerFragment when its type is "pager", else as a
 * ListFragment. Fragments call back through changeFragment to open deeper screens or a feed, and
 * those go on the back stack. The options menu holds one entry, which shows the privacy policy in
 * a dialog.
 */
package guide.minecraft.skins.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import guide.minecraft.skins.R;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.NavigationItem;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Screen;
import guide.minecraft.skins.fragmets.ListFragment;
import guide.minecraft.skins.fragmets.PagerFragment;
import guide.minecraft.skins.fragmets.RssFragment;
import guide.minecraft.skins.interfaces.FragmentListener;
import guide.minecraft.skins.interfaces.NavigationListener;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;
import guide.minecraft.skins.utils.SDKUtils;
import guide.minecraft.skins.utils.SecurityDialog;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The main screen: a fragment container above a navigation bar with one button per navigation
 * item. The coin count is shown in the action bar.
 */
public class ScreenActivity extends AppCompatActivity implements FragmentListener, NavigationListener {
    /**
     * The ID of the only options menu item.
     */
    private static final int MENU_PRIVACY_POLICY = Menu.FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        SDKUtils.preloadFullscreenAd(this);

        SharedPrefs sharedPrefs = new SharedPrefs(this);
        // A count of -1 is replaced with 0 before it is shown.
        if (sharedPrefs.getCoins() == -1) {
            sharedPrefs.setCoins(0);
        }
        setCoinsCount(sharedPrefs.getCoins());

        try {
            List<NavigationItem> items = HelperFactory.getHelper().getNavigationItemDao().getAllNavigationItems();
            // Positions are stored as strings, so they are parsed to sort numerically: "10" comes
            // after "2" instead of before it.
            Collections.sort(items, new Comparator<NavigationItem>() {
                @Override
                public int compare(NavigationItem first, NavigationItem second) {
                    return Integer.parseInt(first.getPosition()) - Integer.parseInt(second.getPosition());
                }
            });
            LinearLayout navigationBar = (LinearLayout) findViewById(R.id.navigationBar);
            for (NavigationItem item : items) {
                // Zero width with weight 1 makes the buttons share the bar equally; for example,
                // four items each get a quarter.
                navigationBar.addView(createNavigationButton(item),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // After a recreation the fragment manager restores the shown fragment itself, so the
            // first screen is opened only on a fresh start.
            if (savedInstanceState == null && !items.isEmpty()) {
                openScreen(items.get(0).getScreen(), false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The button shows the title text in its colour on the item's colour, with the item's mipmap
     * image above when one is named.
     */
    private Button createNavigationButton(final NavigationItem item) throws SQLException {
        Button button = new Button(this);
        TextOptions title = item.getTitle();
        button.setText(title.getText().getText());
        if (!TextUtils.isEmpty(title.getColor())) {
            // Color.parseColor takes forms such as "#RRGGBB". With no colour the button keeps its
            // default.
            button.setTextColor(Color.parseColor(title.getColor()));
        }
        if (!TextUtils.isEmpty(item.getColor())) {
            button.setBackgroundColor(Color.parseColor(item.getColor()));
        }
        if (!TextUtils.isEmpty(item.getImage())) {
            // getIdentifier returns 0 when no mipmap has that name, and 0 means no drawable, so
            // the button then shows only text.
            button.setCompoundDrawablesWithIntrinsicBounds(0,
                    getResources().getIdentifier(item.getImage(), "mipmap", getPackageName()), 0, 0);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation taps do not go on the back stack, so Back does not step through the
                // navigation buttons.
                openScreen(item.getScreen(), false);
            }
        });
        return button;
    }

    @Override
    public void openScreen(String screenName, boolean addToBackStack) {
        try {
            // A "pager" screen gets its numeric database ID; any other type gets the whole Screen
            // row.
            Screen screen = HelperFactory.getHelper().getScreenDao().getScreen(screenName);
            if ("pager".equals(screen.getType())) {
                showFragment(PagerFragment.newInstance(screen.getId(), this), addToBackStack, false);
            } else {
                showFragment(ListFragment.newInstance(screen, this), addToBackStack, false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * "rss" as the first argument opens the feed whose URL is the second argument; anything else
     * opens the screen named screenName. Either goes on the back stack.
     */
    @Override
    public void changeFragment(String screenName, boolean useAnimations, String firstArg, String secondArg) {
        if ("rss".equals(firstArg)) {
            showFragment(RssFragment.newInstance(secondArg), true, useAnimations);
        } else {
            openScreen(screenName, true);
        }
        // Called after every change made through this path, whether a feed or a screen was opened.
        SDKUtils.showFullscreenAd();
    }

    private void showFragment(Fragment fragment, boolean addToBackStack, boolean useAnimations) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fading is used only when asked for; openScreen always passes false.
        if (useAnimations) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.fragmentContainer, fragment);
        if (addToBackStack) {
            // On the back stack, the Back button brings back the fragment this one replaced.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void setCoinsCount(int coinsCount) {
        // The count is the argument of the coins_count format string.
        getSupportActionBar().setSubtitle(getString(R.string.coins_count, coinsCount));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PRIVACY_POLICY, Menu.NONE, R.string.settings_privacy_policy_name);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PRIVACY_POLICY) {
            // The null listener means OK just closes the dialog.
            new AlertDialog.Builder(this).setView(SecurityDialog.getView(this))
                    .setPositiveButton(android.R.string.ok, null).show();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
