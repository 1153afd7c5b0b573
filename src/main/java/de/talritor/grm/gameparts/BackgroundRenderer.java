/*
 * Draws the tiled backdrop for the current side, then a grid of marks showing which way the stage
 * runs. update must run before render each frame: it copies the camera centre and half viewport
 * size into fields and advances two timers. One counts time since the stage direction last
 * changed, the other time since the ball began moving against it. render picks the black or white
 * BackdropRenderer by the sign of facing. The marks fade out after a direction change and turn red
 * once the ball has gone the wrong way long enough; onDeath hides them until init.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import de.talritor.grm.CoreServices;
import de.talritor.mesh.TextureRegions;

public class BackgroundRenderer extends BaseGamePart {

    private BackdropRenderer blackLayer;
    private BackdropRenderer whiteLayer;

    private TextureRegion directionRegion;

    private float cameraX, cameraY;

    private float halfWidth;

    private float halfHeight;

    /**
     * Direction of the current stage: <code>0</code> before one has been set,
     * otherwise <code>-1</code> or <code>1</code>. Used to detect the body
     * moving against it.
     */
    private float lastDirection;

    /**
     * Time since the direction has changed.
     */
    private float timeSinceDirectionChange;

    /**
     * Timer for the warning message to show. The timer is started as soon as
     * the body moves against the direction and negative values mark the warning
     * as obsolete.
     */
    private float warningTimer;

    /**
     * World size of one backdrop tile, 2 units; the marks use half of it as column width and a
     * fifth as row height.
     */
    private float gridSize = 10f / 5f;

    private boolean hidden;

    @Override
    public void create() {
        blackLayer = new BackdropRenderer(this);
        // The background atlas must already be loaded in the asset manager, so asset loading has
        // to finish before create.
        TextureAtlas atlas = CoreServices.context.assets.getAssetManager().get("data/background.atlas", TextureAtlas.class);
        blackLayer.loadRegions(atlas, "black");
        whiteLayer = new BackdropRenderer(this);
        whiteLayer.loadRegions(atlas, "white");
        directionRegion = TextureRegions.insetRegion(atlas.findRegion("direction"));
    }

    @Override
    public void init() {
        lastDirection = 0;
        // Starting at the maximum keeps the marks hidden until a direction is seen; the first
        // update with a non-zero stage direction differs from 0 and resets this, so the marks show
        // at the start.
        timeSinceDirectionChange = Float.MAX_VALUE;
        warningTimer = -1;
        hidden = false;
    }

    @Override
    public void onDeath() {
        hidden = true;
    }

    @Override
    public void update() {
        cameraX = CoreServices.context.renderer.getCameraX();
        cameraY = CoreServices.context.renderer.getCameraY();
        halfWidth = CoreServices.context.renderer.getViewportWidth() / 2;
        halfHeight = CoreServices.context.renderer.getViewportHeight() / 2;

        // update direction
        timeSinceDirectionChange = timeSinceDirectionChange + CoreServices.context.timer.getDeltaTime();
        // -1 means no warning is running; once started, the timer counts up by the frame delta.
        if (warningTimer != -1) {
            warningTimer = warningTimer + CoreServices.context.timer.getDeltaTime();
        }
        float direction = CoreServices.context.track.getLevelSection().getDirection();
        if (direction != lastDirection) {
            timeSinceDirectionChange = 0;
            lastDirection = direction;
        }
        if (isMovingAgainstDirection()) {
            if (warningTimer == -1) {
                // start warning
                warningTimer = 0;
            }
        } else {
            // discard warning
            warningTimer = -1;
        }
    }

    private boolean isMovingAgainstDirection() {
        // Compares the sign of the ball's horizontal velocity with the stage direction; a ball at
        // rest (sign 0) never counts as moving against it.
        float direction = Math.signum(CoreServices.context.ball.getBody().getLinearVelocity().x);
        return lastDirection != direction && direction != 0;
    }

    @Override
    public void render(GL20 glInterface, SpriteBatch batch, float facing) {
        // Backdrop tiles are drawn without blending; blending is turned on again before the marks.
        batch.disableBlending();
        batch.setColor(1, 1, 1, Math.abs(facing));
        // The sign of facing picks the black or white layer, and its magnitude is the tint alpha.
        if (facing >= 0) {
            drawFirst(glInterface, batch);
        } else {
            drawSecond(glInterface, batch);
        }
        batch.enableBlending();
        if (hidden == false) {
            float left = cameraX - halfWidth;
            float right = cameraX + halfWidth;
            float diameter = 5f / 16f;
            float width = gridSize * 0.5f;
            float offset = gridSize * 0.2f;
            float alphaAfter;
            // Marks are fully shown for 2 s, then fade from 1 to 0 over 0.4 s. At 2.1 s the alpha
            // is 0.75.
            if (timeSinceDirectionChange < 2f) {
                // immediately draw
                alphaAfter = 1;
            } else if (timeSinceDirectionChange < 2f + 0.4f) {
                // slowly fade out
                alphaAfter = 1 - (timeSinceDirectionChange - 2f) / 0.4f;
            } else {
                // hide it completely
                alphaAfter = 0;
            }
            if (alphaAfter != 0) {
                // The red colour only shows while the marks are visible at all: a warning older
                // than 1.9 s, more than 2.4 s after the last direction change, draws nothing.
                if (warningTimer > 1.9f) {
                    // the warning direction mark is red
                    batch.setColor(1, 0, 0, 1f);
                } else {
                    batch.setColor(1, 1, 1, alphaAfter);
                }
                float bottom = cameraY - halfHeight;
                float top = cameraY + halfHeight;

                // The loops cover the viewport plus one more column and row. The coordinates are
                // then snapped to world multiples, so the marks stay fixed in the world as the
                // camera moves.
                for (float x = left; x < right + width; x = x + width) {
                    for (float y = bottom; y < top + offset; y = y + offset) {
                        // Example with offset 0.4 and width 1: y = 1.0 gives row 2 and a mark at
                        // height 0.8, and y = 1.3 gives row 3, a half-column shift of 0.5 and a
                        // mark at 1.2. For a negative odd row the remainder is -1, so the shift is
                        // -0.5.
                        float row = (float) Math.floor(y / offset);
                        // every other row is shifted by half a column
                        float offsetRight = row % 2 * width / 2;
                        float offsetLeft = ((float) Math.floor(x / width)) * width;
                        float bottomOffset = row * offset;
                        if (lastDirection == 1) {
                            batch.draw(directionRegion, offsetLeft + offsetRight, bottomOffset, diameter, diameter);
                        } else {
                            // With origin (0, 0) and x scale -1, the mark is mirrored about its
                            // left edge, so it points the other way and extends to the left of the
                            // computed x.
                            batch.draw(directionRegion, offsetLeft + offsetRight, bottomOffset, 0, 0, diameter, diameter, -1, 1,
                                    0);
                        }
                    }
                }
                batch.setColor(1, 1, 1, 1f);
            }
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void drawFirst(GL20 glInterface, SpriteBatch batch) {
        drawGrid(glInterface, batch, blackLayer);
    }

    @Override
    protected void drawSecond(GL20 glInterface, SpriteBatch batch) {
        drawGrid(glInterface, batch, whiteLayer);
    }

    private void drawGrid(GL20 gl, SpriteBatch batch, BackdropRenderer layer) {
        // Binds the background shader to the batch, then pushes the current light uniforms into
        // it.
        ShaderProgram shader = CoreServices.context.shaderState.getShader(LightShaderRenderer.BACKGROUND_SHADER);
        batch.setShader(shader);
        CoreServices.context.shaderState.useShader(LightShaderRenderer.BACKGROUND_SHADER);
        float left = cameraX - halfWidth;
        float right = cameraX + halfWidth;
        float bottom = cameraY - halfHeight;
        float top = cameraY + halfHeight;

        // Example: camera x 5 and half width 3 give left 2 and right 8, so x runs 2, 4, 6, 8 and
        // draws cells at those positions; a left edge of 2.5 still yields cells 2 through 8.
        for (float x = left; x < right + gridSize; x = x + gridSize) {
            for (float y = bottom; y < top + gridSize; y = y + gridSize) {
                layer.drawLight(batch, ((float) Math.floor(x / gridSize)) * gridSize, ((float) Math.floor(y / gridSize)) * gridSize,
                        gridSize, gridSize);
            }
        }

        // Every light tile is drawn before any background tile.
        for (float x = left; x < right + gridSize; x = x + gridSize) {
            for (float y = bottom; y < top + gridSize; y = y + gridSize) {
                layer.drawBackground(batch, ((float) Math.floor(x / gridSize)) * gridSize, ((float) Math.floor(y / gridSize)) * gridSize,
                        gridSize, gridSize);
            }
        }
        batch.setShader(null);
    }

}
