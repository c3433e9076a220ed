// Stand-in for Minecraft: net.minecraft.world.entity.LinearInterpolationHandler, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

/** An interpolation handler made through factories, three steps unless told otherwise. */
public class LinearInterpolationHandler extends InterpolationHandler {
    private LinearInterpolationHandler(Entity entity, int steps) { super(entity, steps); }

    public static LinearInterpolationHandler create(Entity entity) { return create(entity, 3); }
    public static LinearInterpolationHandler create(Entity entity, int steps) { return new LinearInterpolationHandler(entity, steps); }
}
