// Stand-in for Litematica: fi.dy.masa.litematica.world.ChunkSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A chunk of the schematic world. The two {@code hbm$bulkTag} methods are the ones the mod's own
 * mixin adds to this class; they keep a copy of a bulk tag per position.
 */
public class ChunkSchematic extends net.minecraft.world.level.chunk.LevelChunk {
    private final Map<Long, CompoundTag> bulkTags = new HashMap<>();

    public ChunkSchematic(Level level, ChunkPos pos) {
        super(level, pos);
    }

    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        return super.setBlockState(pos, state, flags);
    }

    public synchronized void hbm$bulkTag(BlockPos pos, CompoundTag tag) {
        bulkTags.put(pos.asLong(), tag.copy());
    }

    public synchronized @Nullable CompoundTag hbm$bulkTag(BlockPos pos) {
        CompoundTag tag = bulkTags.get(pos.asLong());
        return tag == null ? null : tag.copy();
    }
}
