package guide.minecraft.skins;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import guide.minecraft.skins.db.DatabaseLoader;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;

/**
 * Opens the database, sets up the image loader and fills the database from the bundled content on
 * the first start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HelperFactory.setHelper(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        if (!sharedPrefs.isDBUpdated()) {
            DatabaseLoader.load(this);
            sharedPrefs.setDBUpdated();
        }
    }

    @Override
    public void onTerminate() {
        HelperFactory.releaseHelper();
        super.onTerminate();
    }
}
