package com.selnera.client.render;

import net.minecraft.core.Direction;

/**
 * The fixed per-face shading of foundry pieces baked without world lighting (outlet plates, channel and tank
 * faces): the classic block shade of 1.0 on top, 0.5 underneath, 0.8 on north/south and 0.6 on east/west faces.
 */
public final class FoundryFaces {

    private FoundryFaces() {}

    /** The brightness factor of a face pointing {@code side}. */
    public static float shade(Direction side) {
        return switch (side) {
            case UP -> 1.0F;
            case DOWN -> 0.5F;
            case NORTH, SOUTH -> 0.8F;
            case EAST, WEST -> 0.6F;
        };
    }

    /** {@code rgb} darkened for a face pointing {@code side}; the alpha byte of the result is 0. */
    public static int shaded(int rgb, Direction side) {
        float f = shade(side);
        int r = (int) (((rgb >> 16) & 0xFF) * f);
        int g = (int) (((rgb >> 8) & 0xFF) * f);
        int b = (int) ((rgb & 0xFF) * f);
        return r << 16 | g << 8 | b;
    }
}
