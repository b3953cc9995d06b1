package guide.minecraft.skins.db.tables.screens;

import com.j256.ormlite.field.DatabaseField;

/**
 * The navigation bar that the navigation items belong to.
 */
public class Navigation {
    @DatabaseField(generatedId = true)
    private int Id;

    public Navigation() {

    }
}
