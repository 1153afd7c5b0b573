/*
 * Event queued by GameEventQueue.postWorldChanged; its visit method calls onWorldChanged on the
 * listener it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class WorldChangedEvent extends SectionVisitor {
    final GameEventQueue owner;

    WorldChangedEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onWorldChanged();
    }
}
