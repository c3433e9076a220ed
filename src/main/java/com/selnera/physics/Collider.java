package com.selnera.physics;

/**
 * A 3D collider as a convex-hull "support function": given a direction, it returns the point of
 * the shape farthest along it.
 */
public abstract class Collider {

    /**
     * These physical properties are left unset by the abstract class; subclasses or callers fill
     * them.
     */
    public float mass;
    public Mat3 localInertiaTensor;
    public V3 localCentroid;

    /**
     * Farthest point of the shape along {@code d}.
     */
    public abstract V3 support(V3 d);
}
