/*
 * Content row tied to one Screen through the foreign screen column, so a screen's entries can be
 * stored and queried by screen.
 */
package guide.minecraft.skins.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.tables.screens.Screen;

/**
 * A structure to store {@link Content} of a screen.
 *
 * @see Screen Screen
 *
 */
public class PageContent extends Content {
    public static final String NAME_FIELD_SCREEN = "screen";


    @DatabaseField(columnName = NAME_FIELD_SCREEN, foreign = true)
    private Screen screen;

    public PageContent() {

    }

    /**
     * Arguments follow Content's order, with font before color.
     */
    public PageContent(Screen screen, String type, String value, String font, String color, int size, String style) {
        super(type, value, font, color, size, style);
        this.screen = screen;
    }
}
