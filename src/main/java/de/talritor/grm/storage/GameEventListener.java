/*
 * Callbacks for game progress, stored flags, lifecycle, deaths, gravity flips, sharing and rating.
 */
package de.talritor.grm.storage;

public interface GameEventListener {

	void setLevel(int level);
	
	void setFlag(String key, boolean value);
	
	void onStart();
	
	void onStop();
	
	void onPlayerDeath();
	
	void onGravityFlip();
	
	void onShare();
	
	void onRate();
}
