/*
 * Opens a screen by name, optionally adding it to the back stack.
 */
package guide.minecraft.skins.interfaces;

public interface NavigationListener {

	public void openScreen(String screenName, boolean addToBackStack);

}
