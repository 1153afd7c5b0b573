/*
 * Declares start and finish requests, state queries and callbacks for an input-receiving actor.
 */
package de.talritor.grm.actors;

import de.talritor.grm.InputReceiver;

public interface LifecycleActorContract extends InputReceiver {
    void requestStart();

    boolean isStarted();

    void onStart();

    void onFinish();

    boolean isFinished();

    void requestFinish();
}
