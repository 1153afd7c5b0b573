/*
 * Fourteen notifications, one per level event, none taking arguments or returning a result;
 * GameContext stores an implementation in its events field.
 */
package de.talritor.grm;

/**
 * Listener for level events.
 */
public interface LevelEventListener {
	
	public abstract void postChangeWorld();
	
	public abstract void postJump();

	public abstract void postDeath();
	
	public abstract void postWorldChanged();
	
	public abstract void postNewStage();
	
	public abstract void postPause();
	
	public abstract void postPlay();
	
	public abstract void postBoost();
	
	public abstract void postArrowCollect();
	
	public abstract void postReset();
	
	public abstract void postGameEnd();
	
	public abstract void postShowHighscore();
	
	public abstract void postHideHighscore();
	
	public abstract void postPhysicalDeath();

}
