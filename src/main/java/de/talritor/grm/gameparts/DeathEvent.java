/*
 * Event queued by GameEventQueue.postDeath; its visit method calls onDeath on the listener it is
 * given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class DeathEvent extends SectionVisitor {
    final GameEventQueue owner;

    DeathEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onDeath();
    }
}
