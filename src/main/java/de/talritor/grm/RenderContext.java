package de.talritor.grm;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** Gives access to rendering state */
public interface RenderContext {
	
	public float getCameraX();
	public float getCameraY();
	public float getViewportWidth();
	public float getViewportHeight();
	
	/** Get the current camera */
	public Camera getCamera();

	/** Get the renderer for sprites */
	public SpriteBatch getSpriteBatch();
	
	/** Access to the OpenGL ES 2.0 API */
	public GL20 getGL();
	
}
