/*
 * Implemented by items that show themselves when displayElement is called.
 */
package guide.minecraft.skins.interfaces;

public interface IDisplayElement {

    void displayElement();
}
