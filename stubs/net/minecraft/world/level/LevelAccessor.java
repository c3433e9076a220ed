// Stand-in for Minecraft: net.minecraft.world.level.LevelAccessor, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    default boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }

    boolean removeBlock(BlockPos pos, boolean movedByPiston);

    default boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity);

    default boolean addFreshEntity(Entity entity) { return false; }

    RandomSource getRandom();

    @Nullable MinecraftServer getServer();

    /**
     * Empty in this stub, where Minecraft's Level tells the neighbouring blocks about the update.
     */
    default void blockUpdated(BlockPos pos, Block block) {}

    /** Tells the block at {@code pos} that its neighbour on {@code direction} changed to {@code neighborState}. */
    default void neighborShapeChanged(Direction direction, BlockPos pos, BlockPos neighborPos, BlockState neighborState, int flags, int recursionLeft) {
        // This stub sets the new state directly, while Minecraft destroys the block, with drops,
        // when the new state is air.
        BlockState state = getBlockState(pos);
        BlockState updated = state.updateShape(this, this, pos, direction, neighborPos, neighborState, getRandom());
        if (updated != state) setBlock(pos, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
    }
}
