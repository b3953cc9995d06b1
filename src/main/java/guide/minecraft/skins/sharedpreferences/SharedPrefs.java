/*
 * Wraps one private SharedPreferences file that holds a sound id, two JSON maps from package name
 * to a waiting-for-install flag, a one-way database-updated flag and a coin count. Each setter
 * writes through an editor with apply, so the in-memory value changes at once and the disk write
 * follows in the background. The package-map setters read the stored JSON, change one key and
 * write the whole string back.
 */
package guide.minecraft.skins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SharedPrefs {
    private static final String APP_SHARED_PREFS = SharedPrefs.class.getSimpleName();
    private static final String MUSIC_NAME = "MUSIC_NAME";
    private static final String PACKAGES = "PACKAGES";
    private static final String PACKAGES_PROMO = "PACKAGES_PROMO";
    private static final String DB_UPDATED = "DB_UPDATED";
    private static final String COINS = "COINS";

    /**
     * Static, so every instance uses the handle assigned by the most recent constructor call; all
     * instances name the same file.
     */
    static SharedPreferences sPref;

    public SharedPrefs(Context context) {
        sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void setSoundID(String id) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(MUSIC_NAME, id);
        ed.apply();
    }

    public String getSoundID() {
        return sPref.getString(MUSIC_NAME, "");
    }

    public void setPackages4Install(String pkgName, boolean inst) {
        //status-> true - waiting for install, false - not waiting

        try {
            // Starting from the "{}" default, setPackages4Install("a.b", true) stores
            // {"a.b":true}, and a later call with false leaves {"a.b":false}; these setters
            // overwrite entries but never remove them.
            JSONObject packages = new JSONObject(
                    getPackages4Install());
            packages.put(pkgName, inst);

            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(PACKAGES, packages.toString());
            ed.apply();
        } catch (Exception e) {

        }
    }

    public String getPackages4Install() {
        return sPref.getString(PACKAGES, "{}");
    }

    public void setPackages4InstallPromo(String pkgName, boolean inst) {
        //status-> true - waiting for install, false - not waiting

        try {
            JSONObject packages = new JSONObject(
                    getPackages4InstallPromo());
            packages.put(pkgName, inst);

            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(PACKAGES_PROMO, packages.toString());
            ed.apply();
        } catch (Exception e) {

        }
    }

    public String getPackages4InstallPromo() {
        return sPref.getString(PACKAGES_PROMO, "{}");
    }

    public void setDBUpdated() {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(DB_UPDATED, true);
        ed.apply();
    }

    public boolean isDBUpdated() {
        return sPref.getBoolean(DB_UPDATED, false);
    }

    public void setCoins(int coins) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COINS, coins);
        ed.apply();
    }

    public int getCoins() {
        // -1 is returned until setCoins has been called, which keeps it apart from a stored zero.
        return sPref.getInt(COINS, -1);
    }
}
