// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.AbstractBoundedBlockEntityVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;

/** The visual of a block entity that draws within a box of its own, which culling tests. */
public abstract class AbstractBoundedBlockEntityVisual<T extends BlockEntity> extends AbstractVisual implements BlockEntityVisual<T> {
    protected final T blockEntity;
    protected final BlockState blockState;
    protected final BlockPos pos;
    /** The position relative to the render origin. */
    protected final BlockPos visualPos;

    protected AbstractBoundedBlockEntityVisual(VisualizationContext context, T blockEntity, float partialTick) {
        super(context, blockEntity.getLevel(), partialTick);
        this.blockEntity = blockEntity;
        this.blockState = blockEntity.getBlockState();
        this.pos = blockEntity.getBlockPos();
        Vec3i origin = context.renderOrigin();
        this.visualPos = new BlockPos(pos.getX() - origin.getX(), pos.getY() - origin.getY(), pos.getZ() - origin.getZ());
    }

    /** The box, in world coordinates, that everything the visual draws stays in. */
    protected abstract AABB getRenderBoundingBox();

    public BlockPos getVisualPosition() {
        return visualPos;
    }

    public boolean isVisible(FrustumIntersection frustum) {
        AABB box = getRenderBoundingBox();
        Vec3i origin = renderOrigin();
        return frustum.testAab((float) (box.minX - origin.getX()), (float) (box.minY - origin.getY()),
                (float) (box.minZ - origin.getZ()), (float) (box.maxX - origin.getX()),
                (float) (box.maxY - origin.getY()), (float) (box.maxZ - origin.getZ()));
    }

    /** Whether this frame's update is skipped to save time; this stand-in updates every frame. */
    public boolean doDistanceLimitThisFrame(DynamicVisual.Context context) {
        return false;
    }

    /** The time that drives the visual's machinery; by default the level time it is given. */
    protected double mechanicalTime(float partialTick, double worldTime) {
        return worldTime;
    }
}
