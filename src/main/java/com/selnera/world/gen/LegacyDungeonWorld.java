/*
 * Collects block writes from structure code into an in-memory map keyed by packed block positions,
 * then writes them into a level. Reads check that map first and otherwise fall back to a Terrain
 * view of the generator's base noise. Callers place blocks and record block-entity data through
 * the setters, call result() once, and then call Result.apply for each bounding box to be filled.
 * Result copies the block map and groups its keys by chunk. It keeps the tile map by reference, so
 * tile changes made after result() still reach the flush.
 */
package com.selnera.world.gen;

import com.selnera.blocks.generic.TrappedBrick;
import com.selnera.blocks.generic.Waterlogging;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.itempool.ItemPool;
import com.selnera.lib.Library;
import com.selnera.world.gen.component.LegacyBlock;
import com.selnera.world.gen.nbt.LegacyStructurePalette;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.world.ItemStacks;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectBidirectionalIterator;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * A sparse voxel buffer used by the legacy NTM overworld features.
 * <p><b>Collect then apply.</b> Legacy generators were written against
 * {@code World.setBlock} with global coordinates. Instead of writing into the
 * level directly, each feature collects changes into this map and the
 * {@link Result} flushes them in one chunk-grouped pass, restricted to the
 * requested bounding box.
 * <p>Reads fall through to the source terrain (via {@link Terrain}) for anything
 * the feature has not yet touched, so generation sees the base ground and any
 * blocks placed earlier in the same feature.
 */
public final class LegacyDungeonWorld {

    /** Read-only base-terrain view backing the collector. */
    public interface Terrain {
        /**
         * Answers reads for positions the collector has never written; every getBlock miss lands
         * here.
         */
        LegacyBlock block(int x, int y, int z);

        /**
         * Surface height of a column. getHeightValue uses it as the starting point for its
         * downward scan.
         */
        int height(int x, int z);

        /**
         * Lower bound for the downward scan in getHeightValue.
         */
        int minY();
    }

    /** One recorded placement: the legacy block and its legacy meta. */
    public record Placed(LegacyBlock block, int meta) {
    }

    /**
     * Exposed so features can share the world-generation random sequence. Within this class it is
     * unused; callers pass their own RandomSource to the loot and chest helpers.
     */
    public final RandomSource rand;
    /**
     * Used only by getRandomConcrete, so wall-texture rolls do not shift the feature's own random
     * sequence.
     */
    private final RandomSource libraryRand;
    private final Terrain terrain;

    /** Placements in insertion order so the flush applies them deterministically. */
    private final Long2ObjectLinkedOpenHashMap<Placed> blocks = new Long2ObjectLinkedOpenHashMap<>();
    /** Highest recorded y per (x,z) column. */
    private final Long2IntOpenHashMap topWritten = new Long2IntOpenHashMap();
    /**
     * Deferred block-entity data keyed by packed position. An entry is removed whenever setBlock
     * writes that position.
     */
    private final Long2ObjectOpenHashMap<Tile> tiles = new Long2ObjectOpenHashMap<>();

    public LegacyDungeonWorld(Terrain terrain, RandomSource worldRand, RandomSource libraryRand) {
        this.terrain = terrain;
        this.rand = worldRand;
        this.libraryRand = libraryRand;
        // With MIN_VALUE as the default, an unwritten column yields MIN_VALUE + 1 in
        // getHeightValue, which loses to any real terrain height in the Math.max.
        this.topWritten.defaultReturnValue(Integer.MIN_VALUE);
    }

    // ---- block I/O (port of legacy World.setBlock / getBlock) ---------------

    /** Legacy {@code setBlock(x,y,z, block)} — meta 0, flags 3. */
    public boolean setBlock(int x, int y, int z, LegacyBlock block) {
        return setBlock(x, y, z, block, 0, 3);
    }

