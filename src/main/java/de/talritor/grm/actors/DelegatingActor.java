/*
 * Gives an actor the start/finish lifecycle by composition: a LifecycleDelegate keeps the flags
 * and calls back this actor's onStart and onFinish. Subclasses that override update or init must
 * call super, or requests never run.
 */
package de.talritor.grm.actors;

public abstract class DelegatingActor extends BaseActor implements LifecycleActorContract {
    private final LifecycleDelegate lifecycle = new LifecycleDelegate(this);

    @Override
    public final boolean isStarted() {
        return this.lifecycle.isStarted();
    }

    @Override
    public final boolean isFinished() {
        return this.lifecycle.isFinished();
    }

    @Override
    public void requestFinish() {
        this.lifecycle.requestFinish();
    }

    @Override
    public void requestStart() {
        this.lifecycle.requestStart();
    }

    @Override
    public void update() {
        this.lifecycle.update();
    }

    @Override
    public void init() {
        this.lifecycle.init();
    }

    public void onFinish() {
    }

    public void onStart() {
    }
}
