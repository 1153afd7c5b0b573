package de.talritor.grm;

/**
 * Listener for level events.
 */
public interface LevelEventListener {
	
	public abstract void onStart();
	
	public abstract void onPause2();

	public abstract void onResume();
	
	public abstract void onWin();
	
	public abstract void onLose();
	
	public abstract void onLevelUp();
	
	public abstract void onCollision();
	
	public abstract void onSpawn();
	
	public abstract void onDespawn();
	
	public abstract void onScoreChange();
	
	public abstract void onTimeout();
	
	public abstract void onReset2();
	
	public abstract void onSave();
	
	public abstract void onLoad();

}
