/*
 * Defines the two touch callbacks game parts receive, on top of the input and game-event listener
 * contracts.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;
import de.talritor.grm.InputReceiver;

public interface InputHandler extends InputReceiver, GameListener {
	public boolean touchDown (int x, int y, int pointer, int button);
	public boolean touchUp(int screenX, int screenY, int pointer, int button);
}
