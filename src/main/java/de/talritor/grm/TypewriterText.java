/*
 * Shows a message one character at a time and fades it out after a fixed lifetime. A caller fills
 * fullText, then each frame calls advance to grow shownText and refresh textHeight, and calls draw
 * to render it with the scene's font at the scene's position. init clears both texts and the
 * timers so the object can be reused for the next message.
 */
package de.talritor.grm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.StringBuilder;

class TypewriterText {
    private float elapsed;
    private float duration;
    float textHeight;
    final Scene scene;
    private float charTimer;
    boolean finished;
    private float charDelay;
    private StringBuilder shownText;
    StringBuilder fullText;
    private final GlyphLayout layout = new GlyphLayout();

    TypewriterText(final Scene scene) {
        this.scene = scene;
        // Seconds between revealed characters. advance adds at most one character per call, so the
        // reveal is never faster than one character per frame.
        this.charDelay = 0.01f;
        // Lifetime in seconds. advance reports expiry after it, and draw fades the text over the
        // final second.
        this.duration = 5.0f;
        this.fullText = new StringBuilder(100);
        this.finished = false;
        this.shownText = new StringBuilder(100);
        this.charTimer = 0.0f;
        this.elapsed = 0.0f;
        this.textHeight = 0.0f;
    }

    public boolean advance(final float delta, final boolean bAnim) {
        boolean expired = false;
        this.charTimer += delta;
        this.elapsed += delta;
        if (bAnim) {
            if (this.charTimer > this.charDelay && this.fullText.length > this.shownText.length) {
                // Reads the next unshown character straight from the builder's backing array. The
                // length check above keeps the index inside fullText.
                this.shownText.append(this.fullText.chars[this.shownText.length]);
                this.charTimer = 0.0f;
                // The layout is measured again only when the visible text changes, so textHeight
                // follows what is actually shown.
                this.layout.setText(this.scene.font, this.shownText);
                this.textHeight = this.layout.height;
            }
        }
        else if (this.fullText.length > this.shownText.length) {
            // Without animation the whole message is copied in one call. The length check skips
            // the copy once shownText has caught up.
            this.shownText.replace(0, this.shownText.length, "");
            this.shownText.append(this.fullText);
            this.layout.setText(this.scene.font, this.shownText);
            this.textHeight = this.layout.height;
        }
        if (this.elapsed > this.duration) {
            expired = true;
        }
        return expired;
    }

    public void draw(final SpriteBatch batch, final float yPosition) {
        final CharSequence text = this.shownText.subSequence(0, this.shownText.length);
        final Color textColor = this.scene.font.getColor();
        // Alpha is duration minus elapsed, clamped to 0..1. With 5 s it stays 1 until 4 s, is 0.5
        // at 4.5 s and 0 from 5 s. The colour stays set on the shared scene font.
        this.scene.font.setColor(textColor.r, textColor.g, textColor.b, Math.max(0.0f, Math.min(1.0f, this.duration - this.elapsed)));
        this.scene.font.draw(batch, text, this.scene.x, this.scene.y + yPosition);
    }

    public void init() {
        this.charTimer = 0.0f;
        this.elapsed = 0.0f;
        this.fullText.delete(0, this.fullText.length);
        this.shownText.delete(0, this.shownText.length);
    }
}
