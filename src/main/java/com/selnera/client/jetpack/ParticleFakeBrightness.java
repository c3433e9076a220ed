package com.selnera.client.jetpack;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A fading "glow" billboard at a fixed world position: grows in, then shrinks out.
 *
 * <p>{@code color} holds {@code [r, g, b, alphaScale]}.
 */
public final class ParticleFakeBrightness {

    public final Vec3 position;
    /** {@code [r, g, b, alphaScale]}. */
    public final float[] color;
    private final float scale;
    private final int lifetime;
    private int age;

    public ParticleFakeBrightness(Vec3 position, float scale, int lifetime, float[] rgb, float alpha) {
        this.position = position;
        this.scale = scale;
        this.lifetime = lifetime;
        this.color = new float[]{rgb[0], rgb[1], rgb[2], alpha};
    }

    public boolean tick() {
        // Returns false once age reaches lifetime. A lifetime of 0 or less ends the particle on
        // its first tick.
        return ++age < lifetime;
    }

    /**
     * Billboard size: {@code 0.1 * scale}, grown in over the first half of life and shrunk out over the second.
     */
    public float size(float t) {
        // Progress across the whole lifetime. t is the partial tick, between 0 and 1.
        float prog = (age + t) / (float) lifetime;
        float turnOn = Mth.clamp(prog * 2.0F, 0.0F, 1.0F);
        // The extra 0.1 keeps the size at full until progress reaches 0.55, then shrinks it to 0
        // at progress 1.05. With a lifetime of 10 and age 8, turnOff is 0.5.
        float turnOff = Mth.clamp(2.0F - prog * 2.0F + 0.1F, 0.0F, 1.0F);
        return 0.1F * scale * turnOn * turnOff;
    }
}
