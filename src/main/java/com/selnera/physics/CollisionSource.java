package com.selnera.physics;

import java.util.List;

/**
 * Supplies static collision boxes to a rigid body.
 */
@FunctionalInterface
public interface CollisionSource {

    /**
     * The static boxes that could overlap {@code area}.
     */
    List<Box> collisionBoxes(Box area);
}
