package de.talritor.grm;

import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.sections.TrackSection;
import de.talritor.mesh.MeshBuilder;

/** Gives access to the current gameplay state */
public interface GameplayState {

	public abstract Vector2 getPosition2();
	
	public abstract float getHealth();
	
	public abstract float getTime();
	
	public abstract float interpolate(float from, float to, float with);

	public abstract float getDistance(float position);

	public abstract MeshBuilder getTimer();
	
	public abstract float getSpeed();

	public abstract int getLevel();

	public abstract int getScore();

	public abstract TrackSection getScene();
	
	/** Get an array for shared values */
	public abstract float[] getValues();
	
}
