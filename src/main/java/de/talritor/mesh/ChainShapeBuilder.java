/*
 * Collects vertices in insertion order and turns them into an open Box2D chain of edges. Each
 * createShape call builds a new shape from every vertex added so far.
 */
package de.talritor.mesh;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;

public class ChainShapeBuilder extends ShapeBuilder
{
	final WorldBuilder factory;
	final ArrayList vertices = new ArrayList();
	
	public ChainShapeBuilder(WorldBuilder factory)
	{
		super(factory);
		this.factory = factory;
	}
	
	public ChainShapeBuilder addVertex(float x, float y)
	{
		vertices.add(new Vector2(x, y));
		return this;
	}
	
	@Override
	public Shape createShape()
	{
		ChainShape shape = new ChainShape();
		// The raw list is copied into a Vector2 array in the order addVertex was called.
		shape.createChain((Vector2[]) vertices.toArray(new Vector2[0]));
		shape.setRadius(0f);
		return shape;
	}
}
