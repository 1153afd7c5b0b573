/*
 * Event queued by GameEventQueue.postJump; its visit method calls onJump on the listener it is
 * given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class JumpEvent extends SectionVisitor {
    final GameEventQueue owner;

    JumpEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onJump();
    }
}
