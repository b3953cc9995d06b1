package guide.minecraft.skins.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Navigation;

import java.sql.SQLException;

/**
 * navigation structure to load into the application. The structure has the title (title),
 * the screen to be shown in the tab (screen), Shown image in the tab (image), the color of the tab (color)
 * and the position (position)
 *
 *
 * @see Navigation Navigation
 */
public class NavigationItem {

    public static final String NAME_FIELD_NAVIGATION = "navigation";
    public static final String NAME_FIELD_SCREEN = "screen";
    public static final String NAME_FIELD_TITLE = "title";

    @DatabaseField(generatedId = true)
    private int Id;

    /**
     * ORMLite stores only the TextOptions ID here; getTitle loads the full row.
     */
    @DatabaseField(columnName = NAME_FIELD_TITLE,foreign = true)
    private TextOptions title;

    @DatabaseField(columnName = NAME_FIELD_SCREEN, dataType = DataType.STRING)
    private String screen;

    @DatabaseField(columnName = "image", dataType = DataType.STRING)
    private String image;

    @DatabaseField(columnName = "color", dataType = DataType.STRING)
    private String color;

    /**
     * Stored as a string, not a number.
     */
    @DatabaseField(columnName = "position", dataType = DataType.STRING)
    private String position;

    @DatabaseField(columnName = NAME_FIELD_NAVIGATION, foreign = true)
    private Navigation navigation;

    public NavigationItem() {

    }

    /**
     * Title, image, color and position stay null until their setters are called.
     */
    public NavigationItem(Navigation navigation, String screen) {
        this.screen = screen;
        this.navigation = navigation;
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }

    /**
     * Returns the structure that handle the name tab.
     *
     * @return the structure that handle the name tab
     */
    public TextOptions getTitle() throws SQLException {
        // The foreign field carries only the ID, so the full row is fetched by it. A null title
        // throws NullPointerException, unlike TabItem.getTitle.
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
    }

    /**
     * Returns the key string of the screen
     *
     * @return the tab screen
     */
    public String getScreen() {
        return screen;
    }

    /**
     * Returns the image that identify the tab.
     *
     * @return the image that identify the tab
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the color of the tab bar.
     *
     * @return the color of the tab bar
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the position of the navigation button in the navigation bar
     * @return the position of the button
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
