/*
 * A click listener on a menu icon that asks the platform's menu callbacks to open another app.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.talritor.grm.CoreServices;

/** Opens the store page of the BeautyQR app when its menu icon is clicked. */
class BqrIconListener extends ClickListener {

	BqrIconListener(final MenuPart menu) {
	}

	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		// ClickListener calls this method only when a press is released over the icon.
		CoreServices.context.menuCallbacks.openBeautyQrApp();
	}
}
