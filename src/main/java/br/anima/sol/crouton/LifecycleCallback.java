package br.anima.sol.crouton;

/**
 * Callback interface to notify the user about important Crouton events.
 */
public interface LifecycleCallback {

	/**
	 * Called when a Crouton is displayed.
	 */
	void onDisplayed();

	/**
	 * Called when a Crouton is removed
	 */
	void onRemoved();
}
