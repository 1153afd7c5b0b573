/*
 * Event queued by GameEventQueue.postPhysicalDeath; its visit method calls onPhysicalDeath on the
 * listener it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class PhysicalDeathEvent extends SectionVisitor {
    final GameEventQueue owner;

    PhysicalDeathEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onPhysicalDeath();
    }
}
