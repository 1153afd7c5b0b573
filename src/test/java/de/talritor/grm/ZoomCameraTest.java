/*
 * Checks ZoomCamera.follow's easing of the view height and of x, the clamps on the height and how
 * the heading shifts the x target. The width is always the height times 800 / 480, which needs a
 * running game, so a harness is set up first.
 */
package de.talritor.grm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's following rules; it takes the aspect from the running game's 800 x 480 screen. */
@RunWith(RobolectricTestRunner.class)
public class ZoomCameraTest {

	@Test
	public void followEasesHeightAndXWithinLimitsAndKeepsTheAspect() {
		// Only set up so that the running game's 800 x 480 screen exists when the camera reads its
		// aspect.
		new GameHarness();
		final ZoomCamera camera = new ZoomCamera();
		// 2.5 wide means a starting height of 1.5, since 1.5 * 800 / 480 = 2.5.
		assertEquals(2.5f, camera.viewportWidth, 1e-5);

		// One call: the height moves 0.01 toward the distance, x 0.1 toward the target, y jumps
		camera.follow(null, 10, 0.7f, 0, 5, 0.5f);
		// 1.5 moved 0.01 toward the distance gives 1.51.
		assertEquals(1.51f, camera.viewportHeight, 1e-5);
		assertEquals(1.51f * 800 / 480, camera.viewportWidth, 1e-5);
		assertEquals(0.1f, camera.position.x, 1e-5);
		assertEquals(0.7f, camera.position.y, 0);

		// Many calls: the height stops at 3, x reaches the target without passing it
		for (int i = 0; i < 200; i++) {
			camera.follow(null, 10, 0.7f, 0, 5, 0.5f);
		}
		assertEquals(3f, camera.viewportHeight, 0);
		assertEquals(5f, camera.viewportWidth, 1e-5);
		assertEquals(10f, camera.position.x, 1e-4);

		// The heading shifts the target by (heading - 1/2) widths; the height stops at 0.9
		for (int i = 0; i < 300; i++) {
			camera.follow(null, 10, 0, 0, 0, 0.25f);
		}
		assertEquals(0.9f, camera.viewportHeight, 0);
		assertEquals(1.5f, camera.viewportWidth, 1e-5);
		// With heading 0.25 the target moves (0.25 - 0.5) * 1.5 = -0.375, which is 1.5 / 4 to the
		// left of 10.
		assertEquals(10f - 1.5f / 4, camera.position.x, 1e-4);
	}
}