    /**
     * The flag is ignored and the call always returns true. Meta is masked to four bits, so 17 is
     * stored as 1. Writing an existing key replaces its Placed entry.
     */
    public boolean setBlock(int x, int y, int z, LegacyBlock block, int meta, int flag) {
        long key = BlockPos.asLong(x, y, z);
        blocks.put(key, new Placed(block, meta & 15));
        // Drops any chest, loot or spawner data recorded for the old block, so a replaced block
        // does not inherit it at flush.
        tiles.remove(key);
        long column = column(x, z);
        // topWritten only ever rises, even for air writes; getHeightValue then scans down past
        // air, so carving does not leave a false surface.
        if (y > topWritten.get(column)) {
            topWritten.put(column, y);
        }
        return true;
    }

    /** Legacy {@code setBlockToAir} — the feature's destroy/carve primitive. */
    public boolean setBlockToAir(int x, int y, int z) {
        // Carving goes through the normal write path, so an air block also overrides terrain,
        // clears tile data and raises topWritten.
        return setBlock(x, y, z, LegacyDungeonBlocks.Blocks.air, 0, 3);
    }

    /**
     * Changes only the meta of positions already written and keeps their block. For terrain
     * positions it returns false and stores nothing.
     */
    public boolean setBlockMetadataWithNotify(int x, int y, int z, int meta, int flag) {
        long key = BlockPos.asLong(x, y, z);
        Placed placed = blocks.get(key);
        if (placed == null) {
            return false;
        }
        blocks.put(key, new Placed(placed.block(), meta & 15));
        return true;
    }

    /**
     * A written entry wins even when it is air, which is how carving hides the terrain below.
     */
    public LegacyBlock getBlock(int x, int y, int z) {
        Placed placed = blocks.get(BlockPos.asLong(x, y, z));
        if (placed != null) {
            return placed.block();
        }
        return terrain.block(x, y, z);
    }

    /**
     * Terrain positions always report meta 0.
     */
    public int getBlockMetadata(int x, int y, int z) {
        Placed placed = blocks.get(BlockPos.asLong(x, y, z));
        return placed != null ? placed.meta() : 0;
    }

    public boolean isAirBlock(int x, int y, int z) {
        return getBlock(x, y, z) == LegacyDungeonBlocks.Blocks.air;
    }

    /**
     * Legacy heightmap lookup ({@code getHeightValue}). Written columns count
     * too, so structures built above the original terrain stack up.
     */
    public int getHeightValue(int x, int z) {
        // Example: terrain height 64 with a block written at y=70 gives a start of 71. If y=70 was
        // later set to air and y=69 holds stone, the loop stops at 70. The loop never goes below
        // minY.
        int top = Math.max(terrain.height(x, z), topWritten.get(column(x, z)) + 1);
        while (top > terrain.minY() && isAirBlock(x, top - 1, z)) {
            top--;
        }
        return top;
    }

    // ---- shared helpers ------------------------------------------------------

    /** The recurring weighted wall-texture roll (broken/cracked/mossy/plain). */
    public LegacyBlock getRandomConcrete() {
        // roll is 0..19. Values 0–1 give broken (10%), 2–4 cracked (15%), 5–10 mossy (30%) and
        // 11–19 plain (45%).
        int roll = libraryRand.nextInt(20);
        if (roll <= 1) {
            return LegacyDungeonBlocks.ModBlocks.brick_concrete_broken;
        }
        if (roll <= 4) {
            return LegacyDungeonBlocks.ModBlocks.brick_concrete_cracked;
        }
        if (roll <= 10) {
            return LegacyDungeonBlocks.ModBlocks.brick_concrete_mossy;
        }
        return LegacyDungeonBlocks.ModBlocks.brick_concrete;
    }

    /** Whether {@code block} counts as vegetation. Always false here. */
    public static boolean isPlant(LegacyBlock block) {
        return false;
    }

    /** Whether {@code block} counts as solid: not air, a fluid or a thin attachment. */
    public static boolean isSolid(LegacyBlock block) {
        // This is an identity check against a fixed exclusion list, so any block not in the list,
        // including unfamiliar ones, counts as solid.
        return block != LegacyDungeonBlocks.Blocks.air
                && block != LegacyDungeonBlocks.Blocks.water
                && block != LegacyDungeonBlocks.Blocks.lava
                && block != LegacyDungeonBlocks.Blocks.web
                && block != LegacyDungeonBlocks.Blocks.vine
                && block != LegacyDungeonBlocks.Blocks.snow_layer
                && block != LegacyDungeonBlocks.Blocks.torch
                && block != LegacyDungeonBlocks.Blocks.redstone_wire
                && block != LegacyDungeonBlocks.Blocks.ladder
                && block != LegacyDungeonBlocks.Blocks.lever
                && block != LegacyDungeonBlocks.Blocks.wall_sign;
    }

