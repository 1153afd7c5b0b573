/*
 * Gives every game part empty defaults for all event hooks and for touch input, so a subclass
 * overrides only the events it reacts to.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.AbstractGameScreen;

public class BaseGamePart extends AbstractGameScreen implements InputHandler {

    @Override
    public void onJump() {
    }

    @Override
    public void onPhysicalDeath() {
    }

    @Override
    public void onDeath() {
    }

    @Override
    public void onWorldChanged() {
    }

    @Override
    public void onNewStage() {
    }

    @Override
    public void onShowHighscore() {
    }

    @Override
    public void onBoost() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onHideHighscore() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onGameEnd() {
    }

    @Override
    public void onChangeWorld() {
    }

    @Override
    public void onArrowCollect() {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Both touch callbacks return false without acting on the event.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

}
