package de.talritor.host;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device's GL thread: it gives the game's AndroidGraphics the GPU stand-in, an
 * 800 x 480 surface (which creates and resizes the game), and then draws one frame per call of
 * frame(), each 1/60 s after the one before on Robolectric's clock. Touches and the back key go to
 * the game view the way the device delivers them; the next frame hands them to the game's input.
 */
public class FramePump {

	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	/**
	 * A fixed step, unlike a device's display-timed frames. 1000000000 / 60 truncates to 16666666
	 * ns, so 60 frames fall 40 ns short of a second.
	 */
	public static final Duration FRAME_TIME = Duration.ofNanos(1000000000L / 60);

	private final AndroidGraphics graphics;
	private final GL10 gl;

	public FramePump (AndroidApplication application) {
		graphics = (AndroidGraphics)application.getGraphics();
		Object standIn = GLStandIn.create();
		gl = (GL10)standIn;
		// Sets Gdx.gl and Gdx.gl20 too.
		graphics.setGL20((GL20)standIn);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		// What onSurfaceCreated (left out: it needs EGL) does for the clock: the first frame's delta
		// counts from here.
		ReflectionHelpers.setField(graphics, "lastFrameTime", SystemClock.uptimeNanos());
	}

	/** Lets 1/60 s pass, runs what the main looper has due by then, then draws one frame. */
	public void frame () {
		ShadowSystemClock.advanceBy(FRAME_TIME);
		shadowOf(Looper.getMainLooper()).idle();
		graphics.onDrawFrame(gl);
	}

	/** A finger down and up at screen position x, y (pixels, y down). */
	public void touch (float x, float y) {
		View view = graphics.getView();
		long time = SystemClock.uptimeMillis();
		// Down and up share one timestamp, so a touch lasts no time, unlike a finger on a device.
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** The back key pressed and released. */
	public void back () {
		View view = graphics.getView();
		long time = SystemClock.uptimeMillis();
		view.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		view.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
	}
}
