/*
 * Callback for a finished RSS load with its entries, plus a connection callback.
 */
package guide.minecraft.skins.interfaces;

import guide.minecraft.skins.models.rss.RSSEntry;

import java.util.List;

public interface IAsyncTask {
    public void onLoadFinished(List<RSSEntry> rssList);
    public void onConnectionInternet();
}
