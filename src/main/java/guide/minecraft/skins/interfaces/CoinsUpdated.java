/*
 * Callback raised when the coin count has changed.
 */
package guide.minecraft.skins.interfaces;

public interface CoinsUpdated {
	public void updated();
}
