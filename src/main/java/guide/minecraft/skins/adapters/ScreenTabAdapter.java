/*
 * Backs a ViewPager with one fragment per tab item. A tab of type "rss" gets an RssFragment,
 * "video" gets a VideoFragment, and any other type gets a ListFragment that reports clicks to the
 * given listener. Page titles are the tabs' name texts.
 */
package guide.minecraft.skins.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.fragmets.ListFragment;
import guide.minecraft.skins.fragmets.RssFragment;
import guide.minecraft.skins.fragmets.VideoFragment;
import guide.minecraft.skins.interfaces.FragmentListener;

import java.util.List;

/**
 * One page per tab item, chosen by the tab type: "rss" a feed, "video" a video, anything else a
 * list of the tab's children.
 */
public class ScreenTabAdapter extends FragmentPagerAdapter {
    private final List<TabItem> tabs;
    private final FragmentListener listener;

    public ScreenTabAdapter(FragmentManager fm, List<TabItem> tabs, FragmentListener listener) {
        super(fm);
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        TabItem tab = tabs.get(position);
        if (tab.getType().equals("rss")) {
            return RssFragment.newInstance(tab);
        } else if (tab.getType().equals("video")) {
            return VideoFragment.newInstance(tab);
        }
        // Any type other than "rss" or "video" ends here.
        return ListFragment.newInstance(tab, listener);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab's name text, resolved for the device language, becomes its page title.
        return tabs.get(position).getName().getText();
    }
}
