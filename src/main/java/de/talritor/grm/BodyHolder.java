package de.talritor.grm;

import com.badlogic.gdx.physics.box2d.Body;

/** Gives access to a physics body */
public interface BodyHolder {

	public abstract boolean isStarted();
	
	/** Get the physics body */
	public abstract Body getBody();
	
	public abstract void requestStart();

	public abstract float getMaxX();
	
}
