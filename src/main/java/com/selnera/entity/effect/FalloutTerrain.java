/*
 * Static helpers that turn chunk sections inside a circular blast radius into fallout terrain.
 * ring classifies a chunk against the circle, so callers can skip it or test only edge columns.
 * convert finds the highest non-air section and runs stompColumn on each column in range,
 * collecting block changes, falling-block candidates and surface cells in the caller's
 * WorkerScratch instead of writing the world. Reads check the optional pending map before the
 * sections, so deferred writes are seen. dropUnsupportedLayers then prunes fallout layers without
 * support, and repaintBiomes rewrites biome containers per section.
 */
package com.selnera.entity.effect;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.blocks.bomb.BlockVolcano;
import com.selnera.blocks.generic.FalloutBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.config.FalloutConfigJSON;
import com.selnera.util.BiomeUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.levelgen.RandomSupport;

import org.jspecify.annotations.Nullable;

public final class FalloutTerrain {

    /**
     * Results of ring: chunk untouched, chunk fully inside, or chunk crossing the circle's edge.
     */
    public static final int NONE = 0;
    public static final int INNER = 1;
    public static final int OUTER = 2;

    /**
     * Once this many solid or depth-restricted blocks have been counted in a column, stompColumn
     * stops descending.
     */
    private static final int MAX_SOLID_DEPTH = 3;
    /**
     * Only blocks with a destroy speed from 0 up to this value can be queued to fall, so negative
     * speeds, which mark unbreakable blocks, never are.
     */
    private static final float HARDNESS_BOUND = 6.0F;

    private FalloutTerrain() {}

    // NONE if the chunk lies fully outside the radius, INNER if fully inside, OUTER if it straddles the edge
    public static int ring(int chunkX, int chunkZ, double centerX, double centerZ, int radius) {
        // Squaring in double keeps large radii from overflowing int.
        double radiusSq = (double) radius * radius;
        int minZ = chunkZ << 4;
        int maxZ = minZ + 15;
        // Clamping the rounded center into the chunk's block range gives the nearest block to it;
        // for example, chunkZ 2 spans 32 to 47, and a center of 10.4 clamps to 32, giving 21.6.
        double nearestZ = Math.max(minZ, Math.min(maxZ, (int) Math.round(centerZ))) - centerZ;
        int minX = chunkX << 4;
        int maxX = minX + 15;
        double nearestX = Math.max(minX, Math.min(maxX, (int) Math.round(centerX))) - centerX;
        // If even the nearest block lies beyond the radius, no column of this chunk can be
        // affected.
        if (nearestX * nearestX + nearestZ * nearestZ > radiusSq) return NONE;
        // The farthest corner decides the result: if it fits inside the circle, the whole chunk
        // does.
        double farZ = Math.max(Math.abs(minZ - centerZ), Math.abs(maxZ - centerZ));
        double farX = Math.max(Math.abs(minX - centerX), Math.abs(maxX - centerX));
        return farX * farX + farZ * farZ > radiusSq ? OUTER : INNER;
    }

    public static long chunkSeed(long opSeed, long chunkId) {
        // Mixing the operation seed with the chunk id gives each chunk its own reproducible random
        // stream, independent of processing order.
        return RandomSupport.mixStafford13(opSeed ^ chunkId);
    }

