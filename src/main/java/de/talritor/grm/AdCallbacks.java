/*
 * Lets the game ask its host to show or hide the banner, or to confirm quitting.
 */
package de.talritor.grm;

/** Ad and exit dialog calls the game can make on its activity */
public interface AdCallbacks {
	public void showAd();
	public void hideAd();
	public void showExitDialog();
}
