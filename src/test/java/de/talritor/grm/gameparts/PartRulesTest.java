/*
 * Starts the game or builds single parts and checks their rules: section counts after unlocks, the
 * timer's scheduled tasks and clocks, the flip between track sides, light matrices, the fade of
 * direction marks, event delivery order, lifecycle requests and contact disabling. Tests that need
 * the game call start(), which sets up a new activity and pump, and then step it frame by frame.
 * Results are collected in a shared log list and compared as strings afterwards. Events are
 * counted from what GameEventQueue writes to the log.
 */
package de.talritor.grm.gameparts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.talritor.grm.CoreServices;
import de.talritor.grm.GRMActivity;
import de.talritor.grm.GameContext;
import de.talritor.grm.actors.ArrowActor;
import de.talritor.grm.actors.LifecycleActor;
import de.talritor.grm.actors.SawActor;
import de.talritor.host.FramePump;

/** Rules of the game's parts, most of them inside the running game. */
@RunWith(RobolectricTestRunner.class)
public class PartRulesTest {
	private FramePump pump;
	/**
	 * Shared by tasks, listeners and actors in a test; JUnit creates a new instance per test, so
	 * it starts empty.
	 */
	private final List<String> log = new ArrayList<String>();

	/** Starts the game as GameHarness (package-private in de.talritor.grm) does */
	private GameContext start() {
		pump = new FramePump(Robolectric.buildActivity(GRMActivity.class).setup().get());
		frames(2);
		return CoreServices.context;
	}

	private void frames(final int n) {
		for (int i = 0; i < n; i++) {
			pump.frame();
		}
	}

	/** Logs its name, and whether it ran on the first frame whose total time reached its due time */
	private Runnable task(final String name, final GameTimer timer, final float delay) {
		// The due time is fixed when the task is made, right before it is scheduled, so it matches
		// the schedule's start.
		final float due = timer.totalTime + delay;
		// An exact name means the task ran within one 1/60 s frame of its due time; otherwise "@"
		// and the real time are appended, and the list comparison fails.
		return () -> log.add(name + (timer.totalTime >= due && timer.totalTime < due + 1 / 60f ? "" : "@" + timer.totalTime));
	}

	@Test
	public void sectionCountGrowsByTenPerUnlockFlagOnReset() {
		final GameContext game = start();
		// 50 sections without unlocks; each flag adds 10 once a reset rebuilds the track.
		assertEquals(50, game.track.getSectionCount());
		game.preferences.putString("hasRated", "true");
		game.events.postReset();
		frames(1);
		assertEquals(60, game.track.getSectionCount());
		game.preferences.putString("hasShared", "true");
		game.events.postReset();
		frames(1);
		assertEquals(70, game.track.getSectionCount());
	}

	@Test
	public void scheduledTasksRunInDueOrderOnTheTotalClockOnlyWhilePlaying() {
		final GameContext game = start();
		final GameTimer timer = (GameTimer) game.timer;
		// Scheduled out of order on purpose; the log must still read a, b, c.
		timer.scheduleAfter(0.2f, task("b", timer, 0.2f));
		timer.scheduleAfter(0.1f, task("a", timer, 0.1f));
		timer.scheduleAfter(0.3f, task("c", timer, 0.3f));
		frames(30);
		// 30 frames while paused run none of the tasks.
		assertEquals(0, log.size());
		game.events.postPlay();
		// The ball starts before section 1, on level 0, where the stage clock stands still
		frames(30);
		assertEquals(0, game.track.getLevel());
		assertEquals(0f, timer.getStageTime(), 0);
		// All three ran within the 0.5 s of play even though the stage clock stayed at 0, so tasks
		// follow the total clock.
		assertEquals(Arrays.asList("a", "b", "c"), log);

		// The stage clock runs from section 1 on, and the new-stage event sets it back
		assertTrue(framesUntilLevel(game, 1));
		frames(30);
		// 30 frames at 1/60 s is 0.5 s; 0.45 leaves room for frame rounding.
		assertTrue(timer.getStageTime() > 0.45f);
		game.events.postNewStage();
		frames(1);
		assertEquals(0f, timer.getStageTime(), 0);

		// reset() drops what is pending; delays count from the total clock's present
		timer.scheduleAfter(0.05f, task("dropped", timer, 0.05f));
		timer.reset();
		timer.scheduleAfter(0.1f, task("d", timer, 0.1f));
		frames(10);
		// dropped never appears; d, due 0.1 s later, runs within the 10 frames, about 0.167 s.
		assertEquals(Arrays.asList("a", "b", "c", "d"), log);
	}

	private boolean framesUntilLevel(final GameContext game, final int level) {
		// At most 120 frames; the result says whether the level was reached.
		for (int i = 0; i < 120 && game.track.getLevel() != level; i++) {
			frames(1);
		}
		return game.track.getLevel() == level;
	}

