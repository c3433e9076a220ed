package com.selnera.client.render;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Turns about a block's centre that point a model's +Y at each of the six directions. */
final class DirectionPoses {

    private static final Matrix4fc[] UP_TO = new Matrix4fc[Direction.values().length];

    static {
        for (Direction direction : Direction.values()) {
            Matrix4f pose = new Matrix4f().translation(0.5F, 0.5F, 0.5F);
            switch (direction) {
                case DOWN -> pose.rotateX((float) Math.PI);
                case NORTH -> pose.rotateX((float) -Math.PI / 2F);
                case SOUTH -> pose.rotateX((float) Math.PI / 2F);
                case WEST -> pose.rotateZ((float) Math.PI / 2F);
                case EAST -> pose.rotateZ((float) -Math.PI / 2F);
                case UP -> { }
            }
            UP_TO[direction.ordinal()] = pose.translate(-0.5F, -0.5F, -0.5F);
        }
    }

    private DirectionPoses() {}

    /** The turn that points +Y at {@code direction}, leaving the block's centre in place. */
    static Matrix4fc upTo(Direction direction) {
        return UP_TO[direction.ordinal()];
    }
}
