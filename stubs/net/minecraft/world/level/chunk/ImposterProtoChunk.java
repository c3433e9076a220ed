// Stand-in for Minecraft: net.minecraft.world.level.chunk.ImposterProtoChunk, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** A proto chunk view over a finished chunk; writes go through only when allowed. */
public class ImposterProtoChunk extends ProtoChunk {
    private final LevelChunk wrapped;
    private final boolean allowWrites;

    public ImposterProtoChunk(LevelChunk wrapped, boolean allowWrites) {
        // Blending data is always null here, whereas the game's class passes the wrapped chunk's
        // blending data.
        super(wrapped.getPos(), UpgradeData.EMPTY, wrapped.getSections(), wrapped.levelHeightAccessor,
                new PalettedContainerFactory(net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), null), null);
        this.wrapped = wrapped;
        this.allowWrites = allowWrites;
    }

    public LevelChunk getWrapped() { return wrapped; }

    @Override public ChunkStatus getPersistedStatus() { return wrapped.getPersistedStatus(); }

    @Override public BlockState getBlockState(BlockPos pos) { return wrapped.getBlockState(pos); }

    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        return allowWrites ? wrapped.setBlockState(pos, state, flags) : null;
    }

    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return wrapped.getBlockEntity(pos); }

    @Override public void setBlockEntity(BlockEntity blockEntity) { if (allowWrites) wrapped.setBlockEntity(blockEntity); }

    @Override public void removeBlockEntity(BlockPos pos) { if (allowWrites) wrapped.removeBlockEntity(pos); }

    @Override public void markUnsaved() { wrapped.markUnsaved(); }
}
