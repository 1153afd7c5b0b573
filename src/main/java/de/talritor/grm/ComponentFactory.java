package de.talritor.grm;

import de.talritor.grm.actors.ActorPool;

/** Interface for a factory for component pools */
public interface ComponentFactory {

	/** Return the pool for the specified class */
	public abstract ActorPool getPool(Class poolClass);
	
}
