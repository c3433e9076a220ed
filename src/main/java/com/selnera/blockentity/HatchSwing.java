/*
 * Steps a hatch angle open or shut by angle/10 + 3 degrees, so a wider hatch moves faster, and
 * clamps the result to 0..135.
 */
package com.selnera.blockentity;

import net.minecraft.util.Mth;

/**
 Swing curve for hatches.
 */
public final class HatchSwing {

    public static final float OPEN = 135F;

    private HatchSwing() {}

    public static float next(float angle, boolean open) {
        float speed = (angle / 10F) + 3;
        return Mth.clamp(open ? angle + speed : angle - speed, 0F, OPEN);
    }
}
