// Stand-in for Minecraft: net.minecraft.world.entity.InterpolationHandler, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

/** Moves an entity towards a target position over a number of steps. */
public class InterpolationHandler {
    protected final Entity entity;
    private final int steps;
    private int remaining;
    private Vec3 target = Vec3.ZERO;
    private float targetYRot;
    private float targetXRot;

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }

    public InterpolationHandler(Entity entity) { this(entity, 3); }

    public int getInterpolationSteps() { return steps; }
    public boolean hasActiveInterpolation() { return remaining > 0; }
    public Vec3 position() { return target; }
    public void cancel() { remaining = 0; }

    public void interpolateTo(Vec3 pos, float yRot, float xRot) {
        if (steps == 0) { entity.snapTo(pos.x, pos.y, pos.z, yRot, xRot); cancel(); return; }
        target = pos;
        targetYRot = yRot;
        targetXRot = xRot;
        remaining = steps;
    }

    public void interpolate() {
        if (!hasActiveInterpolation()) return;
        double f = 1.0 / remaining;
        Vec3 p = entity.position().lerp(target, f);
        entity.setPos(p);
        entity.setYRot(entity.getYRot() + (float) ((targetYRot - entity.getYRot()) * f));
        entity.setXRot(entity.getXRot() + (float) ((targetXRot - entity.getXRot()) * f));
        remaining--;
    }
}
