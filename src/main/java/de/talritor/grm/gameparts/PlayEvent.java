/*
 * Event queued by GameEventQueue.postPlay; its visit method calls onPlay on the listener it is
 * given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class PlayEvent extends SectionVisitor {
    final GameEventQueue owner;

    PlayEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onPlay();
    }
}
