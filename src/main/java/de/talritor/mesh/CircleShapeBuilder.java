/*
 * Makes a circle centred on the body origin with the radius given to setRadius.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class CircleShapeBuilder extends ShapeBuilder
{
	final WorldBuilder factory;
	/**
	 * Stays 0 until setRadius is called.
	 */
	private float radius;
	
	public CircleShapeBuilder(WorldBuilder factory)
	{
		super(factory);
		this.factory = factory;
	}

	public CircleShapeBuilder setRadius(float radius)
	{
		this.radius = radius;
		return this;
	}
	
	@Override
	public Shape createShape()
	{
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		return shape;
	}
}
