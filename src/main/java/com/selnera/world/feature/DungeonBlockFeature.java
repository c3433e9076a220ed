/*
 * Places single dungeon decorations, one registered feature per Kind, each built with that kind
 * and registered under its id. place first checks the dungeon switch in DungeonConfig, then
 * dispatches on kind; every kind but the blueprint chest needs a block whose top face can support
 * a torch center at a set offset and returns false otherwise. Containers are filled by
 * generateChestContents from named ItemPool pools, and changed block entities are marked changed
 * so their edits are saved.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModDecoCrateBlocks;
import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.blocks.ModExplosivesBlocks;
import com.selnera.blocks.ModRadarUtilityBlocks;
import com.selnera.blocks.generic.BlockLanternBehemoth;
import com.selnera.blocks.machine.SoyuzCapsule;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.config.DungeonConfig;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ModFinalConsumableItems;
import com.selnera.registration.Reg;
import com.selnera.tileentity.bomb.TileEntityLandmine;
import com.selnera.tileentity.deco.TileEntityLanternBehemoth;
import com.selnera.tileentity.machine.storage.TileEntityCrateBase;
import com.selnera.util.LootGenerator;
import com.mojang.serialization.Codec;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.GenerationOptions;
import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.jspecify.annotations.Nullable;

/**
 * Small dungeon decorations: locked safes, AP/HE landmines, broken lanterns,
 * landed capsules, corrupted broadcasters and obsidian-encased blueprint chests.
 */
