package de.talritor.grm;

import java.util.Random;

/** Gives access to randomness and delayed tasks */
public interface RandomState {
	
	public abstract boolean isTimedOut();

	public abstract boolean isPaused();
	
	public abstract float getDeltaTime();
	
	public abstract float getStageTime();
	
	public abstract float getMaxValue();

	/** Return the random generator */
	public abstract Random getRandom();
	
	/** Run the specified runnable after the given delay */
	public abstract void scheduleAfter(final float delay, final Runnable task);
	
}
