package de.talritor.grm.gameparts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;

import de.talritor.util.ContactListenerBase;

class SurfaceContactListener extends ContactListenerBase {

    final PhysicsWorldPart owner;

    SurfaceContactListener(PhysicsWorldPart owner) {
        this.owner = owner;
    }

    /**
     * Both fixtures' handlers are called even when the first already returned true. If either
     * returns true, the contact is disabled and Box2D does not resolve it.
     */
    @Override
    public void beginContact(Contact contact) {
        boolean processed = false;
        Object userDatA = contact.getFixtureA().getUserData();
        Object userDatB = contact.getFixtureB().getUserData();
        Vector2 contactPoint = contact.getWorldManifold().getPoints()[0];
        if (userDatA != null && userDatA instanceof ContactHandler) {
            processed |= ((ContactHandler) userDatA).onContact(contactPoint, userDatB);
        }
        if (userDatB != null && userDatB instanceof ContactHandler) {
            processed |= ((ContactHandler) userDatB).onContact(contactPoint, userDatA);
        }
        if (processed) {
            contact.setEnabled(false);
        }
    }

    }
