/*
 * Collects vertices and makes a Box2D polygon from them. Each createShape uses every vertex added
 * so far.
 */
package de.talritor.mesh;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;

public class PolygonShapeBuilder extends ShapeBuilder
{
	final WorldBuilder factory;
	final ArrayList vertices = new ArrayList();
	
	public PolygonShapeBuilder(WorldBuilder factory)
	{	
		super(factory);
		this.factory = factory;
	}
	
	public PolygonShapeBuilder addVertex(float x, float y)
	{	
		vertices.add(new Vector2(x, y));
		return this;
	}
	
	@Override
	public Shape createShape()
	{
		PolygonShape shape = new PolygonShape();
		// Box2D builds the convex hull of the given points, so their order does not matter. Box2D
		// also caps the vertex count, at 8 by default.
		shape.set((Vector2[]) vertices.toArray(new Vector2[0]));
		// A skin radius of 0 makes collision follow the vertices exactly.
		shape.setRadius(0f);
		return shape;
	}

}
