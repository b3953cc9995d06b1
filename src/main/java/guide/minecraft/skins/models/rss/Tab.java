/*
 * Plain mutable holder that pairs a display name with a TypeTab value; the constructor sets both,
 * and each can be read or replaced on its own.
 */
package guide.minecraft.skins.models.rss;

import guide.minecraft.skins.db.enumerations.TypeTab;

public class Tab {
    private String name;
    private TypeTab typeTab;
    public Tab(String name, TypeTab typeTab){
        this.name=name;
        this.typeTab = typeTab;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypeTab getTypeTab() {
        return typeTab;
    }

    public void setTypeTab(TypeTab typeTab) {
        this.typeTab = typeTab;
    }
}
