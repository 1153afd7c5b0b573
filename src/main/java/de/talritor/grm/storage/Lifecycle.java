package de.talritor.grm.storage;

/**
 * The two answers of a dialog; each implementation decides what they involve.
 */
public interface Lifecycle {
	public void confirm();
	public void cancel();
}
