/*
 * Event queued by GameEventQueue.postHideHighscore; its visit method calls onHideHighscore on the
 * listener it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class HideHighscoreEvent extends SectionVisitor {
    final GameEventQueue owner;

    HideHighscoreEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onHideHighscore();
    }
}
