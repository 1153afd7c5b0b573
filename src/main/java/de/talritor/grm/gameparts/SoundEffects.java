/*
 * Plays the level-complete, coin and death sounds on the new-stage, arrow-collect and death
 * events. The sounds are looked up in init rather than create, so the sound assets must be loaded
 * before init runs.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.talritor.grm.CoreServices;

public class SoundEffects extends BaseGamePart {

    private Sound levelCompleteSound;
    private Sound coinSound;
    private Sound deathSound;

    @Override
    public void create() {
    }

    @Override
    public void init() {
        levelCompleteSound = CoreServices.context.assets.getAssetManager().get("sounds/level_complete.wav", Sound.class);
        coinSound = CoreServices.context.assets.getAssetManager().get("sounds/coin_up.wav", Sound.class);
        deathSound = CoreServices.context.assets.getAssetManager().get("sounds/death.wav", Sound.class);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void render(GL20 glInterface, SpriteBatch batch, float facing) {
    }

    @Override
    public void onNewStage() {
        levelCompleteSound.play();
    }

    @Override
    public void onArrowCollect() {
        coinSound.play();
    }

    @Override
    public void onDeath() {
        deathSound.play();
    }
}
