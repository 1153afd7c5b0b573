/*
 * Services calls each of these methods across its parts array in array order, and it always calls
 * reset just before init. The facing passed to render comes from the physics part.
 */
package de.talritor.grm;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Lifecycle of a game part: create once, init at every (re)start, enter and exit with saved
 * parameters, update and render every frame, dispose at the end.
 */
public interface InputReceiver {
	public void create();
	public void init();
	public void enter(SceneParams params);
	public void exit(SceneParams params);
	public void reset();
	public void update();
	public void render(GL20 gl, SpriteBatch batch, float facing);
	public void dispose();
}
