/*
 * Event callbacks fanned out by the event queue. Services registers every part that implements
 * this interface, plus one listener that restarts the stage on a death or a reset.
 */
package de.talritor.grm;

/**
 * Receives the game's events. GameEventQueue calls one of these methods per queued event.
 */
public interface GameListener {
	public void onPhysicalDeath();
	public void onChangeWorld();
	public void onJump();
	public void onDeath();
	public void onWorldChanged();
	public void onNewStage();
	public void onPause();
	public void onPlay();
	public void onBoost();
	public void onArrowCollect();
	public void onReset();
	public void onGameEnd();
	public void onShowHighscore();
	public void onHideHighscore();
}
