package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.CoreServices;

class HighscoreButton extends MenuButton {
	final MenuPart menu;

	HighscoreButton(MenuPart menu, TextureRegion tex, int x1, int y1,
			int x2, int y2) {
		super(tex, x1, y1, x2, y2);
		this.menu = menu;
	}

	@Override
	void onActivate() {
		// Fires postShowHighscore with no check, unlike ResetButton, which checks menu progress.
		CoreServices.context.events.postShowHighscore();
	}
}
