// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.AbstractEntityVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.EntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Vector3f;

/** The visual of an entity. */
public abstract class AbstractEntityVisual<T extends Entity> extends AbstractVisual implements EntityVisual<T> {
    protected final T entity;

    protected AbstractEntityVisual(VisualizationContext context, T entity, float partialTick) {
        super(context, entity.level(), partialTick);
        this.entity = entity;
    }

    /** Whether the entity's box, grown by half a block, is in the frustum. */
    public boolean isVisible(FrustumIntersection frustum) {
        AABB box = entity.getBoundingBox();
        Vec3i origin = renderOrigin();
        return frustum.testAab((float) (box.minX - origin.getX() - 0.5), (float) (box.minY - origin.getY() - 0.5),
                (float) (box.minZ - origin.getZ() - 0.5), (float) (box.maxX - origin.getX() + 0.5),
                (float) (box.maxY - origin.getY() + 0.5), (float) (box.maxZ - origin.getZ() + 0.5));
    }

    /** The entity's position at the partial tick, relative to the render origin, into {@code destination}. */
    public Vector3f getVisualPosition(float partialTick, Vector3f destination) {
        Vec3i origin = renderOrigin();
        return destination.set(
                (float) (entity.xOld + (entity.getX() - entity.xOld) * partialTick - origin.getX()),
                (float) (entity.yOld + (entity.getY() - entity.yOld) * partialTick - origin.getY()),
                (float) (entity.zOld + (entity.getZ() - entity.zOld) * partialTick - origin.getZ()));
    }

    /** Block and sky light at the entity's block. */
    protected int computePackedLight(float partialTick) {
        BlockPos pos = entity.blockPosition();
        return LightCoordsUtil.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }
}
