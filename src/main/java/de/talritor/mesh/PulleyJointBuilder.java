/*
 * Builds a Box2D pulley joint from the two bodies and local anchors held by JointBuilder, plus a
 * ratio. The setBody overrides forward to withBodyA and withBodyB. Those reach the base setters
 * through super, so both names store the same fields while the with forms keep this subtype for
 * chaining.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;

/**
 * Only the bodies, local anchors and ratio are set here. Ground anchors and lengths keep the
 * PulleyJointDef defaults, and the ratio stays 1 unless set.
 */
public class PulleyJointBuilder extends JointBuilder
{
	final WorldBuilder factory;
	/**
	 * Box2D keeps lengthA plus ratio times lengthB constant. With a ratio of 2, shortening side B
	 * by 1 lengthens side A by 2.
	 */
	float ratio = 1;

	public PulleyJointBuilder(WorldBuilder factory)
	{
		super(factory);
		this.factory = factory;
	}

	public PulleyJointBuilder setRatio(float ratio)
	{
		this.ratio = ratio;
		return this;
	}

	public PulleyJointBuilder withBodyA(Body bodyA, float localAnchorAX, float localAnchorAY)
	{
		// The explicit super call avoids dispatching back to the setBodyA override, which would
		// recurse without end.
		return (PulleyJointBuilder) super.setBodyA(bodyA, localAnchorAX, localAnchorAY);
	}

	public PulleyJointBuilder withBodyB(Body bodyB, float localAnchorBX, float localAnchorBY)
	{
		return (PulleyJointBuilder) super.setBodyB(bodyB, localAnchorBX, localAnchorBY);
	}

	@Override
	public Joint createJoint()
	{
		PulleyJointDef d = new PulleyJointDef();
		d.bodyA = bodyA;
		d.bodyB = bodyB;
		d.localAnchorA.set(localAnchorAX, localAnchorAY);
		d.localAnchorB.set(localAnchorBX, localAnchorBY);
		d.ratio = ratio;
		return factory.world.createJoint(d);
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
