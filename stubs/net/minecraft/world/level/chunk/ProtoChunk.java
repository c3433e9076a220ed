// Stand-in for Minecraft: net.minecraft.world.level.chunk.ProtoChunk, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.blending.BlendingData;

public class ProtoChunk extends ChunkAccess {
    private volatile ChunkStatus status = ChunkStatus.EMPTY;

    public ProtoChunk(ChunkPos pos, UpgradeData upgradeData, LevelHeightAccessor levelHeight, PalettedContainerFactory containerFactory,
            @Nullable BlendingData blendingData) {
        this(pos, upgradeData, null, levelHeight, containerFactory, blendingData);
    }

    public ProtoChunk(ChunkPos pos, UpgradeData upgradeData, LevelChunkSection @Nullable [] sections, LevelHeightAccessor levelHeight,
            PalettedContainerFactory containerFactory, @Nullable BlendingData blendingData) {
        super(pos, upgradeData, levelHeight, containerFactory, 0L, sections, blendingData);
    }

    @Override
    public ChunkStatus getPersistedStatus() { return status; }

    public void setPersistedStatus(ChunkStatus status) {
        this.status = status;
        markUnsaved();
    }

    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        int y = pos.getY();
        // Out of range gives null here, where the game's proto chunk returns void air, and no
        // heightmaps or light sources are updated either.
        if (isOutsideBuildHeight(y)) return null;
        BlockState old = getSection(getSectionIndex(y)).setBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15, state);
        if (old == state) return null;
        markUnsaved();
        return old;
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        markUnsaved();
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        // The game's proto chunk also drops any pending block entity tag here.
        blockEntities.remove(pos);
        markUnsaved();
    }
}
