/*
 * Builds and sets up a GRMActivity under Robolectric, wraps it in a FramePump, and gives the tests
 * frames, taps and named button places. Game state is read through the static
 * CoreServices.context, so it belongs to whichever activity was set up last. Every input goes
 * through the pump, and frames must follow before the game has seen it.
 */
package de.talritor.grm;

import com.badlogic.gdx.physics.box2d.Body;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import de.talritor.host.FramePump;

/**
 * Starts GRMActivity the way the README's start does and drives it: frames, touches and the menu's
 * buttons at their places on the 800 x 480 screen (the menu art is 640 x 320 at 80, 80).
 */
class GameHarness {
	/**
	 * Each pair is x, y as tap passes it unchanged to FramePump.touch.
	 */
	static final float[] PLAY = { 396, 283 };
	static final float[] RESET = { 227, 236 };
	static final float[] HIGHSCORE = { 227, 328 };
	static final float[] RATE = { 577, 236 };
	static final float[] SHARE = { 577, 328 };
	static final float[] RTF_ICON = { 56, 400 };
	static final float[] BQR_ICON = { 144, 400 };
	static final float[] HIGHSCORE_TOGGLE = { 620, 300 };
	/** A place that no button covers */
	static final float[] FREE = { 400, 60 };

	final ActivityController<GRMActivity> controller;
	final FramePump pump;

	GameHarness() {
		// setup() takes the activity through create, start and resume before the pump gets it, so
		// the first pumped frame already renders.
		controller = Robolectric.buildActivity(GRMActivity.class).setup();
		pump = new FramePump(controller.get());
	}

	GameContext game() {
		return CoreServices.context;
	}

	Body ball() {
		return game().ball.getBody();
	}

	void frames(final int count) {
		for (int i = 0; i < count; i++) {
			pump.frame();
		}
	}

	/** A touch, then the two frames that hand it to the game and deliver its events */
	void tap(final float[] at) {
		pump.touch(at[0], at[1]);
		frames(2);
	}

	/** How often GameEventQueue logged this event so far */
	static int events(final String name) {
		int n = 0;
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("de.talritor.grm.gameparts.GameEventQueue")) {
			// Only exact matches count; a message that merely contains the name is not counted.
			n += item.msg.equals(name) ? 1 : 0;
		}
		return n;
	}

	/** The text on the screen */
	String text() {
		return game().effectState.getEffect().getText().toString();
	}

	/** Frames until the condition holds; false if it did not within the given count */
	boolean framesUntil(final int max, final java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			pump.frame();
		}
		// A last check after the final frame, so a condition that became true on frame max still
		// counts.
		return condition.getAsBoolean();
	}
}
