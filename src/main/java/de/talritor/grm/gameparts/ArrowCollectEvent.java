/*
 * Event queued by GameEventQueue.postArrowCollect; its visit method calls onArrowCollect on the
 * listener it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class ArrowCollectEvent extends SectionVisitor {
    final GameEventQueue owner;

    ArrowCollectEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onArrowCollect();
    }
}
