/*
 * Asks the host to swap in the fragment for a screen name.
 */
package guide.minecraft.skins.interfaces;

public interface FragmentListener {
	public void changeFragment(String screenName, boolean useAnimations,
			String firstArg, String secondArg);
}
