/*
 * Content row tied to one TabItem through the foreign tab column, adding nothing else to Content.
 */
package guide.minecraft.skins.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;

/**
 * A structure to store {@link Content} of a tab item.
 */
public class TabItemContent extends Content {
    public static final String NAME_FIELD_ID_TAB = "tab";

    @DatabaseField(columnName = NAME_FIELD_ID_TAB, foreign = true)
    private TabItem tabItem;

    public TabItemContent() {

    }

    /**
     * ORMLite stores only the tab item's ID in the tab column, so that item should be saved first.
     */
    public TabItemContent(TabItem tabItem, String type, String value, String font, String color, int size, String style) {
        super(type, value, font, color, size, style);
        this.tabItem = tabItem;
    }
}
