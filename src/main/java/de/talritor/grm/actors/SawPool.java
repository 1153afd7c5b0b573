/*
 * Holds what every SawActor shares: the saw and sawOff regions from the texture atlas, the saw
 * sound and the audio range. create reads these from the asset manager, which must already have
 * loaded both files, and newActor builds saws bound to this pool.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.grm.PoolableActor;
import de.talritor.grm.CoreServices;
import de.talritor.mesh.TextureRegions;

public class SawPool extends ActorPool {
    TextureRegion sawOffRegion;
    TextureRegion sawRegion;
    /**
     * 3 world units, the hearing distance SawActor uses.
     */
    final float audioRange = 3.0f;
    Sound sawSound;

    @Override
    protected PoolableActor newActor() {
        return this.newSaw();
    }

    protected SawActor newSaw() {
        return new SawActor(this);
    }

    public void create() {
        final TextureAtlas atlas = CoreServices.context.assets.getAssetManager().get("data/textures.atlas", TextureAtlas.class);
        this.sawRegion = TextureRegions.insetRegion(atlas.findRegion("saw"));
        this.sawOffRegion = TextureRegions.insetRegion(atlas.findRegion("sawOff"));
        this.sawSound = CoreServices.context.assets.getAssetManager().get("sounds/saw.wav", Sound.class);
    }

    public void dispose() {
        this.stopSound();
    }

    public void stopSound() {
        if (this.sawSound != null) {
            // Stops every playing instance of the sound, which covers loops started by all saws;
            // the sound itself is not disposed.
            this.sawSound.stop();
        }
    }
}
