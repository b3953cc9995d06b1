package guide.minecraft.skins.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.items.Text;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.db.tables.screens.Screen;
import guide.minecraft.skins.db.tables.simples.SimpleTable;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * A tab in the application. Check {@link SimpleTable} to know more of the other attributes. This item could hold
 * a list of child tab items. This object refers to the name of the object (name), the title shown (title),
 * the description (description), the icon (icon) and the value of the item
 */
public class TabItem extends SimpleTable {
    public static final String NAME_FIELD_TAB_ITEM = "tab_item";
    public static final String NAME_FIELD_VALUE = "value";
    public static final String NAME_FIELD_NAME = "name";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_ICON = "icon";
    public static final String NAME_FIELD_ID = "idTabItem";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_NAME, dataType = DataType.STRING)
    private String name;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;
    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_ICON, dataType = DataType.STRING)
    private String icon;
    /**
     * A string key kept apart from the generated ID.
     */
    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String idTabItem;
    @DatabaseField(columnName = "style", dataType = DataType.STRING)
    private String style;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBg;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBg;
    /**
     * Self-reference to the parent tab item. It is null for items built with a screen.
     */
    @DatabaseField(columnName = TabItem.NAME_FIELD_TAB_ITEM, foreign = true)
    private TabItem tabItem;
    /**
     * 0 means free; see setFree.
     */
    @DatabaseField(columnName = "price")
    private int price;


    /**
     * empty constructor (required)
     */
    public TabItem() {

    }

    /**
     * It creates a new instance.
     *
     * @param screen     the screen that has this object
     * @param idTabItem  the ID of the tab item
     * @param type       the type of tab item
     * @param name       the name of the tab item
     * @param value      the tab item value
     * @param icon       the icon of the tab item
     * @param style      the view of the tab item
     * @param priceValue the tab category price
     */
    public TabItem(Screen screen, String idTabItem, String type, String name, String value,
                   String icon, String style,
                   int priceValue) {
        // A top-level item: attached to a screen, with no parent tab item.
        super(screen, type);
        this.name = name;
        this.idTabItem = idTabItem;
        this.value = value;
        this.icon = icon;
        this.style = style;
        this.price = priceValue;
    }

    public TabItem(TabItem parentTabItem, String idTabItem, String type, String name, String value,
                   String icon, String style,
                   int priceValue) {
        // A child item: no screen, linked only through its parent tab item.
        super(null, type);
        this.name = name;
        this.idTabItem = idTabItem;
        this.value = value;
        this.icon = icon;
        this.style = style;
        this.tabItem = parentTabItem;
        this.price = priceValue;
    }

    /**
     * set the tab value.
     *
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the value of the tab item.
     *
     * @return the tab item value
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the name of the tab item.
     *
     * @return the tab item name
     */
    public Text getName() {
        // Same lookup order as Content.getValue: device language, then default text, then the raw
        // name. SQL errors are printed and treated as not found.
        Text text = null;
        try {
            text = HelperFactory.getHelper().getTextDAO().getTextByLanguage(name, Locale.getDefault().getLanguage());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (text == null) {
            try {
                text = HelperFactory.getHelper().getTextDAO().getDefaultText(name);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Falls back to the name key itself, so the result is never null.
            text = (text == null? new Text("",false,"",name) : text);
        }

        return text;
    }

    /**
     * Set the tab item name.
     *
     * @param name the tab item name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the ID of the tab item,
     *
     * @return the tab item ID
     */
    public String getIdTabItem() {
        return idTabItem;
    }

    /**
     * Returns the icon of the tab item.
     *
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Returns the title of the tab item.
     *
     * @return the title
     */
    public TextOptions getTitle() throws SQLException {
        // Returns null when no title is set. Otherwise the full row is reloaded, since the foreign
        // field carries only the ID.
        return title == null ? null :
                HelperFactory.getHelper().getTextOptionsDao().getTextOptions(this.title.getID());
    }

    /**
     * Set the title of the tab item.
     *
     * @param title the title of the tab item
     */
    public void setTitle(TextOptions title) {
        this.title = title;
    }

    /**
     * Returns the description of the tab item.
     *
     * @return the tab item description
     */
    public TextOptions getDescription() throws SQLException {
        // Null-safe in the same way as getTitle.
        return description == null ? null :
                HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
    }

    /**
     * Set the description of the tab item.
     *
     * @param description the description
     */
    public void setDescription(TextOptions description) {
        this.description = description;
    }

    public String getTypeBg() {
        return typeBg;
    }


    /**
     * Type and value are always set together.
     */
    public void setBg(String type, String value) {
        this.typeBg = type;
        this.valueBg = value;
    }


    public String getValueBg() {
        return this.valueBg;
    }

    /**
     * Returns the tab item style
     *
     * @return the tab item style
     */
    public String getStyle() {
        return style;
    }

    /**
     * Returns the list of items in the tab item.
     *
     * @return the list of items in the tab item.
     */
    public List<TabItem> getItems() throws SQLException {
        // Children are looked up by this item's generated ID, the key stored in their tab_item
        // column.
        return HelperFactory.getHelper().getTabItemDao().getItemsFromTab(getId());
    }

    /**
     * Return the price of the category. 0 is free
     *
     * @return The item price
     */
    public int getPrice() {
        return price;
    }

    /**
     * Set as free the object
     */
    public void setFree() {
        // Changes only this object; the row keeps its price until it is updated through the DAO.
        this.price = 0;
    }
}
