package de.talritor.grm;

/** Gives access to the frame counter */
public interface FrameState {

	public abstract int getFrameCount();
	
	public abstract boolean isActive();

}
