package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.CoreServices;

class ResetButton extends MenuButton {
	final MenuPart menu;

	ResetButton(MenuPart menu, TextureRegion tex, int x1, int y1,
			int x2, int y2) {
		super(tex, x1, y1, x2, y2);
		this.menu = menu;
	}

	@Override
	void onActivate() {
		// Acts only while the progress image shows, that is, past the first stage.
		if(menu.progressImage.isVisible()) {
			CoreServices.context.events.postReset();
			CoreServices.context.effectState.getEffect().getText().append("You resetted the game.\n Is re-starts from the beginning.\n");
		}
	}
}
