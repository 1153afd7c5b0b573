/*
 * Generates the artwork shared by every CircleActor it makes: a grey filled circle texture and a
 * second texture derived from it through ColorSpaceUtil.recolor. Actors read circleRegion and
 * outlineRegion directly, so create must run before any actor draws.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.PoolableActor;
import de.talritor.mesh.ColorSpaceUtil;

public class CirclePool extends ActorPool {
    private Pixmap pixmap;
    private Texture outlineTexture;
    TextureRegion outlineRegion;
    private Texture circleTexture;
    TextureRegion circleRegion;

    @Override
    protected PoolableActor newActor() {
        return this.newCircle();
    }

    protected CircleActor newCircle() {
        return new CircleActor(this);
    }

    public void create() {
        this.pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.5f, 0.5f, 0.5f, 1.0f);
        // Centre (32,32) with radius 32 touches all four edges of the 64-pixel pixmap.
        pixmap.fillCircle(32, 32, 32);
        this.circleTexture = new Texture(pixmap);
        // Linear filtering smooths the edge when the texture is scaled to an actor's diameter.
        this.circleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.circleRegion = new TextureRegion(this.circleTexture);
        this.outlineTexture = ColorSpaceUtil.recolor(this.circleTexture, ColorSpaceUtil.identityTransform);
        this.outlineRegion = new TextureRegion(this.outlineTexture);
    }

    /**
     * Disposes both textures and the pixmap, which makes the shared regions unusable.
     */
    public void dispose() {
        this.pixmap.dispose();
        this.circleTexture.dispose();
        this.outlineTexture.dispose();
    }
}
