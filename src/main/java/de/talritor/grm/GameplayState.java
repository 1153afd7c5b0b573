/*
 * Query interface over the current level and track: section start, end and duration, level and
 * section counts, track height and jump angle at a point, the mesh builder and a shared array. It
 * declares no setters.
 */
package de.talritor.grm;

import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.sections.TrackSection;
import de.talritor.mesh.MeshBuilder;

/** Gives access to the current gameplay state */
public interface GameplayState {

	public abstract Vector2 getMovingObstaclePosition();
	
	public abstract float getSectionEndX();
	
	public abstract float getSectionDuration();
	
	public abstract float getJumpAngle(float x, float y, float radius);

	public abstract float getHeightAt(float x);

	public abstract MeshBuilder getMeshBuilder();
	
	public abstract float getSectionStartX();

	public abstract int getLevel();

	public abstract int getSectionCount();

	public abstract TrackSection getLevelSection();
	
	/** Get an array for shared values */
	public abstract float[] getUvBounds();
	
}
