package com.selnera.client.jetpack;

import net.minecraft.world.phys.Vec3;

/** A patch of shimmering hot air behind a jetpack nozzle, drifting with the exhaust and fading out over its life. */
public final class ParticleHeatDistortion {

    private Vec3 position;
    private Vec3 previous;
    private final Vec3 motion;
    public final float scale;
    public final float heatAmount;
    public final float timeOffset;
    private final int maxAge;
    private int age;

    public ParticleHeatDistortion(double x, double y, double z, float scale, float heatAmount, int maxAge, float timeOffset,
                                  double motionX, double motionY, double motionZ) {
        this.previous = this.position = new Vec3(x, y, z);
        this.scale = scale;
        this.heatAmount = heatAmount;
        this.maxAge = maxAge;
        this.timeOffset = timeOffset;
        this.motion = new Vec3(motionX, motionY, motionZ);
    }

    /** Moves one tick; false once the particle has lived out its age. */
    public boolean tick() {
        age++;
        if (age >= maxAge) return false;
        previous = position;
        position = position.add(motion);
        return true;
    }

    public Vec3 position(float t) {
        return previous.lerp(position, t);
    }

    /** How much of the heat still shows: 1 when new, falling linearly to 0 at the end of its life. */
    public float fade(float t) {
        return Math.max(0.0F, 1.0F - (age + t) / maxAge);
    }
}
