/*
 * Shows one message at a time near the middle of the screen. On every frame, update measures how
 * far the shared StringBuilder has grown since the last frame. New text that arrives while a
 * message is playing restarts the typewriter with only the added part. A message is cleared once
 * advance reports it done. render draws the text with a projection in screen pixels, separate from
 * the game camera, and then resets the color of the shared font.
 */
package de.talritor.grm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.StringBuilder;

/**
 * The on-screen text. Parts append to getText(); a TypewriterText reveals it with the score font
 * in the middle of the screen and clears it once it has faded out.
 */
public class Scene extends AbstractGameScreen implements EffectState {
	BitmapFont font;
	float x, y;
	private final TypewriterText text = new TypewriterText(this);
	/** Length of the text the clock is running for */
	private int knownLength;
	private final Matrix4 screenMatrix = new Matrix4();

	@Override
	public void create() {
		font = CoreServices.context.assets.getAssetManager().get("data/score_font.fnt", BitmapFont.class);
	}

	@Override
	public void update() {
		// The position is recomputed from the screen size on every frame, because Services.resize
		// does nothing.
		x = Gdx.graphics.getWidth() * 0.1f;
		y = Gdx.graphics.getHeight() / 2f;
		// Text appended while another shows replaces it and gets its own time.
		if (text.fullText.length > knownLength && knownLength > 0) {
			// Example: a 10-character message is showing (knownLength 10) and 5 characters are
			// appended. init drops the text, and only those 5 start their own reveal. When
			// knownLength is 0, the text is new and simply starts.
			final String added = text.fullText.substring(knownLength);
			text.init();
			text.fullText.append(added);
		}
		// The clock of a text starts with its first character, and a finished text is cleared.
		if (text.fullText.length > 0 && text.advance(CoreServices.context.timer.getDeltaTime(), true)) {
			// The clock is stepped by the game timer's delta time, not the graphics delta time.
			text.init();
		}
		// The length is recorded after any restart, so the next frame compares against the text
		// now being shown.
		knownLength = text.fullText.length;
	}

	@Override
	public void render(final GL20 gl, final SpriteBatch batch, final float facing) {
		// The matrix is rebuilt on every frame from the current screen size, in pixels with the
		// origin at the bottom left.
		screenMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.setProjectionMatrix(screenMatrix);
		batch.begin();
		text.draw(batch, text.textHeight / 2);
		batch.end();
		// The font is shared with the menu's labels, so its fade must not stay on it.
		font.setColor(1, 1, 1, 1);
	}

	/** The text that is being revealed; appending shows more */
	public StringBuilder getText() {
		return text.fullText;
	}

	@Override
	public Scene getEffect() {
		return this;
	}

	/** The text fades itself, so the effect is always at full strength */
	@Override
	public float getIntensity() {
		return 1f;
	}
}
