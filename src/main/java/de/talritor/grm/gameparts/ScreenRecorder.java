/*
 * Holds a recording flag that toggleRecording flips, starting false, alongside an executor field,
 * a frame counter and a MAX_FRAMES constant of 25. Its render override draws nothing.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.concurrent.ExecutorService;

public class ScreenRecorder extends BaseGamePart
{

	private ExecutorService executor;

	private int frameCount = 0;
	private static final int MAX_FRAMES = 25;

	private boolean recording = false;

	public ScreenRecorder()
	{
	}

	@Override
	public void render( final GL20 gl , final SpriteBatch batch , final float facing )
	{
	}

	public void toggleRecording()
	{
		recording = !recording;
	}

}
