/*
 * Tracks a two-step lifecycle, start then finish, through pending requests that update carries
 * out. A request is ignored once its step has happened. Finishing implies starting first, and init
 * clears all four flags for reuse.
 */
package de.talritor.grm.actors;

import de.talritor.grm.AbstractGameScreen;

public abstract class LifecycleActor extends AbstractGameScreen implements LifecycleActorContract {
    private boolean started;
    private boolean finished;
    private boolean finishPending;
    private boolean startPending;

    private void finish() {
        assert !this.finished;
        // Finishing an actor that never started runs start first, so onStart precedes onFinish.
        if (!this.started) {
            this.start();
        }
        this.finished = true;
        this.onFinish();
    }

    private void start() {
        assert !this.started;
        this.started = true;
        this.onStart();
    }

    // Pending requests are carried out on the next update.
    @Override
    public void update() {
        super.update();
        if (this.startPending) {
            this.startPending = false;
            // Start is handled before finish, so a finish requested inside onStart completes in
            // this same update.
            this.start();
        }
        if (this.finishPending) {
            this.finishPending = false;
            this.finish();
        }
    }

    public void onFinish() {
    }

    public void onStart() {
    }

    @Override
    public final boolean isStarted() {
        return this.started;
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public void requestFinish() {
        if (!this.finished) {
            this.finishPending = true;
        }
    }

    @Override
    public void requestStart() {
        // A second request before the next update just leaves the single pending flag set, so
        // onStart runs once.
        if (!this.started) {
            this.startPending = true;
        }
    }

    @Override
    public void init() {
        super.init();
        this.started = false;
        this.finished = false;
        this.finishPending = false;
        this.startPending = false;
    }

    public boolean isFinishPending() {
        return this.finishPending;
    }
}
