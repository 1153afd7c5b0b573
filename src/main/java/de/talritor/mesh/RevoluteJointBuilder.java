/*
 * Builds a Box2D revolute joint between the two bodies and anchors held by JointBuilder, with an
 * optional angle limit and motor. Limit and motor start disabled with zero angles, speed and
 * torque, so a joint with only its bodies set turns freely. collideConnected is fixed to false, so
 * this joint filters out contacts between its two bodies. The setBody overrides forward to
 * withBodyA and withBodyB, which reach the base setters through super.
 */
package de.talritor.mesh;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class RevoluteJointBuilder extends JointBuilder
{	
	final WorldBuilder factory;
	boolean enableMotor;
	float motorSpeed;
	/**
	 * Calling setEnableMotor(true) alone has no effect until a positive torque is also set,
	 * because the default cap of 0 lets the motor apply no torque.
	 */
	float maxMotorTorque;
	boolean enableLimit;
	/**
	 * Angles are in radians, relative to the bodies' angles when the joint is made. With the limit
	 * enabled and both left at 0, the joint cannot turn at all.
	 */
	float lowerAngle;
	float upperAngle;

	public RevoluteJointBuilder(WorldBuilder factory)
	{
		super(factory);
		this.factory = factory;
		lowerAngle = 0f;
		upperAngle = 0f;
		enableLimit = false;
		maxMotorTorque = 0f;
		enableMotor = false;
		motorSpeed = 0F;
	}	

	public RevoluteJointBuilder withBodyA(Body bodyA, float localAnchorAX, float localAnchorAY)
	{
		// The explicit super call avoids dispatching back to the setBodyA override, which would
		// recurse without end.
		return (RevoluteJointBuilder) super.setBodyA(bodyA, localAnchorAX, localAnchorAY);
	}

	public RevoluteJointBuilder withBodyB(Body bodyB, float localAnchorBX, float localAnchorBY)
	{
		return (RevoluteJointBuilder) super.setBodyB(bodyB, localAnchorBX, localAnchorBY);
	}

	public RevoluteJointBuilder setLowerAngle(float lowerAngle)
	{
		this.lowerAngle = lowerAngle;
		return this;
	}

	public RevoluteJointBuilder setUpperAngle(float upperAngle)
	{
		this.upperAngle = upperAngle;
		return this;
	}

	public RevoluteJointBuilder setEnableLimit(boolean enableLimit)
	{
		this.enableLimit = enableLimit;
		return this;
	}

	public RevoluteJointBuilder setMaxMotorTorque(float maxMotorTorque)
	{
		this.maxMotorTorque = maxMotorTorque;
		return this;
	}

	public RevoluteJointBuilder setEnableMotor(boolean enableMotor)
	{
		this.enableMotor = enableMotor;
		return this;
	}

	public RevoluteJointBuilder setMotorSpeed(float motorSpeed)
	{
		this.motorSpeed = motorSpeed;
		return this;
	}

	@Override
	public Joint createJoint()
	{
		RevoluteJointDef d = new RevoluteJointDef();
		d.bodyA = bodyA;
		d.bodyB = bodyB;
		d.localAnchorA.set(localAnchorAX, localAnchorAY);
		d.localAnchorB.set(localAnchorBX, localAnchorBY);
		d.lowerAngle = lowerAngle;
		d.upperAngle = upperAngle;
		d.enableMotor = enableMotor;
		d.maxMotorTorque = maxMotorTorque;
		d.enableLimit = enableLimit;
		d.motorSpeed = motorSpeed;
		d.collideConnected = false;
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
