// Stand-in for Minecraft: net.minecraft.world.level.BlockGetter, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }

    default int getMaxLightLevel() { return 15; }

    /** Walks the ray in small steps and stops at the first block the context counts as solid. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        BlockPos previous = containing(from);
        // Samples every 0.05 blocks, so a corner crossed between samples can be missed; Minecraft
        // visits every block the ray crosses.
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(delta.scale((double) i / steps));
            BlockPos pos = containing(at);
            if (i > 0 && pos.equals(previous)) continue;
            BlockState state = getBlockState(pos);
            // Any non-empty shape in the block counts, and the hit point is the sample, not where
            // the ray meets the shape as in Minecraft.
            if (context.hits(state, this, pos)) {
                return new BlockHitResult(at, faceEntered(previous, pos, delta), pos, false);
            }
            previous = pos;
        }
        return BlockHitResult.miss(to, faceEntered(containing(from), containing(to), delta), containing(to));
    }

    private static BlockPos containing(Vec3 v) { return BlockPos.containing(v.x, v.y, v.z); }

    private static Direction faceEntered(BlockPos from, BlockPos into, Vec3 delta) {
        if (into.getX() != from.getX()) return into.getX() > from.getX() ? Direction.WEST : Direction.EAST;
        if (into.getY() != from.getY()) return into.getY() > from.getY() ? Direction.DOWN : Direction.UP;
        if (into.getZ() != from.getZ()) return into.getZ() > from.getZ() ? Direction.NORTH : Direction.SOUTH;
        double ax = Math.abs(delta.x), ay = Math.abs(delta.y), az = Math.abs(delta.z);
        if (ax >= ay && ax >= az) return delta.x > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return delta.y > 0 ? Direction.DOWN : Direction.UP;
        return delta.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
