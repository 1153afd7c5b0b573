/*
 * Holds the two bodies and their anchor points, given in each body's local coordinates. The joint
 * subclasses copy these into their joint definitions when createJoint builds the joint.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;

public abstract class JointBuilder
{
	final WorldBuilder factory;
	Body bodyA, bodyB;
	float localAnchorAX, localAnchorAY;
	float localAnchorBX, localAnchorBY;

	public JointBuilder(WorldBuilder factory)
	{
		this.factory = factory;
	}

	public JointBuilder setBodyA(Body bodyA, float localAnchorAX, float localAnchorAY)
	{
		this.bodyA = bodyA;
		this.localAnchorAX = localAnchorAX;
		this.localAnchorAY = localAnchorAY;
		return this;
	}

	public JointBuilder setBodyB(Body bodyB, float localAnchorBX, float localAnchorBY)
	{
		this.bodyB = bodyB;
		this.localAnchorBX = localAnchorBX;
		this.localAnchorBY = localAnchorBY;
		return this;
	}

	public abstract Joint createJoint();
}
