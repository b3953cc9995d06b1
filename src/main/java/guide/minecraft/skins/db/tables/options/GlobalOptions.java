/*
 * An ORMLite table whose rows hold only a generated integer ID.
 */
package guide.minecraft.skins.db.tables.options;

import com.j256.ormlite.field.DatabaseField;

/**
 * The application-wide options table.
 */
public class GlobalOptions {
    @DatabaseField(generatedId = true)
    private int Id;

    public GlobalOptions() {

    }
}
