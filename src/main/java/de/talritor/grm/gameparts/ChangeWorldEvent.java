/*
 * Event queued by GameEventQueue.postChangeWorld; its visit method calls onChangeWorld on the
 * listener it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class ChangeWorldEvent extends SectionVisitor {
    final GameEventQueue owner;

    ChangeWorldEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onChangeWorld();
    }
}