public class DungeonBlockFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Each constant's id is the registry path its feature is registered under.
     */
    public enum Kind {
        LOCKED_SAFE("locked_safe"), LANDMINE_AP("landmine_ap"), LANDMINE_HE("landmine_he"),
        BROKEN_LANTERN("broken_lantern"), LANDED_CAPSULE("landed_capsule"),
        CORRUPTED_BROADCASTER("corrupted_broadcaster"), BLUEPRINT_CHEST("blueprint_chest");

        public final String id;

        Kind(String id) {
            this.id = id;
        }
    }

    /**
     * Deferred register holding all seven kinds under the hbm namespace.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, "hbm");
    private static final Reg REG = Reg.of(FEATURES);

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LOCKED_SAFE =
            register(Kind.LOCKED_SAFE);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LANDMINE_AP =
            register(Kind.LANDMINE_AP);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LANDMINE_HE =
            register(Kind.LANDMINE_HE);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BROKEN_LANTERN =
            register(Kind.BROKEN_LANTERN);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LANDED_CAPSULE =
            register(Kind.LANDED_CAPSULE);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> CORRUPTED_BROADCASTER =
            register(Kind.CORRUPTED_BROADCASTER);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BLUEPRINT_CHEST =
            register(Kind.BLUEPRINT_CHEST);

    /**
     * The supplier captures kind, so each registry entry builds a feature bound to one Kind.
     */
    private static RegistryObject<Feature<NoneFeatureConfiguration>> register(Kind kind) {
        return REG.register(Registries.FEATURE, kind.id, () -> new DungeonBlockFeature(NoneFeatureConfiguration.CODEC, kind));
    }

    /** Loads the class so the features above get registered. */
    public static void init() {
    }

    /**
     * Selects which branch of place runs; fixed at construction.
     */
    private final Kind kind;

    public DungeonBlockFeature(Codec<NoneFeatureConfiguration> codec, Kind kind) {
        super(codec);
        this.kind = kind;
    }

    /** 1 forces dungeons on, 0 off; any other value follows the server's structure generation option. */
    static boolean dungeonsEnabled(WorldGenLevel level) {
        if (DungeonConfig.enableDungeons == 1) {
            return true;
        }
        if (DungeonConfig.enableDungeons == 0) {
            return false;
        }
        // With no server reachable from the level, dungeons stay enabled.
        MinecraftServer server = level.getLevel().getServer();
        return server == null || GenerationOptions.structures(server);
    }

    /**
     * True when the top face of the block at pos can hold a torch's center; used as the ground
     * test before placing.
     */
    static boolean torchTop(WorldGenLevel level, BlockPos pos) {
        return Block.canSupportCenter(level, pos, Direction.UP);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        if (!dungeonsEnabled(level)) {
            return false;
        }
        RandomSource rand = ctx.random();
        BlockPos origin = ctx.origin();
        int x = origin.getX();
        int y = origin.getY();
        int z = origin.getZ();
        // Each branch yields whether anything was placed, which becomes the feature's result.
        return switch (kind) {
            case LOCKED_SAFE -> safe(level, rand, x, y, z);
            case LANDMINE_AP -> {
                // Tries heights y+2, y+1 and y in that order and places the mine at the first one
                // with support beneath; yield leaves the loop, and no support at any height gives
                // false.
                for (int py = y + 2; py >= y; py--) {
                    if (torchTop(level, new BlockPos(x, py - 1, z))) {
                        yield mine(level, new BlockPos(x, py, z), ModExplosivesBlocks.mine_ap.get().defaultBlockState());
                    }
                }
                yield false;
            }
            case LANDMINE_HE -> torchTop(level, new BlockPos(x, y - 1, z))
                    && mine(level, new BlockPos(x, y, z), ModExplosivesBlocks.mine_he.get().defaultBlockState());
            case BROKEN_LANTERN -> lantern(level, rand, x, y, z);
            // The capsule goes four blocks below the origin, and capsule tests support on the
            // block directly above it, three below the origin.
            case LANDED_CAPSULE -> capsule(level, rand, x, y - 4, z);
            case CORRUPTED_BROADCASTER -> {
                if (!torchTop(level, new BlockPos(x, y - 1, z))) {
                    yield false;
                }
                // from3DDataValue of 2 to 5 covers exactly the four horizontal directions, so the
                // facing is a random horizontal one.
                level.setBlock(new BlockPos(x, y, z),
                        ModDecoCrateBlocks.broadcaster_pc.get().defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING,
                                Direction.from3DDataValue(rand.nextInt(4) + 2)), 2);
                yield true;
            }
            // The same grid spacing is used on both axes.
            case BLUEPRINT_CHEST -> blueprintChest(level, rand, x, z,
                    DungeonConfig.blueprintGrid, DungeonConfig.blueprintGrid);
        };
    }

    private static boolean safe(WorldGenLevel level, RandomSource rand, int x, int y, int z) {
        if (!torchTop(level, new BlockPos(x, y - 1, z))) {
            return false;
        }
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, ModDecoCrateBlocks.safe.get().defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING,
                Direction.from3DDataValue(rand.nextInt(4) + 2)), 2);
        // If the placed block has no crate block entity, the safe stays empty and unlocked but
        // still counts as placed.
        if (level.getBlockEntity(pos) instanceof TileEntityCrateBase safe) {
            // Tier roll out of 10: 4 rusty with 3 to 6 draws, 3 standard with 2 to 4, 2 reinforced
            // with 1 to 3, and 1 unbreakable with 1 or 2; each tier also sets its own mod value.
            switch (rand.nextInt(10)) {
                case 0, 1, 2, 3 -> {
                    safe.setMod(1.0);
                    generateChestContents(rand, ItemPool.getPool("POOL_VAULT_RUSTY"), safe, rand.nextInt(4) + 3);
                }
                case 4, 5, 6 -> {
                    safe.setMod(0.1);
                    generateChestContents(rand, ItemPool.getPool("POOL_VAULT_STANDARD"), safe, rand.nextInt(3) + 2);
                }
                case 7, 8 -> {
                    safe.setMod(0.02);
                    generateChestContents(rand, ItemPool.getPool("POOL_VAULT_REINFORCED"), safe, rand.nextInt(3) + 1);
                }
                default -> {
                    safe.setMod(0.0);
                    generateChestContents(rand, ItemPool.getPool("POOL_VAULT_UNBREAKABLE"), safe, rand.nextInt(2) + 1);
                }
            }
            // Pins range from 1 to 999.
            safe.setPins(rand.nextInt(999) + 1);
            safe.lock();
            // 3 in 10 safes also get hasSpiders.
            if (rand.nextInt(10) < 3) {
                safe.hasSpiders = true;
            }
            safe.setChanged();
        }
        return true;
    }

    private static boolean mine(WorldGenLevel level, BlockPos pos, BlockState mine) {
        // Flag 3 also notifies neighbours, unlike the flag-2 placements elsewhere.
        level.setBlock(pos, mine, 3);
        if (level.getBlockEntity(pos) instanceof TileEntityLandmine landmine) {
            // Set waitingForPlayer and mark the entity changed so the value is saved with it.
            landmine.waitingForPlayer = true;
            landmine.setChanged();
        }
        return true;
    }

    private static boolean lantern(WorldGenLevel level, RandomSource rand, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Needs support below and a replaceable block in the spot itself.
        if (!torchTop(level, pos.below()) || !level.getBlockState(pos).canBeReplaced()) {
            return false;
        }
        BlockLanternBehemoth block = ModDungeonBlocks.lantern_behemoth.get();
        // The core faces north, matching the direction passed to fillSpace for the rest of the
        // structure.
        level.setBlock(pos, block.defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        BlockMultiblockCore.withoutTeardown(() -> block.fillSpace(level, pos, Direction.NORTH));
        if (level.getBlockEntity(pos) instanceof TileEntityLanternBehemoth lantern) {
            lantern.isBroken = true;
            lantern.setChanged();
        }
        if (rand.nextInt(2) == 0) {
            // Half the time a loot block goes two blocks north of the lantern and is filled by
            // lootBooklet.
            BlockPos loot = new BlockPos(x, y, z - 2);
            level.setBlock(loot, ModDungeonBlocks.deco_loot.get().defaultBlockState(), 3);
            LootGenerator.lootBooklet(level, loot);
        }
        return true;
    }

    private static boolean capsule(WorldGenLevel level, RandomSource rand, int x, int y, int z) {
        if (!torchTop(level, new BlockPos(x, y + 1, z))) {
            return false;
        }
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, ModRadarUtilityBlocks.soyuz_capsule.get().defaultBlockState().setValue(SoyuzCapsule.RUSTED, true), 2);
        // One random slot of the capsule receives a single glass record.
        if (level.getBlockEntity(pos) instanceof Container cap) {
            cap.setItem(rand.nextInt(cap.getContainerSize()), new ItemStack(ModFinalConsumableItems.record_glass.get()));
            if (cap instanceof BlockEntity be) {
                be.setChanged();
            }
        }
        return true;
    }

    /** Places an obsidian-encased blueprint chest at the surface, only in the first chunk of each grid cell and away from spawn. */
    private static boolean blueprintChest(WorldGenLevel level, RandomSource rand, int originX, int originZ,
                                          int boundsX, int boundsZ) {
        // Rejects the square around the world origin where both |x| and |z| are below 100.
        if (Math.abs(originX) < 100 && Math.abs(originZ) < 100) {
            return false;
        }
        // Draws 0 to 9 out of 20 reject, so half the candidates are dropped.
        if (rand.nextInt(20) < 10) {
            return false;
        }
        // Example with a grid of 1000: originX 2005 gives 5 and passes, 2016 gives 16 and fails;
        // taking absolute values mirrors the grid across each axis.
        int cX = Math.abs(originX) % boundsX;
        int cZ = Math.abs(originZ) % boundsZ;
        if (cX < 0 || cX >= 16 || cZ < 0 || cZ >= 16) {
            return false;
        }
        // The chest sits 8 blocks in from the origin on both axes, the middle of a 16-block span.
        int x = originX + 8;
        int z = originZ + 8;
        // Surface height from the motion-blocking heightmap, sunk by 0 or 1 blocks.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - rand.nextInt(2);
        BlockPos chest = new BlockPos(x, y, z);
        level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 2);
        // Fills the 3 by 3 by 3 cube around the chest with obsidian, 26 blocks, skipping the
        // chest's own position.
        for (int bx = x - 1; bx <= x + 1; bx++) {
            for (int by = y - 1; by <= y + 1; by++) {
                for (int bz = z - 1; bz <= z + 1; bz++) {
                    if (bx != x || by != y || bz != z) {
                        level.setBlock(new BlockPos(bx, by, bz), Blocks.OBSIDIAN.defaultBlockState(), 2);
                    }
                }
            }
        }
        if (level.getBlockEntity(chest) instanceof Container inventory) {
            // Fifty draws from the blueprint pool.
            generateChestContents(rand, ItemPool.getPool("POOL_BLUEPRINTS"), inventory, 50);
        }
        return true;
    }

    /**
     * Each of count draws lands in a random slot via setItem, which replaces whatever the slot
     * held, so later draws can overwrite earlier ones and fewer than count stacks may remain.
     */
    static void generateChestContents(RandomSource rand, List<ItemPool.Entry> content, @Nullable Container inventory, int count) {
        if (inventory == null) {
            return;
        }
        int size = inventory.getContainerSize();
        // A null container or one with no slots leaves nothing to fill.
        if (size <= 0) {
            return;
        }
        for (int n = 0; n < count; n++) {
            ItemStack drawn = ItemPool.getStack(content, rand);
            // Empty draws are skipped but still use up one of the count.
            if (drawn.isEmpty()) {
                continue;
            }
            // A stack within its max size goes into one random slot; a larger one is split into
            // single items, each in its own random slot, e.g. a draw of 40 of an item stacking to
            // 16 becomes 40 separate one-item placements.
            if (drawn.getCount() <= drawn.getMaxStackSize()) {
                inventory.setItem(rand.nextInt(size), drawn);
            } else {
                for (int copy = 0; copy < drawn.getCount(); copy++) {
                    inventory.setItem(rand.nextInt(size), ItemStacks.copyWithCount(drawn, 1));
                }
            }
        }
        // Mark the block entity changed so the new contents are saved.
        if (inventory instanceof BlockEntity be) {
            be.setChanged();
        }
    }
}
