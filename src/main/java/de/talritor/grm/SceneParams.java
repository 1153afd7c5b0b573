package de.talritor.grm;

/**
 * Parameters handed to a screen when it is entered or exited.
 */
public class SceneParams implements java.io.Serializable {
	
	/**
	 * Plain public fields with no defaults set, so unset values stay 0, 0.0f or false.
	 */
	public int layer;
	public long startTime;

	public boolean visible;
	public float velocityX;
	public float velocityY;
	public float gravity;	
	public float friction;
	public float damping;
	public int hitCount;
	public boolean active;
	public float timeScale;
	public float scaleX;
	public float scaleY;
	public float offsetX;
	public float offsetY;
	public float rotation;
	public float alpha;	
	public int frameIndex;
	public int frameCount;
	
}
