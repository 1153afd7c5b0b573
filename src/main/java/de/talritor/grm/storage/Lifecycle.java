package de.talritor.grm.storage;

/**
 * Two argument-less callbacks; each implementation decides what pausing and resuming involve.
 */
public interface Lifecycle {
	public void pause();
	public void resume();
}
