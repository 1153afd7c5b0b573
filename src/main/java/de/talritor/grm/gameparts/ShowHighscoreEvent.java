/*
 * Event queued by GameEventQueue.postShowHighscore; its visit method calls onShowHighscore on the
 * listener it is given.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

class ShowHighscoreEvent extends SectionVisitor {
    final GameEventQueue owner;

    ShowHighscoreEvent(final GameEventQueue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void visit(final GameListener listener) {
        listener.onShowHighscore();
    }
}
