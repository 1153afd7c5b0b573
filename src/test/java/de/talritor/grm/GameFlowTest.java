/*
 * Robolectric tests that launch the real activity through GameHarness, step frames and tap the
 * screen. They check the game's flow from launch through play, stage changes, time-outs, flips,
 * saw deaths and arrow boosts. Events are counted by name through GameHarness, and the ball's
 * position and velocity are read from h.ball(). Some tests place obstacles or move the ball and
 * camera directly to reach a state quickly. The frame helpers here also update the obstacles a
 * test creates, before each condition check.
 */
package de.talritor.grm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.google.ads.AdView;

import de.talritor.grm.actors.ArrowActor;
import de.talritor.grm.actors.SawActor;
import de.talritor.grm.sections.TrackSection;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's flow (jobs 1-7 of PROJECT.md), each through GRMActivity as built. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	/**
	 * JUnit creates a new instance for every test method, so each test gets a fresh harness and
	 * game.
	 */
	private final GameHarness h = new GameHarness();

	private GameContext game() {
		return h.game();
	}

	private Vector2 pos() {
		return h.ball().getPosition();
	}

	private void play() {
		// Two frames let the menu come up before the tap lands on its play button.
		h.frames(2);
		h.tap(GameHarness.PLAY);
		// Exactly one play event confirms that the tap hit the play button.
		assertEquals(1, GameHarness.events("play"));
	}

	/**
	 * Frames until cond holds. The test's own obstacles belong to no section, so they are updated
	 * before each frame here, as a section's ActorGroup updates its own ones before the physics step.
	 */
	private boolean framesUntil(final int max, final BooleanSupplier cond, final AbstractGameScreen... obstacles) {
		return h.framesUntil(max, () -> {
			for (final AbstractGameScreen obstacle : obstacles) {
				obstacle.update();
			}
			return cond.getAsBoolean();
		});
	}

	@Test
	public void launchShowsTheMenuOverAPausedGameOnABuiltTrack() {
		final GRMActivity activity = h.controller.get();
		final ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The game's view is the layout's first child and the banner ad is its second.
		assertEquals(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof AdView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		h.frames(2);
		assertTrue(game().assets.getAssetManager().isLoaded("data/textures.atlas"));
		assertTrue(game().menu.isActive());
		assertTrue(game().timer.isPaused());
		// Sections are numbered from 1, and the game starts on section 1 with its stage clock at
		// zero.
		assertEquals(1, game().track.getLevelSection().getIndex());
		assertEquals(0f, game().timer.getStageTime(), 0f);
	}

	@Test
	public void playStartsTheClockPushesTheBallAndTheCameraFollows() {
		play();
		assertFalse(game().timer.isPaused());
		assertFalse(game().menu.isActive());
		// Direction 1 means the first stage runs toward positive x, which the loop below checks as
		// x growing.
		assertEquals(1f, game().track.getLevelSection().getDirection(), 0f);
		float lastX = pos().x;
		for (int i = 0; i < 6; i++) {
			h.frames(30);
			assertTrue(pos().x > lastX);
			// Every 30 frames, the camera must still be within 1 unit of the ball.
			assertTrue(Math.abs(game().renderer.getCameraX() - pos().x) < 1f);
			lastX = pos().x;
		}
		assertTrue(h.ball().getLinearVelocity().x > 0.5f);
	}

	@Test
	public void reachingTheNextSectionStartsANewStageAndTheLastOneEndsTheGame() {
		play();
		// Up to 400 frames are allowed for the ball to reach section 2 on its own.
		assertTrue(h.framesUntil(400, () -> game().track.getLevel() == 2));
		// One more frame passes before the newStage event is counted and the fresh stage clock is
		// read.
		h.frames(1);
		assertEquals(1, GameHarness.events("newStage"));
		assertTrue(game().timer.getStageTime() < 0.1f);
		// Hurry: put the ball just past the end of the current stage's section (in its direction),
		// which is the next seeded section or the row's turn, until the last stage is left. The
		// camera (which moves at most 0.1 a frame and picks the active sections) goes with it.
		final int last = game().track.getSectionCount();
		while (GameHarness.events("game end") == 0) {
			assertTrue(game().track.getLevel() <= last);
			final TrackSection stage = game().track.getLevelSection();
			// Example: a rightward section starting at 10 with width 5 puts the ball at 15.2, and
			// a leftward one puts it 0.2 before its start.
			final float x = stage.getDirection() == 1 ? stage.getStartX() + stage.width() + 0.2f : stage.getStartX() - 0.2f;
			h.ball().setTransform(x, 0.05f, 0);
			// The velocity is zeroed so that only the placement moves the ball from one stage to
			// the next.
			h.ball().setLinearVelocity(0, 0);
			game().renderer.getCamera().position.x = x;
			h.frames(2);
		}
		assertEquals(last, game().track.getLevelSection().getIndex());
		// There is one newStage event for each section after the first, so leaving section last
		// gives last - 1.
		assertEquals(last - 1, GameHarness.events("newStage"));
		assertTrue(h.text().contains("You reached the end"));
		assertTrue(h.framesUntil(60, () -> GameHarness.events("show highscore") > 0));
	}

	/** Plays until the stage time of stage 1 runs out, which starts the set-back */
	private void runOutOfTime() {
		play();
		// Waits until the ball is on section 1's first slope, past x 0.5.
		assertTrue(h.framesUntil(300, () -> pos().x > 0.5f));
		assertEquals(1, game().track.getLevel());
		// Hold the ball back inside section 1 (on its first slope): with its velocity zeroed before
		// every frame it only creeps down the slope, so it stays in the stage's section (the stage
		// clock runs only there) until the clock passes the stage's time.
		assertTrue(h.framesUntil(700, () -> {
			h.ball().setLinearVelocity(0, 0);
			return h.text().contains("You run out of time");
		}));
	}

	@Test
	public void outOfTimeSetsTheBallBackToTheStageStart() {
		runOutOfTime();
		// The time-out message appears only once the stage time is beyond the section's duration.
		assertTrue(game().timer.getStageTime() > game().track.getSectionDuration());
		assertTrue(pos().x > 0);
		// The death event is not yet sent when the message shows; it follows after the set-back.
		assertEquals(0, GameHarness.events("death"));
		assertTrue(h.framesUntil(60, () -> GameHarness.events("death") > 0));
		// The ball is set back to one unit before the section's start, within 0.01.
		assertEquals(game().track.getLevelSection().getStartX() - 1, pos().x, 0.01f);
		assertTrue(game().timer.getStageTime() < 0.1f);
	}

	@Test
	public void aTouchDuringTheSetBackLeavesTheTrackSolid() {
		runOutOfTime();
		// Late in the set-back's 0.7 s, so that the flip has not ended when the ball is set back
		h.frames(30);
		assertEquals(0, GameHarness.events("death"));
		// The tap falls through to the game, so a world change is started.
		h.tap(GameHarness.FREE);
		assertEquals(1, GameHarness.events("changeWorldInitiated"));
		assertTrue(h.framesUntil(60, () -> GameHarness.events("death") > 0));
		// The flip never completes: no worldChanged event arrives and the facing stays 1.
		assertEquals(0, GameHarness.events("worldChanged"));
		assertEquals(1f, game().physics.getFacing(), 0f);
		// For 180 frames after that, the ball must stay above the track, so the track stays solid
		// under it.
		for (int i = 0; i < 180; i++) {
			h.pump.frame();
			// The frame number in the message shows where the ball first went through the track.
			assertTrue("frame " + i, pos().y > game().track.getHeightAt(pos().x));
		}
	}

	@Test
	public void aTouchFlipsTheBallToTheOtherSideOfTheTrack() {
		play();
		// Waits for the touch hint. The next asserts check that the ball is above the track on an
		// upward slope.
		assertTrue(h.framesUntil(300, () -> h.text().contains("Touch the screen")));
		assertEquals(1, game().track.getLevel());
		assertTrue(game().track.getHeightAt(pos().x + 0.1f) > game().track.getHeightAt(pos().x));
		assertTrue(pos().y > game().track.getHeightAt(pos().x));
		h.tap(GameHarness.FREE);
		assertEquals(1, GameHarness.events("jumpInitiated"));
		assertEquals(1, GameHarness.events("changeWorldInitiated"));
		// The flip must complete within 120 frames, and then 30 more frames pass before the
		// checks.
		assertTrue(h.framesUntil(120, () -> GameHarness.events("worldChanged") > 0));
		h.frames(30);
		assertEquals(-1f, game().physics.getFacing(), 0f);
		// After the flip, the facing is -1 and the ball is under the track.
		assertTrue(pos().y < game().track.getHeightAt(pos().x));
		assertEquals(1, GameHarness.events("worldChanged"));
	}

	@Test
	public void aSawOnTheBallsSideKillsItOneOnTheOtherSideLetsItPass() {
		play();
		// On section 1's first slope, both in the ball's path: one on the other side, then one on
		// the ball's side (facing 1).
		final TrackSection section = game().track.getLevelSection();
		final SawActor other = (SawActor) game().componentFactory.getPool(SawActor.class).obtain();
		other.setup(section, 0.5f, 0.1f, -1, 0, 0);
		other.init();
		final SawActor mine = (SawActor) game().componentFactory.getPool(SawActor.class).obtain();
		mine.setup(section, 1.5f, 0.1f, 1, 0, 0);
		mine.init();
		// Each frame updates both saws before the check for a physical death.
		assertTrue(framesUntil(300, () -> GameHarness.events("physicalDeath") > 0, other, mine));
		assertEquals(1f, game().physics.getFacing(), 0f);
		assertEquals(0, GameHarness.events("death"));
		// The ball died between the two saws: past 0.6 and short of 1.5.
		assertTrue(pos().x > 0.5f + 0.1f && pos().x < 1.5f);
		assertTrue(h.text().contains("You died"));
		// The death event, and with it the set-back, follows the physical death within 60 frames.
		assertTrue(framesUntil(60, () -> GameHarness.events("death") > 0, other, mine));
		assertEquals(section.getStartX() - 1, pos().x, 0.01f);
	}

	@Test
	public void anArrowIsCollectedVanishesAndBoostsTheBall() {
		play();
		// In the flat lead-in before section 1, which has no arrows of its own.
		final float x = -0.6f, side = 1f;
		final ArrowActor arrow = (ArrowActor) game().componentFactory.getPool(ArrowActor.class).obtain();
		// The arrow sits 0.06 + 0.01 = 0.07 above the track's height at x -0.6, on the ball's
		// side.
		arrow.set(x, game().track.getHeightAt(x) + side * (0.06f + 0.01f), 0.06f, side);
		arrow.init();
		// Measuring starts once the ball is within 0.3 before the arrow.
		assertTrue(framesUntil(100, () -> pos().x > x - 0.3f, arrow));
		float v0 = h.ball().getLinearVelocity().x;
		h.frames(6);
		// This is the velocity gained over 6 frames without a boost, used as the baseline.
		final float before = h.ball().getLinearVelocity().x - v0;
		assertTrue(framesUntil(60, () -> GameHarness.events("arrowCollect") > 0, arrow));
		assertEquals(1, GameHarness.events("boost"));
		// Within 2 frames of collection, the arrow's body is deactivated, so it no longer
		// collides.
		assertTrue(framesUntil(2, () -> !arrow.body.isActive(), arrow));
		// Ball's boost push (0.125 along its velocity for 0.3 s) adds to the track's push of 0.1.
		v0 = h.ball().getLinearVelocity().x;
		h.frames(6);
		final float during = h.ball().getLinearVelocity().x - v0;
		// Example: pushes of 0.1 + 0.125 = 0.225 against 0.1 alone give roughly 2.25 times the
		// baseline gain, above the 1.5 times required.
		assertTrue(during + " vs " + before, during > 1.5f * before);
	}
}
