/*
 * Builds a Box2D distance joint from the two bodies and local anchors held by JointBuilder, plus a
 * rest length and a spring frequency. The setBodyA and setBodyB overrides forward to withBodyA and
 * withBodyB. Those call the base setters, so both names store the same fields, and the with forms
 * return this subtype for chaining.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

public class DistanceJointBuilder extends JointBuilder
{
	final WorldBuilder factory;
	/**
	 * Both start at 0. In Box2D a frequency of 0 makes the joint rigid rather than springy.
	 */
	float length;
	float frequencyHz;
	

	public DistanceJointBuilder(WorldBuilder factory)
	{
		super(factory);
		this.factory = factory;
	}

	@Override
	public Joint createJoint()
	{
		DistanceJointDef d = new DistanceJointDef();
		d.bodyA = bodyA;
		d.bodyB = bodyB;
		d.localAnchorA.set(localAnchorAX, localAnchorAY);
		d.localAnchorB.set(localAnchorBX, localAnchorBY);
		d.length = length;
		d.frequencyHz = frequencyHz;
		return factory.world.createJoint(d);
	}

	public DistanceJointBuilder withBodyA(Body bodyA, float localAnchorAX, float localAnchorAY)
	{
		// The explicit super call matters: calling setBodyA here would dispatch back to the
		// override below and recurse without end.
		return (DistanceJointBuilder) super.setBodyA(bodyA, localAnchorAX, localAnchorAY);
	}

	public DistanceJointBuilder withBodyB(Body bodyB, float localAnchorBX, float localAnchorBY)
	{
		return (DistanceJointBuilder) super.setBodyB(bodyB, localAnchorBX, localAnchorBY);
	}

	public DistanceJointBuilder setLength(float length)
	{
		this.length = length;
		return this;
	}

	public DistanceJointBuilder setFrequencyHz(float frequencyHz)
	{
		this.frequencyHz = frequencyHz;
		return this;
	}
	
	@Override
	public JointBuilder setBodyA(Body bodyA, float localAnchorAX, float localAnchorAY)
	{
		// Returns the same object, typed as the base class.
		return withBodyA(bodyA, localAnchorAX, localAnchorAY);
	}

	@Override
	public JointBuilder setBodyB(Body bodyB, float localAnchorBX, float localAnchorBY)
	{
		return withBodyB(bodyB, localAnchorBX, localAnchorBY);
	}

}
