/*
 * Platform actions the menu triggers. Dialogs report back through the Lifecycle passed in, with
 * confirm for the affirmative answer and cancel for the other.
 */
package de.talritor.grm.storage;

/** Actions of the menu that need the platform */
public interface MenuCallbacks {
	public boolean rateApp();
	public boolean shareScore(int score);
	public void showConfirmDialog(String title, String msg, Lifecycle lifecycle);
	public void showQuitDialog(Lifecycle lifecycle);
	public void openPitApp();
	public void openBeautyQrApp();
	public void noOp();
}
