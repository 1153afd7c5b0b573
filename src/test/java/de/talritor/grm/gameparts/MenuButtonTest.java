/*
 * Tests MenuButton.hit with buttons sized 640 x 320 over a region that reports 1024 x 512, so
 * every art pixel is 0.625 actor units. Points are given in art pixels with y down and converted
 * to actor coordinates with y up before each hit call. Rectangles take two corners and include
 * their edges; a y2 of -1 turns the values into a circle.
 */
package de.talritor.grm.gameparts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MenuButton.hit: the menu buttons' areas in the art's pixels, on the art as MenuPart sizes it. */
@RunWith(RobolectricTestRunner.class)
public class MenuButtonTest {
	/** 1024 x 512 art (the menu atlas' size) shown 640 x 320, as on the 800 x 480 screen */
	private static final TextureRegion ART = new TextureRegion() {
		@Override
		public int getRegionWidth() {
			return 1024;
		}

		@Override
		public int getRegionHeight() {
			return 512;
		}
	};

	/**
	 * 640 x 320 is the size the menu art is shown at; hit scales art pixels by this size against
	 * the region's 1024 x 512.
	 */
	private static <T extends MenuButton> T sized(final T button) {
		button.setSize(640, 320);
		return button;
	}

	/** Whether the button is hit at each point (x, y pairs in the art's pixels, origin top-left, y down) */
	private static void assertHits(final boolean expected, final MenuButton button, final float... art) {
		for (int i = 0; i < art.length; i += 2) {
			// Scales by 640 / 1024 = 0.625 and flips y: art point 150, 185 becomes 93.75, 320 -
			// 115.625 = 204.375.
			final boolean hit = button.hit(art[i] * 0.625f, 320 - art[i + 1] * 0.625f, true) == button;
			assertEquals(art[i] + ", " + art[i + 1], expected, hit);
		}
	}

	@Test
	public void aRectangleHitsUpToItsEdgesEvenWhileInvisible() {
		// MenuPart's reset button: 150, 185 to 320, 315
		final MenuButton reset = sized(new ResetButton(null, ART, 150, 185, 320, 315));
		// The reset button starts invisible, yet is still hit.
		assertFalse(reset.isVisible());
		assertHits(true, reset, 150, 185, 320, 315, 235, 250);
		assertHits(false, reset, 149, 250, 321, 250, 235, 184, 235, 316);
		reset.setTouchable(Touchable.disabled);
		// With touchable checking on, a disabled button returns null even at its centre.
		assertNull(reset.hit(235 * 0.625f, 320 - 250 * 0.625f, true));
	}

	@Test
	public void aYOfMinusOneMakesACircleAroundX1Y1WithRadiusX2() {
		// MenuPart's play button: centre 505, 325, radius 170
		final MenuButton play = sized(new PlayButton(null, ART, 505, 325, 170, -1));
		// The first two points lie exactly 170 from the centre; 625, 445 is 120 away on each axis,
		// sqrt(2) * 120 ≈ 169.7, just inside.
		assertHits(true, play, 505, 325, 675, 325, 505, 155, 625, 445);
		// just outside the circle, and the corner of its bounding square
		assertHits(false, play, 676, 325, 505, 154, 626, 446, 675, 495);
	}
}
