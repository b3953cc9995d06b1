/*
 * Lists RSS feed entries in a BaseAdapter, filling each row from the rss_item layout with the
 * entry's title and publication date.
 */
package guide.minecraft.skins.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import guide.minecraft.skins.R;
import guide.minecraft.skins.models.rss.RSSEntry;

import java.util.List;

/**
 * Rows of feed entries, each with its title and date.
 */
public class RssListAdapter extends BaseAdapter {
    private List<RSSEntry> rssList;
    private final Context context;

    public RssListAdapter(List<RSSEntry> rssList, Context context) {
        this.rssList = rssList;
        this.context = context;
    }

    /**
     * Only the reference is replaced; the list view redraws only after notifyDataSetChanged is
     * called.
     */
    public void setRessList(List<RSSEntry> rssList) {
        this.rssList = rssList;
    }

    @Override
    public int getCount() {
        return rssList.size();
    }

    @Override
    public RSSEntry getItem(int position) {
        return rssList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, since entries carry none here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its texts are reset; a new one is inflated only when
        // none is given.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rss_item, parent, false);
        RSSEntry entry = getItem(position);
        ((TextView) view.findViewById(R.id.rssTitle)).setText(entry.getTitle());
        ((TextView) view.findViewById(R.id.rssDate)).setText(entry.getPubDate());
        return view;
    }
}
