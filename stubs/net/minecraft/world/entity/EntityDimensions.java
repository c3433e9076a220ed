// Stand-in for Minecraft: net.minecraft.world.entity.EntityDimensions, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Immutable entity size with eye height and scaling as in Minecraft, except that this record
 * carries no attachment points.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, false); }
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, true); }

    public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight, fixed); }
    public EntityDimensions scale(float factor) { return scale(factor, factor); }
    public EntityDimensions scale(float w, float h) {
        return fixed || w == 1.0F && h == 1.0F ? this : new EntityDimensions(width * w, height * h, eyeHeight * h, false);
    }
    public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.x, pos.y, pos.z); }
    public AABB makeBoundingBox(double x, double y, double z) {
        float r = width / 2.0F;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}
