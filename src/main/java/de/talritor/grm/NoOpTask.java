/*
 * Runnable that does nothing when run; MenuActions.noOp posts it to its handler.
 */
package de.talritor.grm;

class NoOpTask implements Runnable {
	final MenuActions owner;
	
	NoOpTask(final MenuActions owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() { }
	
}