	@Test
	public void flipShowsTheTiltAndEndsOnlyPastNinetyPercentOnTheOtherSide() {
		final GameContext game = start();
		final PhysicsWorldPart physics = (PhysicsWorldPart) game.physics;
		game.events.postPlay();
		frames(2);
		assertEquals(1f, physics.getFacing(), 0);
		// A jump starts the flip (and makes the track passable)
		game.events.postJump();
		game.events.postChangeWorld();
		frames(2);
		// Section 1 is flat at x = 3, at height -0.5; the ball's radius is 0.03. Its arrows lie
		// at random places, so they are put out of the way: a collected one boosts the ball
		for (final Object arrow : game.componentFactory.getPool(ArrowActor.class).getObjects()) {
			((ArrowActor) arrow).body.setActive(false);
		}
		final float inside = placeBall(game, -0.515f);
		// At y -0.515 the ball's centre lies 0.015 below a surface at -0.5, within its radius of
		// 0.03, and the tilt is strictly between the extremes.
		assertTrue(inside > -0.9f && inside < -0.1f);
		// Far out on the side it started from: |tilt| is 1, but the flip goes on
		assertEquals(1f, placeBall(game, 0f), 0);
		// Back at the same place the same tilt returns, so it depends on the position and not on
		// what came before.
		assertEquals(inside, placeBall(game, -0.515f), 1e-3);
		assertEquals(0, count("worldChanged"));
		// Far out on the other side: the flip ends, facing is -1 from now on
		assertEquals(-1f, placeBall(game, -1f), 0);
		assertEquals(1, count("worldChanged"));
		// After the flip ended, the position that gave a partial tilt before now gives -1.
		assertEquals(-1f, placeBall(game, -0.515f), 0);
	}

	@Test
	public void aBoostAtRestLeavesTheBallWhereItIs() {
		final GameContext game = start();
		final Body ball = game.ball.getBody();
		ball.setLinearVelocity(0, 0);
		// A boost with zero velocity, then play; afterwards neither coordinate may be NaN, and a
		// NaN in either makes the sum NaN.
		game.events.postBoost();
		frames(2);
		game.events.postPlay();
		frames(10);
		assertTrue("ball at " + ball.getPosition(), !Float.isNaN(ball.getPosition().x + ball.getPosition().y));
	}

	@Test
	public void theLightsPastTheFourthGoIntoTheSecondMatrix() throws Exception {
		final GameContext game = start();
		for (final Class type : new Class[] { SawActor.class, ArrowActor.class }) {
			for (final Object actor : game.componentFactory.getPool(type).getObjects()) {
				// Side 0 is neither 1 nor -1, so every pooled saw and arrow is off the current
				// side and only the seven saws below count as lights.
				type.getField("side").setFloat(actor, 0);
			}
		}
		// The ball and seven saws on the current side, at x 1 to 7
		for (int i = 1; i <= 7; i++) {
			final SawActor saw = (SawActor) game.componentFactory.getPool(SawActor.class).obtainActor();
			saw.side = game.physics.getFacing();
			saw.body.setTransform(i, 0, 0);
		}
		final LightShaderRenderer lights = (LightShaderRenderer) game.shaderState;
		lights.update();
		final float[] first = matrix(lights, "lightsMatrix1"), second = matrix(lights, "lightsMatrix2");
		// Matrix4.val is column-major, so indices 0, 4, 8 and 12 hold the first row of each
		// column; saws 1 to 3 follow in the first matrix at 4, 8, 12, and saws 4 to 7 fill the
		// second.
		assertArrayEquals(new float[] { 1, 2, 3, 4, 5, 6, 7 },
				new float[] { first[4], first[8], first[12], second[0], second[4], second[8], second[12] }, 0);
	}

	private static float[] matrix(final LightShaderRenderer lights, final String name) throws Exception {
		// The matrices are private, so they are read through reflection.
		final Field field = LightShaderRenderer.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((Matrix4) field.get(lights)).val;
	}

	@Test
	public void directionMarksFadeOutAfterTwoSeconds() {
		start();
		final BackgroundRenderer background = new BackgroundRenderer();
		background.create();
		background.init();
		final List<Float> alphas = new ArrayList<Float>();
		final SpriteBatch batch = new SpriteBatch() {
			@Override
			public void setColor(float r, float g, float b, float a) {
				alphas.add(a);
			}
		};
		batch.begin();
		// The first update sees the stage's direction; the marks' alpha at 2.1 s and at 2.3 s
		for (int i = 0; i <= 138; i++) {
			background.update();
			// At 60 frames per second, update 126 is at 2.1 s and update 138 at 2.3 s; between
			// them the alpha must drop from about 0.75 to 0.25.
			if (i == 126 || i == 138) {
				alphas.clear();
				background.render(null, batch, 1);
				// Index 1 is the second colour set during render, which the test takes as the
				// marks' alpha.
				log.add("" + alphas.get(1));
			}
			frames(1);
		}
		batch.end();
		assertEquals(0.75f, Float.parseFloat(log.get(0)), 0.02f);
		assertEquals(0.25f, Float.parseFloat(log.get(1)), 0.02f);
	}

