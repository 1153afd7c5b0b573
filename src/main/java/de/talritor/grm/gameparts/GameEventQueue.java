/*
 * Collects game events posted through LevelEventListener and delivers them later. Each post method
 * logs a tag and enqueues a new event object built with this queue as its owner. render drains the
 * queue and calls visitAll on each event in posting order. Listeners registered with addListener
 * therefore hear about an event on the next render call, not inside the call that posted it.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import de.talritor.grm.LevelEventListener;
import de.talritor.grm.GameListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GameEventQueue extends BaseGamePart implements
        LevelEventListener {

    /**
     * Package-visible. addListener appends without a duplicate check, so a listener added twice is
     * stored twice.
     */
    final List<GameListener> listeners = new ArrayList<GameListener>();
    /**
     * Raw FIFO of event objects. Only SectionVisitor subclasses are added, which is why render can
     * cast each one back.
     */
    private final Queue pendingEvents = new LinkedList();


    @Override
    public void postPhysicalDeath() {
        Gdx.app.log(getClass().getCanonicalName(), "physicalDeath");
        pendingEvents.add(new PhysicalDeathEvent(this));
    }

    @Override
    public void postChangeWorld() {
        Gdx.app.log(getClass().getCanonicalName(), "changeWorldInitiated");
        pendingEvents.add(new ChangeWorldEvent(this));
    }

    @Override
    public void postJump() {
        Gdx.app.log(getClass().getCanonicalName(), "jumpInitiated");
        pendingEvents.add(new JumpEvent(this));
    }

    @Override
    public void postDeath() {
        Gdx.app.log(getClass().getCanonicalName(), "death");
        pendingEvents.add(new DeathEvent(this));
    }

    @Override
    public void postWorldChanged() {
        Gdx.app.log(getClass().getCanonicalName(), "worldChanged");
        pendingEvents.add(new WorldChangedEvent(this));
    }

    @Override
    public void postNewStage() {
        Gdx.app.log(getClass().getCanonicalName(), "newStage");
        pendingEvents.add(new NewStageEvent(this));
    }

    @Override
    public void postPause() {
        Gdx.app.log(getClass().getCanonicalName(), "pause");
        pendingEvents.add(new PauseEvent(this));
    }

    @Override
    public void postPlay() {
        Gdx.app.log(getClass().getCanonicalName(), "play");
        pendingEvents.add(new PlayEvent(this));
    }

    @Override
    public void postBoost() {
        Gdx.app.log(getClass().getCanonicalName(), "boost");
        pendingEvents.add(new BoostEvent(this));
    }

    @Override
    public void postArrowCollect() {
        Gdx.app.log(getClass().getCanonicalName(), "arrowCollect");
        pendingEvents.add(new ArrowCollectEvent(this));
    }

    @Override
    public void postReset() {
        Gdx.app.log(getClass().getCanonicalName(), "reset");
        pendingEvents.add(new ResetEvent(this));
    }

    @Override
    public void postGameEnd() {
        Gdx.app.log(getClass().getCanonicalName(), "game end");
        pendingEvents.add(new GameEndEvent(this));
    }

    @Override
    public void postShowHighscore() {
        Gdx.app.log(getClass().getCanonicalName(), "show highscore");
        pendingEvents.add(new ShowHighscoreEvent(this));
    }

    @Override
    public void postHideHighscore() {
        Gdx.app.log(getClass().getCanonicalName(), "hide highscore");
        pendingEvents.add(new HideHighscoreEvent(this));
    }

    public void addListener(GameListener listener) {
        listeners.add(listener);
    }

    @Override
    public void render(GL20 gl20, SpriteBatch batch, float facing) {
        // The loop runs until the queue is empty, so events posted by listeners during dispatch
        // are delivered in the same pass, after the ones already queued.
        while (pendingEvents.peek() != null) {
            SectionVisitor event = (SectionVisitor) pendingEvents.poll();
            event.visitAll();
        }
    }
}
