package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.CoreServices;

class HighscoreToggleButton extends MenuButton {

	final HighscorePart highscorePart;

	HighscoreToggleButton(final HighscorePart highscorePart, final TextureRegion tex, final int x1, final int y1,
			final int x2, final int y2) {
		super(tex, x1, y1, x2, y2);
		this.highscorePart = highscorePart;
	}

	@Override
	void onActivate() {
		// Does nothing while the highscore part is disabled; with a highscore it posts reset
		// before pause, otherwise hide highscore.
		if(highscorePart.enabled) {
			if(highscorePart.hasHighscore) {
				CoreServices.context.events.postReset();
				CoreServices.context.events.postPause();
			}
			else {
				CoreServices.context.events.postHideHighscore();
			}					
		}
	}
}
