/*
 * Plays one activity to stage 2, records the stage's start, sampled heights and the ball's
 * position, then takes it through pause, stop and destroy. A second activity is built afterwards
 * and, after 30 frames, must show the same stage, track shape and ball place, paused with the menu
 * up. The state carries over only through whatever the first activity saved while it was being
 * torn down.
 */
package de.talritor.grm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.sections.TrackSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: leaving the activity saves the game; starting it again resumes the same track and stage. */
@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {

	@Test
	public void startingAgainResumesTrackStageAndBallWaitingInTheMenu() {
		GameHarness first = new GameHarness();
		first.frames(5);
		first.tap(GameHarness.PLAY);
		// Up to 600 frames of play for the ball to reach level 2.
		assertTrue("reached stage 2", first.framesUntil(600, () -> first.game().track.getLevel() == 2));
		TrackSection stage = first.game().track.getLevelSection();
		float[] heights = heights(stage);
		// A copy, because the body's position vector is read again after the first game is gone.
		Vector2 ball = first.ball().getPosition().cpy();
		first.controller.pause().stop().destroy();

		GameHarness second = new GameHarness();
		second.frames(30);
		GameContext game = second.game();
		TrackSection resumed = game.track.getLevelSection();
		assertEquals(2, resumed.getIndex());
		assertEquals(stage.getStartX(), resumed.getStartX(), 0f);
		// Equal heights at 20 evenly spaced x values stand in for the same track shape; the
		// tolerance is 0, so the rebuilt border must match exactly.
		assertArrayEquals(heights, heights(resumed), 0f);
		assertEquals(ball.x, second.ball().getPosition().x, 1e-3f);
		assertEquals(ball.y, second.ball().getPosition().y, 1e-3f);
		assertTrue("paused", game.timer.isPaused());
		assertTrue("menu shows", game.menu.isActive());
	}

	private static float[] heights(final TrackSection section) {
		// Samples from startX up to, but not including, startX + width, at steps of width / 20.
		float[] out = new float[20];
		for (int i = 0; i < out.length; i++) {
			out[i] = section.heightAt(section.getStartX() + i * section.width() / out.length);
		}
		return out;
	}
}
