/*
 * Event queued by GameEventQueue.postGameEnd; its visit method calls onGameEnd on the listener it
 * is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class GameEndEvent extends SectionVisitor {
    final GameEventQueue owner;

    GameEndEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onGameEnd();
    }
}
