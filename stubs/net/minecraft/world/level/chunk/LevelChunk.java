// Stand-in for Minecraft: net.minecraft.world.level.chunk.LevelChunk, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    /**
     * Defaults to entity ticking, whereas the game's chunk reports full until a supplier is set.
     */
    private Supplier<FullChunkStatus> fullStatus = () -> FullChunkStatus.ENTITY_TICKING;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, UpgradeData.EMPTY, level, new PalettedContainerFactory(
                net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), plains(level)), 0L, null, null);
        this.level = level;
    }

    public LevelChunk(ServerLevel level, ProtoChunk proto, @Nullable PostLoadProcessor postLoad) {
        super(proto.getPos(), UpgradeData.EMPTY, level, new PalettedContainerFactory(
                net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), plains(level)), proto.getInhabitedTime(), proto.getSections(), null);
        this.level = level;
        for (BlockEntity be : proto.blockEntities.values()) setBlockEntity(be);
        // The processor runs at once here, while the game's chunk keeps it and runs it later from
        // runPostLoad.
        if (postLoad != null) postLoad.run(this);
    }

    private static net.minecraft.core.@Nullable Holder<net.minecraft.world.level.biome.Biome> plains(Level level) {
        if (level.registryAccess() == null) return null;
        return level.registryAccess().lookup(net.minecraft.core.registries.Registries.BIOME)
                .flatMap(biomes -> biomes.get(net.minecraft.world.level.biome.Biomes.PLAINS)).orElse(null);
    }

    public Level getLevel() { return level; }

    @Override
    public ChunkStatus getPersistedStatus() { return ChunkStatus.FULL; }

    public FullChunkStatus getFullStatus() { return fullStatus.get(); }

    public void setFullStatus(Supplier<FullChunkStatus> fullStatus) { this.fullStatus = fullStatus; }

    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        // Unlike the game's chunk, air placed into an all-air section is not skipped early, and no
        // heightmaps or light sources are updated.
        int y = pos.getY();
        LevelChunkSection section = getSection(getSectionIndex(y));
        BlockState old = section.setBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15, state);
        if (old == state) return null;
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (old.hasBlockEntity() && old.getBlock() != state.getBlock()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !level.isClientSide() && !moved) be.preRemoveSideEffects(pos, old);
            removeBlockEntity(pos);
        }
        if (!level.isClientSide()) state.onPlace(level, pos, old, moved);
        if (state.hasBlockEntity() && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = entityBlock.newBlockEntity(pos, state);
                if (be != null) addAndRegisterBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        markUnsaved();
        return old;
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    /**
     * Only stores it, while the game's chunk also registers its ticker and game event listener.
     */
    public void addAndRegisterBlockEntity(BlockEntity blockEntity) { setBlockEntity(blockEntity); }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(level);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos.immutable(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        markUnsaved();
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    @FunctionalInterface
    public interface PostLoadProcessor {
        void run(LevelChunk chunk);
    }
}
