package de.talritor.grm.gameparts;

import de.talritor.grm.AbstractGameScreen;

/**
 * Default game part: every event handler does nothing and both touch handlers return false.
 * Subclasses override only the events they react to.
 */
public class BaseGamePart extends AbstractGameScreen implements InputHandler {

    @Override
    public void onJump() {
    }

    @Override
    public void hover() {
    }

    @Override
    public void onDeath() {
    }

    @Override
    public void bounce() {
    }

    @Override
    public void onLevelComplete() {
    }

    @Override
    public void onCoin() {
    }

    @Override
    public void onBoost() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStop() {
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
    public boolean touchDown(int x, int y, int pointer, int keycode) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int keycode) {
        return false;
    }

}
