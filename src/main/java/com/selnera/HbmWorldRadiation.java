/*
 * Keeps a per-level radiation value for each chunk, stored in saved data as a float keyed by the
 * packed chunk position. Callers pass block coordinates, and these are turned into chunk
 * coordinates with >> 4. Only positive values are stored, because setting a value to zero removes
 * its entry. Each update spreads every chunk into its 3x3 neighbourhood and applies decay, then,
 * in loaded chunks that are hot enough, turns surface blocks to waste and spawns ash particles.
 * The map is saved as a compound whose keys are the chunk longs written as decimal strings.
 */
package com.selnera;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

public final class HbmWorldRadiation extends SavedData {
    private static final String NAME = "hbm_radiation";
    /**
     * Upper bound enforced by set and by the decay step in update.
     */
    private static final float MAX = 100_000F;
    private static final float FOG_THRESHOLD = 100F;
    private final Map<Long, Float> radiation = new HashMap<>();

    public static HbmWorldRadiation get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new Factory<>(HbmWorldRadiation::new, HbmWorldRadiation::load), NAME);
    }

    public static HbmWorldRadiation load(CompoundTag tag, HolderLookup.Provider registries) {
        HbmWorldRadiation data = new HbmWorldRadiation(); CompoundTag values = tag.getCompound("Chunks");
        for (String key : values.getAllKeys()) {
            // Keys that are not decimal longs are skipped, and values that are not positive are
            // dropped.
            try { float value = values.getFloat(key); if (value > 0F) data.radiation.put(Long.parseLong(key), value); }
            catch (NumberFormatException ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag values = new CompoundTag(); radiation.forEach((key, value) -> values.putFloat(Long.toString(key), value)); tag.put("Chunks", values); return tag;
    }

    /**
     * The shift rounds toward negative infinity, so block x = -1 maps to chunk -1 and x = 15 maps
     * to chunk 0.
     */
    public float get(int x, int z) { return radiation.getOrDefault(ChunkPos.asLong(x >> 4, z >> 4), 0F); }

    public void set(int x, int z, float amount) {
        long key = ChunkPos.asLong(x >> 4, z >> 4); float value = Math.clamp(amount, 0F, MAX);
        // Removing entries at zero keeps the map holding only positive values, and it marks the
        // data dirty in either case.
        if (value > 0F) radiation.put(key, value); else radiation.remove(key); setDirty();
    }

    public void add(int x, int z, float amount) { set(x, z, get(x, z) + amount); }

    /**
     * Amounts that are not positive are ignored, so remove can never raise a value.
     */
    public void remove(int x, int z, float amount) { if (amount > 0F) add(x, z, -amount); }

    public void clear() { radiation.clear(); setDirty(); }

    public void update(ServerLevel level) {
        if (radiation.isEmpty()) return;
        // Reads come from a snapshot while sums build up in a separate map, so values spread
        // earlier in the same update are not spread a second time.
        Map<Long, Float> old = new HashMap<>(radiation); Map<Long, Float> next = new HashMap<>();
        // Spread each chunk's radiation over its 3x3 neighbourhood: centre, edge and corner shares.
        for (Map.Entry<Long, Float> entry : old.entrySet()) {
            float value = entry.getValue(); if (value <= 0F) continue;
            ChunkPos chunk = new ChunkPos(entry.getKey());
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                // The centre keeps 0.6, each of the four edge neighbours gets 0.075 and each of
                // the four corners gets 0.025, so the shares add up to 1.0 and spreading alone
                // conserves the total.
                int type = Math.abs(dx) + Math.abs(dz); float part = value * (type == 0 ? 0.6F : (type == 1 ? 0.075F : 0.025F));
                next.merge(ChunkPos.asLong(chunk.x + dx, chunk.z + dz), part, Float::sum);
            }
        }
        // For example, a lone chunk at 100 becomes 59.35 at the centre, 7.375 on each edge and
        // 2.425 on each corner. Sums that decay to 0.001 or less are dropped, which is how the
        // spreading edges eventually vanish.
        radiation.clear(); next.forEach((key, sum) -> { float decayed = Math.clamp(sum * 0.99F - 0.05F, 0F, MAX); if (decayed > 0.001F) radiation.put(key, decayed); });
        // mutate and spawnFog run after the map is replaced, so they act on the decayed values.
        setDirty(); mutate(level); spawnFog(level);
    }

    private void spawnFog(ServerLevel level) {
        for (Map.Entry<Long, Float> entry : radiation.entrySet()) {
            // A chunk at 100 or more has a 1-in-20 chance per update to emit a burst of ash.
            if (entry.getValue() < FOG_THRESHOLD || level.random.nextInt(20) != 0) continue;
            // Chunks that are not loaded are skipped, so this never forces a chunk load.
            ChunkPos chunk = new ChunkPos(entry.getKey()); if (!level.hasChunk(chunk.x, chunk.z)) continue;
            double x = chunk.getMinBlockX() + level.random.nextInt(16) + 0.5D;
            double z = chunk.getMinBlockZ() + level.random.nextInt(16) + 0.5D;
            double y = level.getHeight(Heightmap.Types.WORLD_SURFACE, (int) x, (int) z) + level.random.nextInt(5);
            level.sendParticles(ParticleTypes.ASH, x, y, z, 45, 4D, 1.5D, 4D, 0.01D);
        }
    }

    private void mutate(ServerLevel level) {
        for (Map.Entry<Long, Float> entry : radiation.entrySet()) {
            // Only chunks at 10 or more alter terrain, with 10 random columns tried per chunk on
            // each update.
            if (entry.getValue() < 10F) continue;
            ChunkPos chunk = new ChunkPos(entry.getKey()); if (!level.hasChunk(chunk.x, chunk.z)) continue;
            for (int i = 0; i < 10; i++) {
                int x = chunk.getMinBlockX() + level.random.nextInt(16), z = chunk.getMinBlockZ() + level.random.nextInt(16);
                // WORLD_SURFACE gives the first free height above the column, so subtracting 1
                // targets the topmost block.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1; BlockPos pos = new BlockPos(x, y, z);
                BlockState state = level.getBlockState(pos);
                if (state.is(Blocks.GRASS_BLOCK)) level.setBlock(pos, HbmBlocks.WASTE_EARTH.get().defaultBlockState(), 3);
                else if (state.is(BlockTags.LEAVES)) level.setBlock(pos, level.random.nextInt(7) < 6 ? HbmBlocks.WASTE_LEAVES.get().defaultBlockState() : Blocks.AIR.defaultBlockState(), 3);
                else if (state.is(BlockTags.FLOWERS) || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
        }
    }
}
