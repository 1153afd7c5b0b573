/*
 * Runs LifecycleActor's flag handling on behalf of another actor, passing its onStart and onFinish
 * callbacks on to that actor.
 */
package de.talritor.grm.actors;

public class LifecycleDelegate extends LifecycleActor {
    private final LifecycleActorContract actor;

    public LifecycleDelegate(final LifecycleActorContract actor) {
        this.actor = actor;
    }

    @Override
    public void onFinish() {
        this.actor.onFinish();
    }

    @Override
    public void onStart() {
        this.actor.onStart();
    }
}
