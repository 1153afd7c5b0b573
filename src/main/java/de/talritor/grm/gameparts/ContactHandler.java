/*
 * Lets a fixture's user data react to a physics contact; returning true makes
 * SurfaceContactListener disable that contact.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.math.Vector2;

public interface ContactHandler {

    public boolean onContact(Vector2 contactPoint, Object other);

}
