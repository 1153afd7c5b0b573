package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.CoreServices;

class HighscoreButton extends MenuButton {
	final MenuPart menu;

	HighscoreButton(MenuPart menu, TextureRegion tex, int ndcX1, int ndcY1,
			int ndcX2, int ndcY2) {
		super(tex, ndcX1, ndcY1, ndcX2, ndcY2);
		this.menu = menu;
	}

	@Override
	void onActivate() {
		// Fires postShowHighscore with no check, unlike ResetButton, which checks menu progress.
		CoreServices.context.events.postShowHighscore();
	}
}
