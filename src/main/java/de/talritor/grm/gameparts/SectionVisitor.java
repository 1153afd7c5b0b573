/*
 * Applies one abstract visit to each listener of a game event queue, in queue order.
 */
package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

abstract class SectionVisitor {

	final GameEventQueue queue;

	SectionVisitor(GameEventQueue queue) {
		this.queue = queue;
	}

	void visitAll() {
		for(GameListener listener : queue.listeners) {
			visit(listener);
		}
	}

	abstract void visit(final GameListener listener);
}
