package de.talritor.grm.actors;

import de.talritor.grm.InputReceiver;

/**
 * Hooks and state queries that LifecycleActor implements and DelegatingActor forwards.
 */
public interface LifecycleActorContract extends InputReceiver {
    void resetBody();

    boolean isBodyActive();

    void onStart();

    void onFinish();

    boolean isFinished();

    void requestFinish();
}
