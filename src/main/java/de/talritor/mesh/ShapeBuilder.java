/*
 * Base for shape makers that BodyBuilder can call to get a new shape for a fixture.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.Shape;

public abstract class ShapeBuilder
{
	final WorldBuilder factory;
	
	public ShapeBuilder(WorldBuilder factory)
	{	
		this.factory = factory;
	}
	
	public abstract Shape createShape();
}
