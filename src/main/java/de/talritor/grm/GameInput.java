/*
 * Routes libGDX input for the game. Touches are offered to the registered handlers in list order,
 * and the first handler that takes one ends the search. Otherwise, while the timer runs, a touch
 * posts a jump and a world change. Services fills the handler list and installs this object as the
 * input processor.
 */
package de.talritor.grm;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import de.talritor.grm.gameparts.InputHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's input: a touch goes to the handlers (menu, highscore) first; one they leave starts a
 * gravity flip while the game runs. The back key asks whether to quit.
 */
public class GameInput extends InputAdapter {
	final GRMActivity activity;
	final List<InputHandler> handlers = new ArrayList<InputHandler>();

	public GameInput(final GRMActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean keyDown(final int keycode) {
		if (keycode == Input.Keys.BACK) {
			activity.showExitDialog();
			// Returning true marks the key as handled, so libGDX passes it to no other processor.
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button) {
		for (final InputHandler handler : handlers) {
			if (handler.touchDown(x, y, pointer, button)) {
				return true;
			}
		}
		// While the game is paused, for example behind the menu at launch, a free touch is ignored
		// and reported as unhandled.
		if (CoreServices.context.timer.isPaused()) {
			return false;
		}
		// jump, then change to the other side of the track
		CoreServices.context.events.postJump();
		CoreServices.context.events.postChangeWorld();
		return true;
	}

	@Override
	public boolean touchUp(final int x, final int y, final int pointer, final int button) {
		// A release has no fallback, because only the handlers act on releases, such as a menu
		// button firing when it is let go.
		for (final InputHandler handler : handlers) {
			if (handler.touchUp(x, y, pointer, button)) {
				return true;
			}
		}
		return false;
	}
}
