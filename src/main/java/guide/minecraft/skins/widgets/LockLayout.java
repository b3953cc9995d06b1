/*
 * A layout that needs lockPrice, unlockButton, lockPanel and container children; setPrice fills in
 * the price text and wires up the button. On a click it compares the saved coins with the tab's
 * price. If they cover it, the tab is marked free and written to the database, the coins are
 * deducted, the lock panel is swapped for the content, and the listener gets the new balance.
 */
package guide.minecraft.skins.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import guide.minecraft.skins.R;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;

import java.sql.SQLException;

/**
 * Covers priced content: it shows the price and an unlock button, and keeps the content in its
 * container hidden until the price is paid with coins.
 */
public class LockLayout extends LinearLayout {

    public LockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks children up by ID, so call it only once the layout is inflated.
     */
    public void setPrice(final TabItem tab, final OnItemBuyed listener) {
        final TextView price = (TextView) findViewById(R.id.lockPrice);
        price.setText(getContext().getString(R.string.lock_price, tab.getPrice()));
        findViewById(R.id.unlockButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefs sharedPrefs = new SharedPrefs(getContext());
                int coins = sharedPrefs.getCoins();
                int cost = tab.getPrice();
                // With too few coins only the message changes: nothing is written and no coins are
                // taken.
                if (coins < cost) {
                    price.setText(getContext().getString(R.string.lock_not_enough, coins, cost));
                    return;
                }
                tab.setFree();
                // The row is saved before the coins are taken, so a failed save leaves the stored
                // coins and the visible lock as they were.
                try {
                    HelperFactory.getHelper().getTabItemDao().update(tab);
                } catch (SQLException e) {
                    e.printStackTrace();
                    return;
                }
                sharedPrefs.setCoins(coins - cost);
                findViewById(R.id.lockPanel).setVisibility(GONE);
                findViewById(R.id.container).setVisibility(VISIBLE);
                listener.setCoinsCount(coins - cost);
            }
        });
    }

    public interface OnItemBuyed {
        void setCoinsCount(int coinsCount);
    }
}
