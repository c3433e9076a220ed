/*
 * A plasma puff that moves by a fixed motion each tick and shrinks to nothing over 5 ticks,
 * coloured by a gradient at the same progress.
 */
package com.selnera.client.jetpack;

import net.minecraft.world.phys.Vec3;

/**
 * A short-lived plasma puff: moves by a fixed motion each tick and shrinks over 5 ticks, coloured by a gradient.
 */
public final class ParticleRocketPlasma {

    private Vec3 position;
    private Vec3 previous;
    private final Vec3 motion;
    private final float scale;
    private final JetpackGradient gradient;
    private int age;

    public ParticleRocketPlasma(Vec3 position, Vec3 motion, float scale, JetpackGradient gradient) {
        this.previous = this.position = position;
        this.motion = motion;
        this.scale = scale;
        this.gradient = gradient;
    }

    public boolean tick() {
        age++;
        // The fifth tick ends the puff before it moves, so it moves 4 times.
        if (age >= 5) return false;
        previous = position;
        position = position.add(motion);
        return true;
    }

    public Vec3 position(float t) {
        return previous.lerp(position, t);
    }

    public float size(float t) {
        // For example, age 2 at t 0.5 gives progress 0.5, so the puff is drawn at 0.75 of its full
        // size.
        float progress = (age + t) / 5.0f;
        return 0.1f * scale * (1.0f - progress * progress);
    }

    public float[] color(float t) {
        return gradient.color((age + t) / 5.0f);
    }
}
