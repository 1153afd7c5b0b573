/*
 * Makes a rectangle centred on the body origin from a full width and height, each 1 unless setSize
 * is called.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class BoxShapeBuilder extends ShapeBuilder
{
	final WorldBuilder factory;
	private float width = 1f, height = 1f;

	public BoxShapeBuilder(WorldBuilder factory)
	{
		super(factory);
		this.factory = factory;
	}
	
	@Override
	public Shape createShape()
	{
		return createBoxShape();
	}

	public BoxShapeBuilder setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
		return this;
	}

	public PolygonShape createBoxShape()
	{
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so a size of 2 by 1 is passed as 1 and 0.5.
		shape.setAsBox(width / 2f, height / 2f);
		return shape;
	}
}
