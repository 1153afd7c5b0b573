/*
 * Wraps one Box2D world and hands out a new body, shape or joint builder on each call. Every
 * builder keeps a reference to this object. Body and joint builders create their results in the
 * world held here.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public class WorldBuilder
{	
	/**
	 * Every body and joint made through this object's builders is added to this world.
	 */
	final World world;
	
	public WorldBuilder(World world)
	{	
		this.world = world;
	}

	public PolygonShapeBuilder polygon()
	{
		return new PolygonShapeBuilder(this);
	}
	
	public BodyBuilder body(BodyDef.BodyType type)
	{
		return new BodyBuilder(this, type);
	}
	
	public BoxShapeBuilder box()
	{
		return new BoxShapeBuilder(this);
	}
	
	public CircleShapeBuilder circle()
	{
		return new CircleShapeBuilder(this);
	}
	
	public RevoluteJointBuilder revolute()
	{
		return new RevoluteJointBuilder(this);
	}
	
	public DistanceJointBuilder distance()
	{
		return new DistanceJointBuilder(this);
	}
	
	public PulleyJointBuilder pulley()
	{
		return new PulleyJointBuilder(this);
	}

	public ChainShapeBuilder chain()
	{
		return new ChainShapeBuilder(this);
	}
}
