/*
 * Event queued by GameEventQueue.postPause; its visit method calls onPause on the listener it is
 * given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class PauseEvent extends SectionVisitor {
    final GameEventQueue owner;

    PauseEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onPause();
    }
}
