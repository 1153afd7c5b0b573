/*
 * Builds ArrowActors bound to this pool and loads the two looping animations they draw: black in
 * the first pass and white in the second.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.PoolableActor;
import de.talritor.grm.CoreServices;
import de.talritor.mesh.TextureRegions;

public class ArrowPool extends ActorPool {
    Animation<TextureRegion> whiteArrow;
    Animation<TextureRegion> blackArrow;

    @Override
    protected PoolableActor newActor() {
        return this.newArrow();
    }

    protected ArrowActor newArrow() {
        return new ArrowActor(this);
    }

    private Animation<TextureRegion> loadArrowAnimation(final String namePrefix) {
        final TextureAtlas atlas = CoreServices.context.assets.getAssetManager().get("data/textures.atlas", TextureAtlas.class);
        // Fifteen regions named prefix0 to prefix14 must exist in the atlas, and the asset manager
        // must already have loaded that atlas.
        final TextureRegion[] arrowRegions = new TextureRegion[15];
        for (int i = 0; i < arrowRegions.length; ++i) {
            arrowRegions[i] = TextureRegions.insetRegion(atlas.findRegion(namePrefix + i));
        }
        // Each frame lasts 1/30 s, so one cycle of 15 frames takes 0.5 s.
        return new Animation<TextureRegion>(0.033333335f, arrowRegions);
    }

    public void create() {
        this.blackArrow = this.loadArrowAnimation("blackArrow");
        this.whiteArrow = this.loadArrowAnimation("whiteArrow");
    }

    public void dispose() {
    }
}
