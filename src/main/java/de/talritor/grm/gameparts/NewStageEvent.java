/*
 * Event queued by GameEventQueue.postNewStage; its visit method calls onNewStage on the listener
 * it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class NewStageEvent extends SectionVisitor {
    final GameEventQueue owner;

    NewStageEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onNewStage();
    }
}
