/*
 * One static field shares the game's context, and it stays null until Services.create assigns it.
 */
package de.talritor.grm;

/**
 * Holder of the running game's shared services. Services sets the context when the game is
 * created; every part reads it from here.
 */
public final class CoreServices {
	public static GameContext context;
}
