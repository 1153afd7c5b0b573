/*
 * A pooled actor keeps a reference to its own pool so that it can return itself there.
 */
package de.talritor.grm;

import de.talritor.grm.actors.ActorPool;

/** An actor handed out by an ActorPool; free returns it there. */
public interface PoolableActor extends InputReceiver {
	public ActorPool getActorPool();
	public void free();
}
