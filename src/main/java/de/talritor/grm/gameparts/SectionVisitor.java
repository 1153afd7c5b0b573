package de.talritor.grm.gameparts;

import de.talritor.grm.GameListener;

/**
 * Applies visit to every listener of the queue, in list order.
 */
abstract class SectionVisitor {

	final GameEventQueue model;

	SectionVisitor(GameEventQueue model) {
		this.model = model;
	}

	void visitAll() {
		for(GameListener d : model.listeners) {
			visit(d);
		}
	}

	abstract void visit(final GameListener d);
}
