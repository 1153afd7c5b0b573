/*
 * Final class with no members; it cannot be subclassed and holds nothing.
 */
package de.talritor.grm;

public final class AppResources {
}
