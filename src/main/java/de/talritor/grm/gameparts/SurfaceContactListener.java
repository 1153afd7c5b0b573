/*
 * Lets fixture user data that implements ContactHandler claim Box2D contacts. When either side's
 * handler returns true, the contact is disabled and its fixture pair is remembered, so preSolve
 * keeps disabling it on every step until endContact forgets the pair.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.talritor.util.ContactListenerBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SurfaceContactListener extends ContactListenerBase {

    final PhysicsWorldPart owner;

    /** Fixture pairs whose contact a handler took; Box2D enables every contact again each step. */
    private final Set<List<Fixture>> handled = new HashSet<List<Fixture>>();

    SurfaceContactListener(PhysicsWorldPart owner) {
        this.owner = owner;
    }

    @Override
    public void beginContact(Contact contact) {
        boolean processed = false;
        Object userDataA = contact.getFixtureA().getUserData();
        Object userDataB = contact.getFixtureB().getUserData();
        // Only the first world manifold point is passed to the handlers.
        Vector2 contactPoint = contact.getWorldManifold().getPoints()[0];
        if (userDataA != null && userDataA instanceof ContactHandler) {
            // The non-short-circuit or calls both handlers even when the first already claimed the
            // contact.
            processed |= ((ContactHandler) userDataA).onContact(contactPoint, userDataB);
        }
        if (userDataB != null && userDataB instanceof ContactHandler) {
            processed |= ((ContactHandler) userDataB).onContact(contactPoint, userDataA);
        }
        if (processed) {
            contact.setEnabled(false);
            handled.add(fixtures(contact));
        }
    }

    /** A handled contact stays disabled until it ends. */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        if (handled.contains(fixtures(contact))) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void endContact(Contact contact) {
        handled.remove(fixtures(contact));
    }

    private static List<Fixture> fixtures(Contact contact) {
        // A two-element list of the fixtures in the contact's A, B order serves as the set key;
        // list equality compares the elements in that order.
        return Arrays.asList(contact.getFixtureA(), contact.getFixtureB());
    }

    }
