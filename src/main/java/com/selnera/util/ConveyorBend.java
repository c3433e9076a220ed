package com.selnera.util;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** Turn direction for a curved conveyor segment, serialized by name. */
public enum ConveyorBend implements StringRepresentable {
    STRAIGHT, LEFT, RIGHT;

    public static final ConveyorBend[] VALUES = values();

    /**
     * The lowercase name uses Locale.ROOT, so the serialized id is independent of the default
     * locale.
     */
    private final String id = name().toLowerCase(Locale.ROOT);

    /** Cycle order: straight, left, right. */
    public ConveyorBend next() {
        // The cycle wraps around, so RIGHT is followed by STRAIGHT.
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /** Swaps left and right; straight stays straight. */
    public ConveyorBend mirrored() {
        return switch (this) {
            case STRAIGHT -> STRAIGHT;
            case LEFT -> RIGHT;
            case RIGHT -> LEFT;
        };
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
