/*
 * Event queued by GameEventQueue.postBoost; its visit method calls onBoost on the listener it is
 * given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class BoostEvent extends SectionVisitor {
    final GameEventQueue owner;

    BoostEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onBoost();
    }
}
