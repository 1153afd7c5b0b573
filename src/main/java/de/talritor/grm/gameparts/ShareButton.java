/*
 * A menu button whose release hands the stored highscore to the platform for sharing.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.CoreServices;

class ShareButton extends MenuButton {

	ShareButton(MenuPart menu, TextureRegion tex, int x1, int y1,
			int x2, int y2) {
		super(tex, x1, y1, x2, y2);
	}

	@Override
	void onActivate() {
		// Shares the stored highscore, or -1 when there is none yet.
		CoreServices.context.menuCallbacks.shareScore(HighscorePart.readHighscore());
	}
}
