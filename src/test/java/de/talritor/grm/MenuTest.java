/*
 * Drives the menu through screen taps and calls GRMActivity's Android-facing methods directly,
 * then checks the events logged, the game state, the intents started and the dialogs shown. Each
 * test gets a new instance and therefore a new harness and activity, after two frames that bring
 * the menu up. Work that the activity posts to the main looper is observed only after idle() runs
 * it. The started-intent checks consume intents in the order they were started.
 */
package de.talritor.grm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import de.talritor.grm.storage.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The menu (job 8) and the Android calls other code uses (job 10), through GRMActivity as built. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static final String APP = "de.talritor.grm.dbzq.m";
	/**
	 * The share text must end with this line, and the rate intent uses the same app id.
	 */
	private static final String LINK = "Get it here: https://play.google.com/store/apps/details?id=" + APP;

	private final GameHarness h = new GameHarness();
	private final GRMActivity activity = h.controller.get();

	private GameContext game() {
		return h.game();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertOpened(final String url) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls check
		// consecutive starts.
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	/** The text of the share chooser started last */
	private String sharedText() {
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The back key, then the frames until the quit dialog shows */
	private AlertDialog quitDialog() {
		// The latest dialog stays around after it closes, so a new one is recognised only by being
		// a different object from this one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		h.pump.back();
		assertTrue(h.framesUntil(5, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Before
	public void showMenu() {
		// Two frames before every test, so the menu is already showing and the clock paused.
		h.frames(2);
	}

	@Test
	public void playHidesTheMenuAndStartsTheClock() {
		assertTrue(game().timer.isPaused());
		h.tap(GameHarness.PLAY);
		assertFalse(game().menu.isActive());
		assertFalse(game().timer.isPaused());
	}

	@Test
	public void resetDoesNothingOnStageOneAndAfterProgressRestartsFromLevelOne() {
		h.tap(GameHarness.RESET);
		// On stage one a reset posts no event and shows no text.
		assertEquals(0, GameHarness.events("reset"));
		assertFalse(h.text().contains("You resetted the game"));
		h.tap(GameHarness.PLAY);
		// Up to 400 frames of play for the ball to reach level 2.
		assertTrue(h.framesUntil(400, () -> game().track.getLevel() == 2));
		game().events.postPause();
		// Two frames let the posted pause be delivered and the menu show again.
		h.frames(2);
		assertTrue(game().menu.isActive());
		assertEquals(2, game().track.getLevelSection().getIndex());
		h.tap(GameHarness.RESET);
		assertEquals(1, GameHarness.events("reset"));
		assertEquals(1, game().track.getLevelSection().getIndex());
		// After the reset the ball waits 1 unit before the start of section 1.
		assertEquals(game().track.getLevelSection().getStartX() - 1, h.ball().getPosition().x, 0.01f);
		assertTrue(h.text().contains("You resetted the game"));
	}

	@Test
	public void highscoreShowsItsScreenWhoseToggleHidesItOrAfterAFinishedRunStartsOver() {
		h.tap(GameHarness.HIGHSCORE);
		assertEquals(1, GameHarness.events("show highscore"));
		assertFalse(game().menu.isActive());
		h.tap(GameHarness.HIGHSCORE_TOGGLE);
		assertEquals(1, GameHarness.events("hide highscore"));
		assertTrue(game().menu.isActive());

		// Once the game has ended, the highscore toggle no longer logs a hide: it logs a reset and
		// a pause, which bring the menu back.
		game().events.postGameEnd();
		h.frames(1);
		h.tap(GameHarness.HIGHSCORE);
		assertEquals(2, GameHarness.events("show highscore"));
		h.tap(GameHarness.HIGHSCORE_TOGGLE);
		assertEquals(1, GameHarness.events("hide highscore"));
		assertEquals(1, GameHarness.events("reset"));
		assertEquals(1, GameHarness.events("pause"));
		assertTrue(game().menu.isActive());
	}

	@Test
	public void rateAndShareOpenTheStoreLinkAndTheChooserAndEachUnlocksTenLevels() {
		// The count before any unlock; each of rate and share adds ten sections, so 20 in all once
		// a track is rebuilt.
		final int levels = game().track.getSectionCount();
		h.tap(GameHarness.RATE);
		assertOpened("market://details?id=" + APP);
		assertNotNull(game().preferences.readString("hasRated"));
		h.tap(GameHarness.SHARE);
		assertTrue(sharedText().endsWith(LINK));
		assertNotNull(game().preferences.readString("hasShared"));
		// The next track (here a reset's) is built with the unlocked stages.
		game().events.postReset();
		h.frames(1);
		// The count grows only here, after the reset has rebuilt the track, not when the flags are
		// written.
		assertEquals(levels + 20, game().track.getSectionCount());
	}

	@Test
	public void theIconsOpenTheStorePagesOfTheOtherApps() {
		h.tap(GameHarness.RTF_ICON);
		assertOpened("market://details?id=com.example.rtfrog");
		h.tap(GameHarness.BQR_ICON);
		assertOpened("market://details?id=com.example.beautyqr");
	}

	@Test
	public void theBackKeyAsksToQuitCancelGoesOnQuitCloses() {
		quitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel leaves the activity running; only the positive button finishes it.
		assertFalse(activity.isFinishing());
		quitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hideAdAndShowAdSetTheBannerOnceTheHandlerRan() {
		activity.hideAd();
		// hideAd posts its change, so the banner stays visible until the looper runs the posted
		// task.
		assertEquals(View.VISIBLE, activity.bannerAdView.getVisibility());
		idle();
		assertEquals(View.GONE, activity.bannerAdView.getVisibility());
		activity.showAd();
		idle();
		assertEquals(View.VISIBLE, activity.bannerAdView.getVisibility());
	}

	@Test
	public void theConfirmDialogsYesConfirmsAndNoCancels() {
		final StringBuilder calls = new StringBuilder();
		final Lifecycle lifecycle = new Lifecycle() {
			@Override
			public void confirm() {
				calls.append("confirm ");
			}

			@Override
			public void cancel() {
				calls.append("cancel ");
			}
		};
		// The same dialog is shown twice, answered once with yes and once with no, and the
		// listener must see confirm then cancel in that order.
		for (final int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			game().menuCallbacks.showConfirmDialog("Title", "Sure?", lifecycle);
			idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle();
		}
		assertEquals("confirm cancel ", calls.toString());
	}

	@Test
	public void noOpPostsATaskThatRuns() {
		final ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The looper is emptied first, so the only pending task afterwards is the one noOp posted.
		looper.idle();
		game().menuCallbacks.noOp();
		assertFalse(looper.isIdle());
		looper.idle();
		assertTrue(looper.isIdle());
	}

	@Test
	public void theShareTextHasAScoreLineOnlyWithAScore() {
		game().menuCallbacks.shareScore(-1);
		idle();
		// With a score of -1 there is no score line, so the greeting is followed by an empty line
		// before the link.
		assertEquals("I am playing Gravity Racing Madness!\n\n" + LINK, sharedText());
		game().menuCallbacks.shareScore(120);
		idle();
		assertEquals("I am playing Gravity Racing Madness!\nMy score: 120\n" + LINK, sharedText());
	}
}
