/*
 * Collects body type, position, angle, material, damping, collision filter and fixture user data,
 * then createBody builds one Box2D body with a single fixture in the WorldBuilder's world. The
 * fixture's shape comes from setShape or, if none is set, from the ShapeBuilder. A shape made by
 * the ShapeBuilder is disposed as soon as the fixture exists, while one passed to setShape is left
 * to its owner. Setters return this so calls chain, and createBody can be called again to make
 * more bodies from the same settings.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;

public class BodyBuilder
{
	final WorldBuilder factory;
	private ShapeBuilder shapeBuilder;
	private Shape shape;
	private float x;
	private float y;
	private float angle;
	private float density;
	private float friction;
	private float restitution;
	private float linearDamping;
	private float angularDamping;
	private short maskBits;
	private short categoryBits;
	private Object userData;
	private BodyDef.BodyType type;
	
	BodyBuilder(WorldBuilder factory, BodyDef.BodyType type)
	{
		this.factory = factory;
		x = 0.f;
		y = 0.f;
		// Density starts at 10 while friction, restitution and both dampings start at 0.
		density = 10f;
		friction = 0f;
		restitution = 0f;
		linearDamping = 0f;
		angularDamping = 0f;
		// Both filter fields start at 0, so until setFilter is called no category matches any mask
		// and Box2D's default filtering lets the fixture collide with nothing.
		maskBits = 0;
		categoryBits = 0;
		userData = null;
		shape = null;
		angle = 0f;
		this.type = type;
	}
	
	public BodyBuilder setUserData(Object data)
	{
		userData = data;
		return this;
	}

	public BodyBuilder setFilter(int categoryBits, int maskBits)
	{
		// The casts keep only the low 16 bits, so for example 0x10001 becomes 1.
		this.categoryBits = (short) categoryBits;
		this.maskBits = (short) maskBits;
		return this;
	}

	public BodyBuilder setShapeBuilder(ShapeBuilder shapeBuilder)
	{
		this.shapeBuilder = shapeBuilder;
		return this;
	}
	
	public BodyBuilder setShape(Shape shape)
	{
		this.shape = shape;
		return this;
	}

	public BodyBuilder setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public BodyBuilder setMaterial(float density, float friction, float restitution)
	{
		this.density = density;
		this.friction = friction;
		this.restitution = restitution;
		return this;
	}

	public BodyBuilder setDamping(float linearDamping, float angularDamping)
	{
		this.linearDamping = linearDamping;
		this.angularDamping = angularDamping;
		return this;
	}

	public Body createBody()
	{
		BodyDef bdef = new BodyDef();
		bdef.position.set(x, y);
		bdef.type = type;
		bdef.angle = angle;
		Body body = factory.world.createBody(bdef);
		boolean shapeIsMine = false;
		// A shape given through setShape takes precedence over the ShapeBuilder.
		if(shape == null && shapeBuilder != null)
		{
			shape = shapeBuilder.createShape();
			shapeIsMine = true;
		}
		Fixture fixture = body.createFixture(shape, density);
		Filter f = new Filter();
		f.maskBits = maskBits;
		f.categoryBits = categoryBits;
		fixture.setFilterData(f);
		fixture.setFriction(friction);
		fixture.setRestitution(restitution);
		fixture.setUserData(userData);
		body.setLinearDamping(linearDamping);
		body.setAngularDamping(angularDamping);
		// Box2D copies the shape into the fixture, so the built shape can be freed here. Resetting
		// the field to null makes the next createBody build a fresh shape rather than reuse the
		// disposed one.
		if(shapeIsMine)
		{
			shape.dispose();
			shape = null;
		}
		return body;
	}

	public BodyBuilder setAngle(float angle)
	{
		this.angle = angle;
		return this;
	}

}
