package com.selnera.physics;

/**
 * Collider for a box; the support point is just the corner indexed by direction signs. */
public final class AABBCollider extends Collider {

    public final Box box;

    public AABBCollider(Box box) {
        this.box = box;
        this.localCentroid = box.center();
    }

    @Override
    public V3 support(V3 d) {
        // A zero component picks the min side; any corner on that face is equally far along d.
        return new V3(
                d.x() > 0 ? box.maxX() : box.minX(),
                d.y() > 0 ? box.maxY() : box.minY(),
                d.z() > 0 ? box.maxZ() : box.minZ());
    }
}
