/*
 * Keeps one static database helper for the app. App sets it in onCreate and releases it in
 * onTerminate, and every DAO use in the app goes through getHelper. getHelper returns null before
 * setHelper or after releaseHelper.
 */
package guide.minecraft.skins.db.factory;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import guide.minecraft.skins.db.DatabaseHelper;

/**
 * Holds the one database helper of the app.
 */
public class HelperFactory {
    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        // OpenHelperManager counts uses, so each setHelper call needs a matching releaseHelper.
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
