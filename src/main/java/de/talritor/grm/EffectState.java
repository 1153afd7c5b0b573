package de.talritor.grm;

/** Gives access to the current effect state */
public interface EffectState {

	public abstract Scene getEffect();

	public abstract float getIntensity();
	
}
