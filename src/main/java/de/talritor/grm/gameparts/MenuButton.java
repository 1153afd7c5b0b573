/*
 * Maps a touch from actor space into the art's pixels and tests it against a rectangle or a circle
 * there, which keeps the hit area right at any size the actor is drawn.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A button of the menu art. It shows its pressed art only while pressed (the owning part makes
 * it visible on touch down and hides it again on touch up, after calling onActivate), and is
 * found by hit() even while invisible.
 */
abstract class MenuButton extends Image {
	private final TextureRegion tex;
	private final int x1;
	private final int y1;
	private final int x2;
	private final int y2;

	/**
	 * x1, y1, x2, y2 are the hit rectangle in the art's pixels, origin top-left, y downward. A y2
	 * of -1 makes it a circle with centre (x1, y1) and radius x2.
	 */
	MenuButton(final TextureRegion tex, final int x1, final int y1, final int x2, final int y2) {
		super(tex);
		this.tex = tex;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		setVisible(false);
	}

	/** Fires when the button is released. */
	abstract void onActivate();

	@Override
	public Actor hit(final float x, final float y, final boolean touchable) {
		// Only touchability is checked here, never visibility.
		if(touchable && getTouchable() != Touchable.enabled) {
			return null;
		}
		// Actor-local (y up, current size) to art pixels (y down). Example: 1024x512 art on a
		// 640x320 actor, local (320, 160) gives (512, 256).
		final float artX = x / getWidth() * tex.getRegionWidth();
		final float artY = (getHeight() - y) / getHeight() * tex.getRegionHeight();
		if(y2 == -1) {
			final float dx = artX - x1;
			final float dy = artY - y1;
			// Squared distances avoid a square root. Example: centre (100, 100) and radius 40, art
			// point (130, 120): 30²+20² = 1300 ≤ 1600, so it hits.
			return dx*dx + dy*dy <= x2*x2 ? this : null;
		}
		// All four bounds are inclusive, so a touch exactly on an edge counts as a hit.
		return artX >= x1 && artX <= x2 && artY >= y1 && artY <= y2 ? this : null;
	}
}
