/*
 * Event queued by GameEventQueue.postReset; its visit method calls onReset on the listener it is
 * given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class ResetEvent extends SectionVisitor {
    final GameEventQueue owner;

    ResetEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onReset();
    }
}
