/*
 * Checks SectionMap's numbering, directions and lookups, TrackSection's heights, jump angles and
 * tutorial arrows, and Border's sampled heights. Sections need the running game's atlas and world,
 * so each such test first pumps one frame of a new activity. Sections are built through small
 * anonymous subclasses whose border is three straight segments, then placed with init(x) and
 * disposed at the end.
 */
package de.talritor.grm.sections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.talritor.grm.GRMActivity;
import de.talritor.grm.GRMConfig;
import de.talritor.host.FramePump;

/** Track layout, numbering and heights; sections need the running game's atlas and world. */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

	/** Starts the game the way GameHarness (package-private in de.talritor.grm) does */
	private static void startGame() {
		// One frame is enough to create the atlas and the physics world that sections use.
		new FramePump(Robolectric.buildActivity(GRMActivity.class).setup().get()).frame();
	}

	@Test
	public void rowsAlternateAndSectionsAreNumberedAlongTravel() {
		startGame();
		// Row 0 runs right, row 1 left: 1 2 in row 0, then 3 4 from the right in row 1
		final SectionMap map = new SectionMap(new int[][] { { 0, 1, 1, 0 }, { 0, 1, 1, 0 } }, 7);
		final float[] starts = new float[4];
		final float[] directions = new float[4];
		for (int i = 1; i <= 4; i++) {
			final TrackSection s = map.getSection(i);
			assertEquals(i, s.getIndex());
			starts[i - 1] = s.getStartX();
			directions[i - 1] = s.getDirection();
		}
		assertArrayEquals(new float[] { 0, 10, 10, 0 }, starts, 0);
		assertArrayEquals(new float[] { 1, 1, -1, -1 }, directions, 0);
		assertEquals(0, map.getRowOf(2));
		assertEquals(1, map.getRowOf(3));

		// The row comes from the section index; x picks the column p with start (p - 1) * 10
		assertSame(map.getSection(2), map.getSectionAt(15, 1, 2));
		assertSame(map.getSection(4), map.getSectionAt(5, 3, 1));
		// Below minIndex the column's EmptySection answers
		final TrackSection passed = map.getSectionAt(15, 1, 3);
		assertEquals(0, passed.getIndex());
		// x 15 and section index 1 again, but with minIndex 3 section 2 is passed over, and an
		// empty section with index 0 at column 2's start answers.
		assertEquals(10, passed.getStartX(), 0);
		// Empty cells: the first in travel order keeps the row's direction, later ones turn
		assertEquals(1, map.getSectionAt(-5, 1, 1).getDirection(), 0);
		assertEquals(-1, map.getSectionAt(25, 1, 1).getDirection(), 0);
		assertEquals(-1, map.getSectionAt(25, 3, 1).getDirection(), 0);
		assertEquals(1, map.getSectionAt(-5, 3, 1).getDirection(), 0);
		map.dispose();
	}

	/** A section 10 wide: straight to the first height within one step, to the second within the next, then flat */
	private static TrackSection threeLines(final int index, final float first, final float second) {
		// The second argument is passed unchanged; only the border differs between the sections
		// built here.
		return new TrackSection(index, 1) {
			@Override
			protected Border createBorder() {
				// The three widths add up to the border's width of 10: 0.1 + 0.1 + 9.8.
				final Border b = new Border(10f);
				b.addSegment(0.1f, first, Border.SegmentType.line);
				b.addSegment(0.1f, second, Border.SegmentType.line);
				b.addSegment(9.8f, second, Border.SegmentType.line);
				return b;
			}
		};
	}

	@Test
	public void heightsInterpolateAndJumpAngleMeasuresTheChord() {
		startGame();
		// A tent: up to 1 within the first step, down within the second, then flat
		final TrackSection tent = threeLines(0, 1f, 0f);
		// init(20) puts the section's start at x 20, so the first step runs from 20 to 20.1.
		tent.init(20);
		// 20.05 is half-way up from 0 to 1, so 0.5; 20.125 is a quarter into the drop from 1 to 0,
		// so 0.75.
		assertEquals(0.5f, tent.heightAt(20.05f), 1e-4);
		assertEquals(1f, tent.heightAt(20.1f), 1e-4);
		assertEquals(0.75f, tent.heightAt(20.125f), 1e-4);
		assertEquals(0f, tent.heightAt(25f), 1e-4);

		// Flat part: the line misses, passes through the centre, or cuts a chord of r * sqrt(3)
		assertEquals(0f, tent.computeJumpAngle(25, 0.6f, 0.5f), 0);
		assertEquals(1f, tent.computeJumpAngle(25, 0, 0.5f), 1e-4);
		assertEquals(2f / 3, tent.computeJumpAngle(25, -0.25f, 0.5f), 1e-3);
		// On the slope 10 the distance is measured across the line, not vertically: a centre
		// 0.201 above the line is r / 2 = 0.02 away from it
		assertEquals(2f / 3, tent.computeJumpAngle(20.05f, 0.5f + 0.02f * (float) Math.sqrt(101), 0.04f), 1e-2);
		// The last step, at the section's right end, counts too
		assertEquals(2f / 3, tent.computeJumpAngle(29.95f, -0.02f, 0.04f), 1e-2);
		tent.dispose();
	}

	@Test
	public void tutorialArrowsSitAtTheTurnsOfTheTrackAndPointAlongTheStep() {
		startGame();
		// Section 1 shows tutorial arrows: flat, a rise within the second step, then flat
		final TrackSection step = threeLines(1, 0f, 1f);
		step.init(20);
		final List<float[]> arrows = new ArrayList<float[]>();
		final SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
					float scaleX, float scaleY, float rotation) {
				// Records the drawn x plus half of TUTORIAL_RENDER_HEIGHT, which is the value
				// compared with the track's turn points, and the rotation.
				arrows.add(new float[] { x + GRMConfig.TUTORIAL_RENDER_HEIGHT / 2, rotation });
			}
		};
		batch.begin();
		step.drawTutorial(null, batch, 0);
		batch.end();
		// Where the flat part ends at x 20 the next step rises (180 degrees); at 20.1 the rise ends
		assertEquals(2, arrows.size());
		assertArrayEquals(new float[] { 20, 180 }, arrows.get(0), 1e-4f);
		assertArrayEquals(new float[] { 20.1f, 0 }, arrows.get(1), 1e-4f);
		batch.dispose();
		step.dispose();
	}

	@Test
	public void borderSegmentsEndAtTheirHeights() {
		// Three segments, each 1 wide, on a border 3 wide.
		final Border b = new Border(3f);
		b.addSegment(1f, 0.4f, Border.SegmentType.cos);
		b.addSegment(1f, -0.2f, Border.SegmentType.line);
		b.addSegment(1f, 0f, Border.SegmentType.line);
		final float[] h = b.getHeights();
		// 31 samples means 10 per unit of width plus the final end point, so h[10], h[20] and
		// h[30] are the segment ends.
		assertEquals(31, h.length);
		assertEquals(0.4f, h[10], 1e-5);
		assertEquals(-0.2f, h[20], 1e-5);
		assertEquals(0f, h[30], 1e-5);
		// The cosine is half-way at its middle and flat at its ends; the line is straight
		assertEquals(0.2f, h[5], 1e-3);
		assertTrue(h[9] > 0.38f && h[1] < 0.02f);
		assertEquals(0.1f, h[15], 1e-5);
	}
}
