// Stand-in for Minecraft: net.minecraft.world.phys.shapes.CollisionContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

/** Who or what collides: an entity, a bare height, or nothing. */
public interface CollisionContext {
    @Nullable Entity getEntity();

    default boolean isDescending() { return getEntity() != null && getEntity().isDescending(); }

    /** Whether the collider's bottom lies on or above the top of {@code shape} at {@code pos}. */
    default boolean isAbove(VoxelShape shape, BlockPos pos, boolean defaultValue) {
        return getEntity() == null ? defaultValue : getEntity().getY() > pos.getY() + shape.max(Direction.Axis.Y) - 1.0E-5;
    }

    static CollisionContext empty() { return () -> null; }
    static CollisionContext of(Entity entity) { return () -> entity; }

    /** A context of no entity whose bottom is at {@code bottom}. */
    static CollisionContext positionContext(double bottom) {
        return new CollisionContext() {
            @Override public @Nullable Entity getEntity() { return null; }
            @Override public boolean isAbove(VoxelShape shape, BlockPos pos, boolean defaultValue) { return bottom > pos.getY() + shape.max(Direction.Axis.Y) - 1.0E-5; }
        };
    }
}