    public static void convert(ServerLevel level, LevelChunkSection[] sections,
                               @Nullable Long2ObjectMap<BlockState> pending,
                               FalloutRainEntity.WorkerScratch scratch,
                               int chunkX, int chunkZ, double centerX, double centerZ,
                               int radius, boolean outerRing, Block falloutBlock,
                               List<FalloutConfigJSON.FalloutEntry> entries, long seed) {

        int worldMin = level.getMinY();
        int worldMax = level.getMaxY();
        // Reseeding on every call makes results depend only on the seed, not on chunks this
        // scratch handled earlier.
        scratch.random.setSeed(seed);

        // Scanning starts at the top of the highest section holding anything but air, capped at
        // the world's max Y; for example, with worldMin -64 and section 5 occupied, topY is 31. If
        // every section is air, topY stays at worldMin.
        int topY = worldMin;
        for (int s = sections.length - 1; s >= 0; s--) {
            if (!sections[s].hasOnlyAir()) {
                topY = Math.min(worldMax, worldMin + (s << 4) + 15);
                break;
            }
        }

        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;
        for (int lx = 0; lx < 16; lx++) {
            int worldX = baseX + lx;
            for (int lz = 0; lz < 16; lz++) {
                int worldZ = baseZ + lz;
                double distance = Math.hypot(worldX - centerX, worldZ - centerZ);
                // Only edge chunks need the per-column radius test, because INNER chunks lie fully
                // inside.
                if (outerRing && distance > radius) continue;
                // Distance as a percent of radius, so 48 blocks out of 64 gives 75; a zero or
                // negative radius treats every column as being at the edge.
                double fraction = radius <= 0 ? 100.0 : distance * 100.0 / radius;
                stompColumn(level, sections, pending, scratch, falloutBlock, entries,
                        lx, lz, worldX, worldZ, fraction, worldMin, topY);
            }
        }
    }

    public static void dropUnsupportedLayers(ServerLevel level, LevelChunkSection[] sections,
                                             @Nullable Long2ObjectMap<BlockState> pending,
                                             Long2ObjectOpenHashMap<BlockState> updates,
                                             Block falloutBlock) {
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        // Removal goes through the iterator, so queued entries can be dropped while the map is
        // walked.
        ObjectIterator<Long2ObjectMap.Entry<BlockState>> iterator = updates.long2ObjectEntrySet().fastIterator();
        while (iterator.hasNext()) {
            Long2ObjectMap.Entry<BlockState> entry = iterator.next();
            if (!entry.getValue().is(falloutBlock)) continue;
            long posLong = entry.getLongKey();
            int x = BlockPos.getX(posLong);
            int y = BlockPos.getY(posLong) - 1;
            int z = BlockPos.getZ(posLong);
            // The cell below is taken from updates first, so a change queued there counts before
            // the world's current block.
            BlockState below = updates.get(BlockPos.asLong(x, y, z));
            // The x & 15 and z & 15 masks turn world coordinates into in-chunk columns for the
            // section lookup.
            if (below == null) below = read(level, sections, pending, x & 15, y, z & 15, x, z);
            if (!FalloutBlock.supports(falloutBlock, below, EmptyBlockGetter.INSTANCE, scratch.set(x, y, z))) {
                iterator.remove();
            }
        }
    }

    public static void repaintBiomes(LevelChunkSection[] sections, int chunkX, int chunkZ,
                                     double centerX, double centerZ, int radius,
                                     Holder<Biome> inner, Holder<Biome> boundary, Holder<Biome> outer,
                                     IntConsumer onChanged) {
        // Converts chunk coordinates to 4-block biome cell coordinates, so adding bx and bz gives
        // each cell's absolute quart position.
        int sectionX = QuartPos.fromSection(chunkX);
        int sectionZ = QuartPos.fromSection(chunkZ);
        // Each holder must carry a registry key, or orElseThrow fails before any section is
        // touched.
        ResourceKey<Biome> innerKey = inner.unwrapKey().orElseThrow();
        ResourceKey<Biome> boundaryKey = boundary.unwrapKey().orElseThrow();
        ResourceKey<Biome> outerKey = outer.unwrapKey().orElseThrow();

        for (int indexSection = 0; indexSection < sections.length; indexSection++) {
            LevelChunkSection section = sections[indexSection];
            // All 64 cells are written into the recreated container, so it is complete before it
            // can replace the section's biomes.
            PalettedContainer<Holder<Biome>> palette = section.getBiomes().recreate();
            boolean anyChange = false;
            for (int bx = 0; bx < 4; bx++) {
                for (int bz = 0; bz < 4; bz++) {
                    for (int by = 0; by < 4; by++) {
                        Holder<Biome> current = section.getNoiseBiome(bx, by, bz);
                        Holder<Biome> target = BiomeUtil.craterBiome(current, sectionX + bx, sectionZ + bz,
                                centerX, centerZ, radius,
                                inner, boundary, outer, innerKey, boundaryKey, outerKey);
                        palette.getAndSetUnchecked(bx, by, bz, target);
                        // Holders are compared by identity, so a cell counts as changed only when
                        // craterBiome returns a different holder.
                        anyChange |= target != current;
                    }
                }
            }
            // Sections with no changed cell keep their old container and skip the callback, which
            // receives the section index.
            if (anyChange) {
                section.biomes = palette;
                onChanged.accept(indexSection);
            }
        }
    }

