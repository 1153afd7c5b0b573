package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.CoreServices;

class PlayButton extends MenuButton {

	PlayButton(MenuPart menu, TextureRegion tex, int ndcX1, int ndcY1,
			int ndcX2, int ndcY2) {
		super(tex, ndcX1, ndcY1, ndcX2, ndcY2);
	}

	@Override
	void onActivate() {
		CoreServices.context.events.postPlay();
	}
}
