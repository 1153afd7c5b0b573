/*
 * Drives WorldBuilder's fluent body, shape and joint builders against a real Box2D world and reads
 * the results back through Box2D's own getters. JUnit makes a new instance per test, so each test
 * gets a fresh world with gravity -10 and sleeping allowed. The @After disposal frees the world's
 * native memory.
 */
package de.talritor.mesh;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.*;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.*;

import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Test;

public class WorldBuilderTest {

	/**
	 * Tolerance for values that pass through Box2D's float storage.
	 */
	private static final float E = 1e-6f;
	private final World world = new World(new Vector2(0, -10), true);
	private final WorldBuilder builder = new WorldBuilder(world);

	@After
	public void dispose() {
		world.dispose();
	}

	@Test
	public void bodyGetsOneFixtureWithItsMaterialFilterAndUserDataAndAnExplicitShapeWins() {
		// setMaterial's three values come back as density, friction and restitution, in that
		// order.
		Body body = builder.body(BodyType.DynamicBody).setPosition(1, 2).setMaterial(2, .3f, .4f).setFilter(0x10002, 6)
				.setUserData("ball").setShapeBuilder(builder.box()).createBody();
		assertEquals(BodyType.DynamicBody, body.getType());
		assertEquals(new Vector2(1, 2), body.getPosition());
		assertEquals(1, body.getFixtureList().size);
		Fixture fixture = body.getFixtureList().first();
		assertEquals(Shape.Type.Polygon, fixture.getType());
		assertArrayEquals(new float[] { 2, .3f, .4f }, new float[] { fixture.getDensity(), fixture.getFriction(), fixture.getRestitution() }, E);
		assertEquals(2, fixture.getFilterData().categoryBits); // the low 16 bits
		assertEquals(6, fixture.getFilterData().maskBits);
		assertEquals("ball", fixture.getUserData());

		CircleShape circle = new CircleShape();
		circle.setRadius(.7f);
		// The shape builder is set first and the explicit circle afterwards, yet the fixture still
		// becomes the circle.
		Shape shape = builder.body(BodyType.StaticBody).setShapeBuilder(builder.box()).setShape(circle).createBody()
				.getFixtureList().first().getShape();
		assertEquals(Shape.Type.Circle, shape.getType());
		assertEquals(.7f, shape.getRadius(), E);
		// Box2D copies a shape into the fixture, so the test still owns the circle and must free
		// it.
		circle.dispose();
	}

	@Test
	public void shapeBuildersMakeFullSizeBoxesCirclesAndPolygonsAndChainsThroughTheirVertices() {
		// The default box is 1 x 1 around the origin, and setSize takes the full size, so 4 x 2
		// gives half-extents 2 and 1. The vertices start at the bottom left and run
		// counter-clockwise.
		assertArrayEquals(new float[] { -.5f, -.5f, .5f, -.5f, .5f, .5f, -.5f, .5f }, vertices(4, builder.box().createBoxShape()::getVertex), E);
		assertArrayEquals(new float[] { -2, -1, 2, -1, 2, 1, -2, 1 }, vertices(4, builder.box().setSize(4, 2).createBoxShape()::getVertex), E);
		assertEquals(.7f, builder.circle().setRadius(.7f).createShape().getRadius(), E);
		// Box2D rebuilds a polygon's hull starting from its right-most point and running
		// counter-clockwise. Putting (2, 0) first, in that turning order, keeps the given order.
		PolygonShape triangle = (PolygonShape) builder.polygon().addVertex(2, 0).addVertex(0, 1).addVertex(0, 0).createShape();
		assertArrayEquals(new float[] { 2, 0, 0, 1, 0, 0 }, vertices(triangle.getVertexCount(), triangle::getVertex), E);
		assertEquals(0, triangle.getRadius(), 0);
		ChainShape chain = (ChainShape) builder.chain().addVertex(0, 0).addVertex(1, 1).addVertex(2, 0).createShape();
		// Zero tolerance, because chain vertices are stored exactly as added.
		assertArrayEquals(new float[] { 0, 0, 1, 1, 2, 0 }, vertices(chain.getVertexCount(), chain::getVertex), 0);
		assertFalse(chain.isLooped());
		assertEquals(0, chain.getRadius(), 0);
	}

	@Test
	public void jointBuildersConnectTheGivenBodiesWithTheirSettings() {
		Body a = builder.body(BodyType.DynamicBody).setShapeBuilder(builder.circle().setRadius(.5f)).createBody();
		Body b = builder.body(BodyType.DynamicBody).setPosition(3, 0).setShapeBuilder(builder.circle().setRadius(.5f)).createBody();

		// Anchors are local: a's (1, 0) from the origin and b's (-2, 0) from (3, 0) both meet at
		// world (1, 0).
		RevoluteJoint revolute = (RevoluteJoint) builder.revolute().withBodyA(a, 1, 0).withBodyB(b, -2, 0).setEnableLimit(true)
				.setLowerAngle(-.5f).setUpperAngle(.5f).setEnableMotor(true).setMotorSpeed(2).setMaxMotorTorque(10).createJoint();
		assertConnects(revolute, a, b, 1, 0, 1, 0);
		assertTrue(revolute.isLimitEnabled() && revolute.isMotorEnabled() && !revolute.getCollideConnected());
		assertArrayEquals(new float[] { -.5f, .5f, 2, 10 }, new float[] { revolute.getLowerLimit(), revolute.getUpperLimit(),
				revolute.getMotorSpeed(), revolute.getMaxMotorTorque() }, E);

		// b at (3, 0) plus the local (0, .5) puts the second anchor at world (3, .5).
		DistanceJoint distance = (DistanceJoint) builder.distance().setLength(3).setFrequencyHz(4).setBodyA(a, .5f, 0)
				.setBodyB(b, 0, .5f).createJoint();
		assertConnects(distance, a, b, .5f, 0, 3, .5f);
		assertArrayEquals(new float[] { 3, 4 }, new float[] { distance.getLength(), distance.getFrequency() }, E);

		PulleyJoint pulley = (PulleyJoint) builder.pulley().setRatio(2).setBodyA(a, 0, 1).setBodyB(b, 0, 1).createJoint();
		assertConnects(pulley, a, b, 0, 1, 3, 1);
		assertEquals(2, pulley.getRatio(), E);
		// Box2D needs a ratio other than 0: unset, it is 1
		assertEquals(1, ((PulleyJoint) builder.pulley().setBodyA(a, 0, 1).setBodyB(b, 0, 1).createJoint()).getRatio(), E);
		// Revolute, distance and both pulleys: every createJoint added its joint to the world.
		assertEquals(4, world.getJointCount());
	}

	/** The joint's bodies and its anchors in world coordinates */
	private static void assertConnects(Joint joint, Body a, Body b, float ax, float ay, float bx, float by) {
		assertSame(a, joint.getBodyA());
		assertSame(b, joint.getBodyB());
		assertArrayEquals(new float[] { ax, ay, bx, by },
				new float[] { joint.getAnchorA().x, joint.getAnchorA().y, joint.getAnchorB().x, joint.getAnchorB().y }, E);
	}

	/**
	 * getVertex fills the one reused Vector2, so its coordinates are copied out before the next
	 * call.
	 */
	private static float[] vertices(int count, BiConsumer<Integer, Vector2> shape) {
		Vector2 vertex = new Vector2();
		float[] out = new float[count * 2];
		for (int i = 0; i < count; i++) {
			shape.accept(i, vertex);
			out[i * 2] = vertex.x;
			out[i * 2 + 1] = vertex.y;
		}
		return out;
	}
}