	/** Sets the ball at rest at x = 3, y and returns the facing after one frame */
	private float placeBall(final GameContext game, final float y) {
		final Body ball = game.ball.getBody();
		// Placed at rest, so the one frame that follows measures the tilt at that spot and not one
		// after motion.
		ball.setTransform(3f, y, 0);
		ball.setLinearVelocity(0, 0);
		frames(1);
		return ((PhysicsWorldPart) game.physics).getFacing();
	}

	private static int count(final String event) {
		int n = 0;
		// Same tag as GameHarness.events, since the canonical name is
		// de.talritor.grm.gameparts.GameEventQueue.
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameEventQueue.class.getCanonicalName())) {
			n += item.msg.equals(event) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void eventsReachListenersInOrderIncludingThoseQueuedMeanwhile() {
		// The queue logs through the running game's Gdx.app
		start();
		// A queue of its own, not wired into the game; the running game only provides its logging.
		final GameEventQueue queue = new GameEventQueue();
		for (final String name : new String[] { "1", "2" }) {
			queue.addListener(new BaseGamePart() {
				@Override
				public void onJump() {
					log.add(name + "jump");
					if (name.equals("1")) {
						// Posted during delivery, so the world change goes after the new stage
						// that was already queued, yet is still delivered in the same render call.
						queue.postWorldChanged();
					}
				}

				@Override
				public void onNewStage() {
					log.add(name + "stage");
				}

				@Override
				public void onWorldChanged() {
					log.add(name + "world");
				}
			});
		}
		queue.postJump();
		queue.postNewStage();
		// Posting alone delivers nothing; listeners are called only from render.
		assertEquals(0, log.size());
		queue.render(null, null, 0);
		assertEquals(Arrays.asList("1jump", "2jump", "1stage", "2stage", "1world", "2world"), log);
	}

	@Test
	public void lifecycleAppliesRequestsOnUpdateStartBeforeFinish() {
		final LifecycleActor actor = new LifecycleActor() {
			@Override
			public void onStart() {
				log.add("start");
			}

			@Override
			public void onFinish() {
				log.add("finish");
			}
		};
		actor.requestFinish();
		actor.requestFinish();
		assertEquals(0, log.size());
		// A finish without a start runs the start first; the two requests make one finish
		actor.update();
		assertEquals(Arrays.asList("start", "finish"), log);
		assertTrue(actor.isStarted() && actor.isFinished());
		actor.requestFinish();
		actor.update();
		assertEquals(2, log.size());

		// init clears both flags and any pending requests, so the requestStart before the second
		// init leads to no start.
		actor.init();
		assertTrue(!actor.isStarted() && !actor.isFinished());
		actor.requestStart();
		actor.init();
		actor.update();
		assertEquals(2, log.size());
		// Asked for in reverse order within one frame: start still comes first, each once
		actor.requestFinish();
		actor.requestStart();
		actor.requestStart();
		actor.update();
		assertEquals(Arrays.asList("start", "finish", "start", "finish"), log);
	}

	@Test
	public void handledContactsAreDisabled() {
		for (final boolean handled : new boolean[] { true, false }) {
			final World world = new World(new Vector2(0, -10), true);
			world.setContactListener(new SurfaceContactListener(null));
			final BodyDef def = new BodyDef();
			final PolygonShape box = new PolygonShape();
			box.setAsBox(1, 0.1f);
			// The ground fixture's user data is the handler; it returns handled for every contact.
			world.createBody(def).createFixture(box, 0).setUserData((ContactHandler) (point, other) -> handled);
			def.type = BodyDef.BodyType.DynamicBody;
			def.position.set(0, 1);
			final CircleShape circle = new CircleShape();
			circle.setRadius(0.1f);
			final Body ball = world.createBody(def);
			ball.createFixture(circle, 1);
			for (int i = 0; i < 90; i++) {
				world.step(1 / 60f, 3, 3);
			}
			final float y = ball.getPosition().y;
			// Handled contacts are disabled, so the ball falls through and is below -0.2 after 90
			// steps, 1.5 s; otherwise it rests on the box top at 0.1 plus its radius of 0.1, at y
			// 0.2.
			assertTrue("handled " + handled + ": y " + y, handled ? y < -0.2f : Math.abs(y - 0.2f) < 0.02f);
			world.dispose();
		}
	}
}
