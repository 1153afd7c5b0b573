package de.talritor.grm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The zoom camera is a simple on-screen camera that allows for easy
 * camera manipulation such as zooming and moving the camera.
 */
public class ZoomCamera extends OrthographicCamera {

	/** Viewport 1.5 units high, with a width matching the screen's aspect ratio */
	public ZoomCamera() {
		// On a 1920x1080 screen this gives 1920*1.5/1080 = 2.67 by 1.5 units. The screen height
		// must be non-zero.
		super(Gdx.graphics.getWidth() * 1.5f / Gdx.graphics.getHeight(), 1.5f);
	}
	
	/** Move 'from' towards 'to' by at most 'by' */
	private float approach(final float from, final float to, final float by) {
		// Never overshoots: approach(0, 1, 0.1) gives 0.1, approach(0.95, 1, 0.1) gives 1, and
		// equal values stay put.
		return from + (Math.min(Math.abs(to - from), by) * Math.signum(to - from));
	}
	
	/** Zoom camera by scaling its viewport by the given factor */
	public void zoom(final GL20 gl, final float scale) {
		// A scale above 1 widens the view and below 1 narrows it. No clamp is applied here, unlike
		// in follow.
		viewportHeight *= scale;
		viewportWidth *= scale;
		update();
	}

	/** Ease the viewport height towards 'distance' (kept within 0.9..3) and the x position towards
	 * the target shifted by 'heading'; y is taken directly */
	public void follow(final GL20 gl, final float xp, final float yp, final float zoom, final float distance, final float heading) {
		// Height moves at most 0.01 per call, e.g. 1.0 heading for 2 becomes 1.01.
		viewportWidth = viewportHeight = approach(viewportHeight, distance, 0.01f);
		viewportHeight = Math.max(0.9f, Math.min(viewportHeight, 3.0f));
		viewportWidth = viewportHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		// With width 2 and heading 0.25, off is 0.5, so x heads for xp - 0.5, moving at most 0.1
		// per call.
		final float off = viewportWidth * heading;
		position.set(approach(position.x, xp + off - (viewportWidth / 2), 0.1f), yp, 1);
		update();
	}
	
}