    static BlockState read(ServerLevel level, LevelChunkSection[] sections,
                           @Nullable Long2ObjectMap<BlockState> pending, int lx, int y, int lz,
                           int absX, int absZ) {
        // Deferred writes in pending take priority over the sections, so a pass sees earlier
        // results; y is a world Y while lx and lz are in-chunk.
        if (pending != null) {
            BlockState deferred = pending.get(BlockPos.asLong(absX, y, absZ));
            if (deferred != null) return deferred;
        }
        return FalloutRainEntity.readSection(level, sections, lx, y, lz);
    }

    public static void stompColumn(ServerLevel level, LevelChunkSection[] sections,
                                   @Nullable Long2ObjectMap<BlockState> pending,
                                   FalloutRainEntity.WorkerScratch scratch, Block falloutBlock,
                                   List<FalloutConfigJSON.FalloutEntry> entries, int lx, int lz,
                                   int absX, int absZ, double distancePercent, int minY, int topY) {
        // Counts solid or depth-restricted blocks met going down; new layers are placed only
        // before the first one, and the column ends after MAX_SOLID_DEPTH of them.
        int solidBelow = 0;
        BlockPos.MutableBlockPos pos = scratch.pos;
        Long2ObjectOpenHashMap<BlockState> updates = scratch.updates;
        Long2ObjectOpenHashMap<BlockState> spawnFalling = scratch.spawnFalling;
        LongOpenHashSet fallingSurfaceCells = scratch.fallingSurfaceCells;
        RandomSource random = scratch.random;
        Block fallout = ModBlocks.FALLOUT.get();

        for (int y = topY; y >= minY; y--) {
            if (solidBelow >= MAX_SOLID_DEPTH) return;
            BlockState state = read(level, sections, pending, lx, y, lz, absX, absZ);
            // Air and ModBlocks.FALLOUT blocks are skipped without counting toward depth.
            if (state.isAir() || state.is(fallout)) continue;
            // Non-radioactive volcano cores are swapped for the terrain core of the same mode, and
            // the scan continues below them without counting depth.
            if (state.getBlock() instanceof BlockVolcano core && !core.radioactive) {
                updates.put(BlockPos.asLong(absX, y, absZ),
                        ModTerrainBlocks.volcanoCore(core.mode.id(true)).defaultBlockState());
                continue;
            }

            BlockState above = null;
            int aboveY = y + 1;
            // Layers are only considered above the topmost counted block, and only when the cell
            // above is still within the scanned range.
            if (solidBelow == 0 && aboveY <= topY) {
                above = read(level, sections, pending, lx, aboveY, lz, absX, absZ);
                // The space above must be air or a replaceable non-liquid block.
                boolean aboveSpace = above.isAir() || above.canBeReplaced() && !above.liquid();
                // layer chance peaks at 70% of the radius and falls off quadratically
                double centered = distancePercent / 100.0 - 0.7;
                // At 70% centered is 0 and coverage is 0.1, giving about a one in ten chance; at
                // 38% or 102%, coverage is 0.1 minus 0.1024, which is below zero, so no layer is
                // placed.
                double coverage = 0.1 - centered * centered;
                if (aboveSpace && coverage >= random.nextDouble()
                        && FalloutBlock.supports(falloutBlock, state, EmptyBlockGetter.INSTANCE,
                        pos.set(absX, y, absZ))) {
                    BlockState next;
                    // An existing stack grows by one layer up to 8, and a full stack is left
                    // unchanged.
                    if (above.is(falloutBlock)) {
                        int layers = above.getValue(FalloutBlock.LAYERS);
                        next = layers < 8
                                ? above.setValue(FalloutBlock.LAYERS, layers + 1) : null;
                    } else {
                        next = falloutBlock.defaultBlockState();
                    }
                    if (next != null) updates.put(BlockPos.asLong(absX, aboveY, absZ), next);
                }
            }
            // Within 65% of the radius, a flammable block with air above catches fire with a 1 in
            // 5 chance, and the cell above is only read here if the layer step skipped it.
            if (distancePercent < 65 && FalloutRainEntity.isFlammable(state) && aboveY <= topY) {
                if (above == null) above = read(level, sections, pending, lx, aboveY, lz, absX, absZ);
                if (above.isAir() && random.nextInt(5) == 0) {
                    updates.put(BlockPos.asLong(absX, aboveY, absZ),
                            Blocks.FIRE.defaultBlockState());
                }
            }

            boolean converted = false;
            // Entries are tried in order and the first non-null result wins; only entries flagged
            // restrictDepth count toward solidBelow.
            for (int i = 0, n = entries.size(); i < n; i++) {
                FalloutConfigJSON.FalloutEntry entry = entries.get(i);
                BlockState result = entry.eval(level, pos.set(absX, y, absZ), state, distancePercent, random);
                if (result == null) continue;
                updates.put(BlockPos.asLong(absX, y, absZ), result);
                if (entry.restrictDepth()) solidBelow++;
                converted = true;
                break;
            }
            // Within 65%, unconverted surface blocks with air directly below are recorded as
            // falling surface cells.
            if (!converted && y > minY && distancePercent < 65
                    && MultiblockSurface.isSurface(state)
                    && read(level, sections, pending, lx, y - 1, lz, absX, absZ).isAir()) {
                fallingSurfaceCells.add(BlockPos.asLong(absX, y, absZ));
            }
            // A non-surface block within 65% with hardness 0 to HARDNESS_BOUND over air queues
            // itself and up to solidBelow cells above it to fall. Each cell uses its queued update
            // if present, and putIfAbsent keeps the first state recorded for it.
            if (y > minY && distancePercent < 65 && !MultiblockSurface.isSurface(state)) {
                float hardness = state.getDestroySpeed(level, pos.set(absX, y, absZ));
                if (hardness >= 0.0F && hardness <= HARDNESS_BOUND
                        && read(level, sections, pending, lx, y - 1, lz, absX, absZ).isAir()) {
                    for (int depth = 0; depth <= solidBelow; depth++) {
                        int fallY = y + depth;
                        // Stopping at topY keeps the loop from reading cells above the scanned
                        // range.
                        if (fallY > topY) break;
                        BlockState column = updates.get(BlockPos.asLong(absX, fallY, absZ));
                        if (column == null) column = read(level, sections, pending, lx, fallY, lz, absX, absZ);
                        if (!column.isAir()) {
                            float h = column.getDestroySpeed(level, pos.set(absX, fallY, absZ));
                            if (h >= 0.0F && h <= HARDNESS_BOUND) {
                                spawnFalling.putIfAbsent(BlockPos.asLong(absX, fallY, absZ), column);
                            }
                        }
                    }
                }
            }
            // Only unconverted blocks that render solid and are not signal sources count here,
            // while converted blocks counted above only if their entry restricts depth.
            if (!converted && state.isSolidRender() && !state.isSignalSource()) solidBelow++;
        }
    }
}
