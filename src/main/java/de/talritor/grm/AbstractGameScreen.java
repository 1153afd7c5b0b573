package de.talritor.grm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.talritor.mesh.ListNode;

/**
 * Base screen with empty default callbacks and blended rendering of two halves.
 */
public abstract class AbstractGameScreen extends ListNode implements InputReceiver {
	
	@Override
	public void create() { }
	
	@Override
	public void init() { }
	
	@Override
	public void enter(final SceneParams params) { }
	
	@Override
	public void exit(final SceneParams params) { }
	
	@Override
	public void reset() { }
		
	@Override
	public void update() { }
	
	@Override
	public void render(final GL20 gl, final SpriteBatch batch, final float facing) { }

	/** Draws both halves with complementary alpha taken from the interpolant (-1..1),
	 * then resets the batch color to opaque white. */
	public final void renderBlend(final GL20 gl, final SpriteBatch batch, final float interpolant) {
		// The batch's color object is changed in place and then re-applied, so any earlier tint is
		// lost. The method always ends on opaque white.
		final Color color = batch.getColor();

		// blend in the first part
		color.a = ( interpolant + 1 ) / 2;
		batch.setColor(color);
		drawFirst(gl, batch);
		
		// blend in the second part
		color.a = ( -interpolant + 1 ) / 2;		
		batch.setColor(color);
		drawSecond(gl, batch);

		// reset alpha value again on the batch
		color.set(1, 1, 1, 1);
		batch.setColor(color);
	}
	
	/** Draw 1st half of blended scene */
	protected void drawFirst(final GL20 gl, final SpriteBatch batch) { }
	
	/** Draw 2nd half of blended scene */
	protected void drawSecond(final GL20 gl, final SpriteBatch batch) { }

	@Override
	public void dispose() { }
	
}