    /**
     * Legacy {@code isBlockNormalCube(x,y,z)}. Untouched positions count as a
     * normal cube only when the base terrain there is stone; a written block is
     * resolved to its modern state and checked with {@code isRedstoneConductor}.
     */
    public boolean isNormalCube(int x, int y, int z) {
        long key = BlockPos.asLong(x, y, z);
        Placed placed = blocks.get(key);
        if (placed == null) {
            // Terrain only ever yields air, water, lava or stone, so stone is the only case that
            // counts as a cube here.
            return getBlock(x, y, z) == LegacyDungeonBlocks.Blocks.stone;
        }
        // Resolved without a door partner and tested against an empty getter at the origin, so
        // neighbouring blocks have no effect on the answer.
        BlockState state = resolve(placed, null).state();
        return state.isRedstoneConductor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    /** Legacy {@code placeDoorBlock}: places the two door halves by orientation. */
    public void placeDoorBlock(int x, int y, int z, int meta, LegacyBlock door) {
        // Meta 0 faces +z, 1 faces −x, 2 faces −z and 3 faces +x. Any other meta leaves both
        // offsets at zero, so "behind" and "ahead" both become the door's own column.
        int dx = 0;
        int dz = 0;
        if (meta == 0) {
            dz = 1;
        }
        if (meta == 1) {
            dx = -1;
        }
        if (meta == 2) {
            dz = -1;
        }
        if (meta == 3) {
            dx = 1;
        }

        // Each count is 0..2, one for each block of the two-high column on that side.
        int solidBehind = (isNormalCube(x - dx, y, z - dz) ? 1 : 0)
                + (isNormalCube(x - dx, y + 1, z - dz) ? 1 : 0);
        int solidAhead = (isNormalCube(x + dx, y, z + dz) ? 1 : 0)
                + (isNormalCube(x + dx, y + 1, z + dz) ? 1 : 0);

        boolean doorBehind = getBlock(x - dx, y, z - dz) == door
                || getBlock(x - dx, y + 1, z - dz) == door;
        boolean doorAhead = getBlock(x + dx, y, z + dz) == door
                || getBlock(x + dx, y + 1, z + dz) == door;

        boolean hinge = false;
        // Example: with no doors nearby, solidAhead 2 and solidBehind 1 give hinge true. A door
        // behind with none ahead always sets the hinge.
        if (!doorBehind || doorAhead) {
            // hinge on the side with more solid cover
            hinge = solidAhead > solidBehind;
        } else {
            hinge = true; // a neighbouring door only behind
        }

        // The lower half keeps the facing meta. The upper half stores 8 as its top marker plus the
        // hinge in bit 0 (9 or 8), which Result.doorOther relies on to find the partner.
        setBlock(x, y, z, door, meta, 2);
        setBlock(x, y + 1, z, door, 8 | (hinge ? 1 : 0), 2);
    }

    /** Random stacks from an item pool into a chest or steel crate. */
    public void generateChestContents(RandomSource rand, String pool, int x, int y, int z, int count) {
        // The chest or crate must already be at this position. Any other block gives size 0 and
        // the call returns without drawing from rand.
        LegacyBlock block = getBlock(x, y, z);
        int size = block == LegacyDungeonBlocks.Blocks.chest ? 27
                : block == LegacyDungeonBlocks.ModBlocks.crate_steel ? 54 : 0;
        if (size == 0) {
            return;
        }
        Tile tile = tile(x, y, z);
        // The array is allocated once, so repeated calls fill the same slots.
        if (tile.slots == null) {
            tile.slots = new ItemStack[size];
        }
        List<ItemPool.Entry> content = ItemPool.getPool(pool);
        for (int n = 0; n < count; n++) {
            ItemStack drawn = ItemPool.getStack(content, rand);
            if (drawn.isEmpty()) {
                continue;
            }
            // Each stack goes into a random slot and replaces whatever is there. An oversized
            // stack is split into single items, and each takes its own slot roll; for example, a
            // count of 3 makes three rolls, which may hit the same slot.
            if (drawn.getCount() <= drawn.getMaxStackSize()) {
                tile.slots[rand.nextInt(size)] = drawn;
            } else {
                for (int i = 0; i < drawn.getCount(); i++) {
                    tile.slots[rand.nextInt(size)] = ItemStacks.copyWithCount(drawn, 1);
                }
            }
        }
    }

    /** Records a loot table name and seed, applied at flush. */
    public void setLootTable(int x, int y, int z, String table, RandomSource rand) {
        Tile tile = tile(x, y, z);
        tile.lootTable = table;
        // The seed is drawn when the table is recorded, so the final loot depends on the order of
        // calls on rand.
        tile.lootSeed = rand.nextLong();
    }

    /** Spawner entity assignment, applied at flush. */
    public void setSpawnerEntity(int x, int y, int z, String entity) {
        // Stored as a string id and resolved at flush. An id that EntityType.byString does not
        // know leaves the spawner unchanged.
        tile(x, y, z).spawner = entity;
    }

    /** Deferred block-entity follow-up, e.g. NBT set after the block is placed. */
    public void onTile(int x, int y, int z, Consumer<BlockEntity> action) {
        // Actions run at flush in the order they were added, after slots, loot table and spawner
        // are applied.
        tile(x, y, z).actions.add(action);
    }

    /** Weighted 100/200/100 skeleton/zombie/spider. */
    public static String randomDungeonMob(RandomSource rand) {
        // roll 0–99 gives skeleton (25%), 100–299 zombie (50%) and 300–399 spider (25%).
        int roll = rand.nextInt(400);
        if (roll < 100) {
            return "minecraft:skeleton";
        }
        if (roll < 300) {
            return "minecraft:zombie";
        }
        return "minecraft:spider";
    }

    private Tile tile(int x, int y, int z) {
        // Creates an entry even where no block was written. Its data is only used if that position
        // is flushed and has a block entity.
        return tiles.computeIfAbsent(BlockPos.asLong(x, y, z), key -> new Tile());
    }

    /** Per-position tile-entity accumulator, applied at flush. */
    static final class Tile {
        /**
         * Stays null until generateChestContents runs. Null entries leave the container's own slot
         * as it was.
         */
        ItemStack @Nullable [] slots;
        @Nullable String lootTable;
        /**
         * Only read when lootTable is set.
         */
        long lootSeed;
        @Nullable String spawner;
        final List<Consumer<BlockEntity>> actions = new ArrayList<>();
    }

    private static long column(int x, int z) {
        // Packs x into the high 32 bits and z into the low 32. The mask stops a negative z from
        // sign-extending over x; for example, x=1, z=−1 gives 0x00000001FFFFFFFF.
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    public boolean isEmpty() {
        // Tile data alone does not make the collector non-empty.
        return blocks.isEmpty();
    }

    public Result result() {
        // Both maps are passed to Result; it copies the block map but keeps this tile map itself.
        return new Result(blocks, tiles);
    }

    /**
     * The collected placements grouped per chunk, with their bounding box,
     * ready to be flushed into a level one box at a time.
     */
    public static final class Result {
        /**
         * For each chunk, a list of one-element arrays holding position keys, appended in the
         * collector's insertion order.
         */
        private final Long2ObjectOpenHashMap<List<long[]>> byChunk = new Long2ObjectOpenHashMap<>();
        /**
         * An unordered copy used for lookups; placement order survives only in the byChunk lists.
         */
        private final Long2ObjectOpenHashMap<Placed> blocks;
        private final Long2ObjectOpenHashMap<Tile> tiles;
        /**
         * Lazily built cache of multiblock-core keys. Threads racing on it compute the same array,
         * and one of them stores it.
         */
        private volatile long @Nullable [] cores;
        private final BoundingBox bounds;

        Result(Long2ObjectLinkedOpenHashMap<Placed> written,
               Long2ObjectOpenHashMap<Tile> tiles) {
            this.blocks = new Long2ObjectOpenHashMap<>(written);
            this.tiles = tiles;
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            int maxZ = Integer.MIN_VALUE;
            ObjectBidirectionalIterator<Long2ObjectMap.Entry<Placed>> iterator =
                    written.long2ObjectEntrySet().fastIterator();
            while (iterator.hasNext()) {
                Long2ObjectMap.Entry<Placed> e = iterator.next();
                long key = e.getLongKey();
                int x = BlockPos.getX(key);
                int y = BlockPos.getY(key);
                int z = BlockPos.getZ(key);
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                minZ = Math.min(minZ, z);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
                maxZ = Math.max(maxZ, z);
                // The >> 4 shift floors negative coordinates too, so x = −1 falls in chunk −1, not
                // chunk 0.
                byChunk.computeIfAbsent(chunk(x >> 4, z >> 4), k -> new ArrayList<>()).add(new long[]{key});
            }
            // Box covering every written position; a zero box when nothing was written.
            this.bounds = written.isEmpty()
                    ? new BoundingBox(0, 0, 0, 0, 0, 0)
                    : new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
        }

        public BoundingBox bounds() {
            return bounds;
        }

        public int size() {
            return blocks.size();
        }

        /** The placement at a position, or null when nothing was written there. */
        public @Nullable Placed at(int x, int y, int z) {
            return blocks.get(BlockPos.asLong(x, y, z));
        }

        public Iterable<Long> positions() {
            return blocks.keySet();
        }

        /**
         * Resolves with the door partner so door halves get consistent properties.
         */
        public BlockState stateAt(long key) {
            Placed placed = blocks.get(key);
            return LegacyDungeonWorld.resolve(placed, doorOther(key, placed)).state();
        }

        private @Nullable Placed doorOther(long key, Placed placed) {
            int y = BlockPos.getY(key);
            // Bit 8 set marks an upper half, whose partner is below. For example, meta 9 at y=65
            // looks up y=64. Non-door placements also get a neighbour here, but resolve only reads
            // it in the DOOR case.
            int oy = (placed.meta() & 8) != 0 ? y - 1 : y + 1;
            return blocks.get(BlockPos.asLong(BlockPos.getX(key), oy, BlockPos.getZ(key)));
        }

        private static long chunk(int cx, int cz) {
            // Same packing as column(), applied to chunk coordinates.
            return (long) cx << 32 | cz & 0xFFFFFFFFL;
        }

        private long[] cores() {
            long[] list = cores;
            if (list == null) {
                List<Long> found = new ArrayList<>();
                ObjectIterator<Long2ObjectMap.Entry<Placed>> iterator = blocks.long2ObjectEntrySet().fastIterator();
                while (iterator.hasNext()) {
                    Long2ObjectMap.Entry<Placed> e = iterator.next();
                    // The name-prefix test skips palette resolution for blocks that cannot be
                    // cores.
                    if (e.getValue().block().name.startsWith("hbm:") && resolve(e.getValue(), null).core()) {
                        found.add(e.getLongKey());
                    }
                }
                list = found.stream().mapToLong(Long::longValue).toArray();
                cores = list;
            }
            return list;
        }

        /**
         * Writes every placement inside {@code box} into {@code level}, fills the
         * space of multiblock cores, then refreshes the shapes of the placed blocks.
         */
        public void apply(WorldGenLevel level, BoundingBox box) {
            // Collects positions written in this call for the shape pass at the end.
            List<BlockPos> placed = new ArrayList<>();
            // Visits only the chunks the box overlaps; positions within those chunks are still
            // filtered one by one.
            for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
                for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                    List<long[]> list = byChunk.get(chunk(cx, cz));
                    if (list != null) {
                        for (long[] entry : list) {
                            long key = entry[0];
                            BlockPos pos = BlockPos.of(key);
                            // A chunk's list also holds positions outside the box, and positions
                            // outside the level's build height are skipped as well.
                            if (!box.isInside(pos) || level.isOutsideBuildHeight(pos)) continue;
                            Placed p = blocks.get(key);
                            Resolved resolved = resolve(p, doorOther(key, p));
                            // UPDATE_CLIENTS alone writes without neighbour updates. Waterlogging
                            // is adjusted to the level's current contents at that position.
                            level.setBlock(pos, Waterlogging.inWorld(resolved.state(), level, pos), Block.UPDATE_CLIENTS);
                            placed.add(pos);
                            Tile tile = tiles.get(key);
                            if (tile != null) {
                                // Runs right after the block is set, so the block entity created
                                // by the new state can take the recorded data.
                                applyTile(level, pos, tile);
                            }
                        }
                    }
                }
            }
            // Covers every core in the Result, not just those in the box, and passes the box to
            // fillSpace.
            for (long key : cores()) {
                Resolved resolved = resolve(blocks.get(key), null);
                // The palette may map a core name to something that is not a BlockMultiblockCore;
                // such entries are skipped.
                if (!(resolved.state().getBlock() instanceof BlockMultiblockCore core)) {
                    continue;
                }
                BlockPos at = BlockPos.of(key);
                if (level.isOutsideBuildHeight(at)) {
                    continue;
                }
                Direction facing = resolved.state().getValue(BlockMultiblockCore.FACING);
                BlockMultiblockCore.withoutTeardown(() -> core.fillSpace(level, at, facing, box));
            }
            // Shape updates on the placed blocks, with every neighbour already set.
            for (BlockPos pos : placed) {
                BlockState state = level.getBlockState(pos);
                BlockState shaped = Block.updateFromNeighbourShapes(state, level, pos);
                // Writes again only when the shape actually changed, and the UPDATE_KNOWN_SHAPE
                // flag is set on that write.
                if (shaped != state) {
                    level.setBlock(pos, shaped, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        }

        private static void applyTile(WorldGenLevel level, BlockPos pos, Tile tile) {
            BlockEntity be = level.getBlockEntity(pos);
            // Without a block entity at the position, all recorded tile data for it is dropped.
            if (be == null) {
                return;
            }
            if (tile.slots != null && be instanceof Container container) {
                // Copies as many slots as both sides hold. Each stack is copied so the Result's
                // stacks are not shared with the level, and every apply call writes fresh copies.
                for (int i = 0; i < tile.slots.length && i < container.getContainerSize(); i++) {
                    if (tile.slots[i] != null) {
                        container.setItem(i, tile.slots[i].copy());
                    }
                }
            }
            if (tile.lootTable != null) {
                CompoundTag tag = new CompoundTag();
                tag.putString("LootTable", tile.lootTable);
                tag.putLong("LootTableSeed", tile.lootSeed);
                // Loot table and seed are applied as block-entity NBT under the keys LootTable and
                // LootTableSeed.
                BlockEntities.loadWithComponents(be, tag, level.registryAccess());
            }
            if (tile.spawner != null && be instanceof SpawnerBlockEntity spawner) {
                EntityType.byString(tile.spawner).ifPresent(type -> spawner.setEntityId(type, level.getRandom()));
            }
            for (Consumer<BlockEntity> action : tile.actions) {
                action.accept(be);
            }
            // Marks the block entity so the changes made above are kept.
            be.setChanged();
        }
    }

    /** A resolved modern state and whether it is a multiblock core. */
    record Resolved(BlockState state, boolean core) {
    }

    /**
     * Resolves a legacy placement to its modern block state through special
     * cases and the structure palette. {@code other} supplies the other half
     * for doors.
     */
    static Resolved resolve(Placed placed, @Nullable Placed other) {
        String name = placed.block().name;
        int meta = placed.meta();
        // Names handled here skip the palette entirely.
        switch (name) {
            case "hbm:tile.sellafield":
                // Meta is clamped to at most 5, so meta 7 resolves the same as meta 5.
                return plain("sellafield_" + Math.min(meta, 5));
            case "hbm:tile.brick_jungle_trap": {
                TrappedBrick.Trap trap = TrappedBrick.Trap.get(meta);
                // A meta that Trap.get does not map (null) falls back to FALLING_ROCKS.
                return plain("brick_jungle_trap_"
                        + (trap == null
                        ? TrappedBrick.Trap.FALLING_ROCKS
                        : trap).name().toLowerCase(Locale.ROOT));
            }
            case "hbm:tile.brick_jungle_glyph":
                return plain("brick_jungle_glyph_" + meta);
            case "hbm:tile.crashed_bomb":
            case "hbm:tile.capacitor_copper":
                // These use the legacy block's own state mapping for the meta.
                return new Resolved(placed.block().state(meta), false);
            case "minecraft:flower_pot":
                return new Resolved(placed.block().state(meta), false);
        }
        LegacyStructurePalette.Resolved palette = LegacyStructurePalette.resolve(name, meta);
        return switch (palette.kind()) {
            case DOOR -> new Resolved(LegacyStructurePalette.door(palette.state(), meta,
                    other != null && other.block() == placed.block() ? other.meta() : -1), false);
            case CORE -> new Resolved(palette.state(), true);
            case CELL -> {
                // A cell is looked up again under the same name with meta 12. It becomes a core
                // only if that lookup yields a core.
                LegacyStructurePalette.Resolved core = LegacyStructurePalette.resolve(name, 12);
                if (core.kind() != LegacyStructurePalette.Kind.CORE) {
                    yield new Resolved(palette.state(), false);
                }
                // Meta 2..5 are the 3D data values for north, south, west and east, so meta 4
                // gives west; any other meta gives north.
                Direction facing = meta >= 2 && meta <= 5
                        ? Direction.from3DDataValue(meta) : Direction.NORTH;
                yield new Resolved(core.state().setValue(BlockMultiblockCore.FACING, facing), true);
            }
            default -> new Resolved(palette.state(), false);
        };
    }

    private static Resolved plain(String id) {
        // An id the registry does not know resolves to air.
        return new Resolved(
                BuiltInRegistries.BLOCK.getOptional(Library.parseId(id))
                        .map(Block::defaultBlockState)
                        .orElse(Blocks.AIR.defaultBlockState()),
                false);
    }

    /** Builds a {@link Terrain} backed by the generator's base columns and heights. */
    public static Terrain terrain(ChunkGenerator generator, RandomState random, LevelHeightAccessor height) {
        return new Terrain() {
            // Caches one base column per (x,z), keyed the same way as column(). Entries are never
            // evicted.
            private final Long2ObjectOpenHashMap<NoiseColumn> columns = new Long2ObjectOpenHashMap<>();
            private final Long2IntOpenHashMap heights = new Long2IntOpenHashMap();

            {
                heights.defaultReturnValue(Integer.MIN_VALUE);
            }

            @Override
            public LegacyBlock block(int x, int y, int z) {
                // Positions outside the height range read as air without sampling the generator.
                if (y < height.getMinY() || y >= height.getMaxY()) {
                    return LegacyDungeonBlocks.Blocks.air;
                }
                NoiseColumn column = columns.computeIfAbsent(
                        column(x, z), key -> generator.getBaseColumn(x, z, height, random));
                BlockState state = column.getBlock(y);
                if (state.isAir()) {
                    return LegacyDungeonBlocks.Blocks.air;
                }
                // Still and flowing fluids map to the same legacy block.
                if (state.getFluidState().is(Fluids.WATER) || state.getFluidState().is(Fluids.FLOWING_WATER)) {
                    return LegacyDungeonBlocks.Blocks.water;
                }
                if (state.getFluidState().is(Fluids.LAVA) || state.getFluidState().is(Fluids.FLOWING_LAVA)) {
                    return LegacyDungeonBlocks.Blocks.lava;
                }
                // Every other non-air state, whatever its block, reads as stone.
                return LegacyDungeonBlocks.Blocks.stone;
            }

            @Override
            public int height(int x, int z) {
                // MIN_VALUE marks a column not yet sampled; each column is queried from the
                // generator once.
                int h = heights.get(column(x, z));
                if (h == Integer.MIN_VALUE) {
                    h = generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, height, random);
                    heights.put(column(x, z), h);
                }
                return h;
            }

            @Override
            public int minY() {
                // Taken straight from the height accessor, the same bound block() uses for its air
                // cutoff.
                return height.getMinY();
            }
        };
    }
}
