/*
 * The physics view parts use: the shared box2d World, a body factory for building shapes, and the
 * current facing.
 */
package de.talritor.grm;

import com.badlogic.gdx.physics.box2d.World;

import de.talritor.mesh.WorldBuilder;

/** Gives access to the physics world and the side the player faces (-1..1) */
public interface SoundState {
	public float getFacing();
	public WorldBuilder getBodyFactory();
	public World getWorld();
}
