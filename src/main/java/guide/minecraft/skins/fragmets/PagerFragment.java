/*
 * Shows one screen as swipeable pages with a tab strip. The screen's tab items are loaded from the
 * database, and ScreenTabAdapter builds one child fragment per tab, passing on the listener. The
 * screen id is the only state: the constructor sets it, it is saved as an int, and onCreateView
 * reads it back before querying.
 */
package guide.minecraft.skins.fragmets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guide.minecraft.skins.R;
import guide.minecraft.skins.adapters.ScreenTabAdapter;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.interfaces.FragmentListener;

import java.sql.SQLException;
import java.util.List;

public class PagerFragment extends Fragment
{

    private static final String TAG_TAB_ID = "tabId";
    /**
     * Stays 0 until it is set, so a default-constructed instance with no saved state queries the
     * tabs of screen 0.
     */
    private int screenID = 0;
    private FragmentListener listener;

    public PagerFragment()
    {
    }


    @SuppressLint("ValidFragment")
    public PagerFragment(int screenID,FragmentListener listener)
    {
        this.screenID = screenID;
        this.listener=listener;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_TAB_ID, screenID);
    }


    public static PagerFragment newInstance(int screenID,FragmentListener listener)
    {
        return new PagerFragment(screenID,listener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
            // Always retained, so screenID survives configuration changes. The saved int covers
            // full recreation.
            setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A saved id replaces whatever the constructor set, and the new host activity becomes the
        // listener that the tab adapter hands on.
        if (savedInstanceState!=null) {
            screenID = savedInstanceState.getInt(TAG_TAB_ID);
            listener = (FragmentListener) getActivity();
        }
        View view = inflater.inflate(R.layout.screen_layout_pager, null);
        ViewPager pager = (ViewPager) view.findViewById(R.id.screenPager);

        try {
            List<TabItem> tabs = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screenID);
            // The child fragment manager makes the page fragments belong to this fragment. If the
            // query fails, the pager gets no adapter and the tab strip is never linked.
            pager.setAdapter(new ScreenTabAdapter(getChildFragmentManager(), tabs,listener));
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            // Once linked, the tab strip takes its titles from the pager adapter and follows page
            // swipes.
            tabLayout.setupWithViewPager(pager);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }
}
