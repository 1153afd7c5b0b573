/*
 * Captures one screen frame to a PNG. prepare reads the whole current framebuffer into a new
 * Pixmap and flips its rows. run then writes it as a zero-padded PNG when frameIndex is a multiple
 * of frameInterval, and disposes the Pixmap in either case. prepare must therefore be called once
 * before each run, and because it reads through GL it must run on the thread that holds the GL
 * context.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FrameCapture implements Runnable
{
	private Pixmap pixmap;
	final ScreenRecorder owner;
	private int	frameIndex;
	private float	frameInterval;

	public FrameCapture( final ScreenRecorder owner , final float rate , final int frameIndex )
	{
		this.owner = owner;
		this.frameIndex = frameIndex;
		// Frames at 30 per second per saved image, truncated. For example, rate 10 gives 3, so
		// every third index saves; rates above 30 save every index.
		frameInterval = Math.max( 1 , (int)( 30 / rate ) );
	}

	@Override
	public void run()
	{
		// With frameInterval 3, indices 0, 3, 6 and so on are written, while the rest are only
		// disposed.
		if ( frameIndex % frameInterval == 0 )
			saveFrame();
		pixmap.dispose();
	}

	public void prepare()
	{
		// capture pixels
		capturePixels( 0 , 0 , Gdx.graphics.getWidth() , Gdx.graphics.getHeight() , true );
	}

	public void saveFrame()
	{
		// save frame to PNG image
		String prefix = "" + frameIndex;
		// Pads the index to six digits, so 42 becomes 000042.png. Indices with six or more digits
		// are used as they are.
		int paddingLength = 6 - prefix.length();
		for ( int i = 0 ; i < paddingLength ; i++ )
			prefix = "0" + prefix;

		final String outPngPath = "../tmpnuts4/" + prefix + ".png";
		PixmapIO.writePNG( new FileHandle( outPngPath ) , pixmap );
	}

	public void capturePixels( final int x , final int y , final int width , final int height , final boolean flipY )
	{
		// Alignment 1 packs rows tightly at width*4 bytes, which matches the row stride the flip
		// loop assumes.
		Gdx.gl.glPixelStorei( GL20.GL_PACK_ALIGNMENT , 1 );
		pixmap = new Pixmap( width , height , Format.RGBA8888 );
		final ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels( x , y , width , height , GL20.GL_RGBA , GL20.GL_UNSIGNED_BYTE , pixels );

		// Flip V if needed
		final byte[] lines = new byte[ width * height * 4 ];
		if ( flipY )
		{
			final int numBytes = width * 4;
			// GL returns rows bottom-up, so source row height-i-1 is copied into row i. For a
			// height of 3, rows 2, 1 and 0 become rows 0, 1 and 2.
			for ( int i = 0 ; i < height ; ++i )
			{
				( (Buffer)pixels ).position( ( height - i - 1 ) * numBytes );
				pixels.get( lines , i * numBytes , numBytes );
			}
			( (Buffer)pixels ).clear();
			pixels.put( lines );
		}
		else
		{
			( (Buffer)pixels ).clear();
			pixels.get( lines );
		}
	}
}
