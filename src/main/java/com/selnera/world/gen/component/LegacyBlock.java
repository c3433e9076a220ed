/*
 * Resolves a legacy block name plus a metadata value into a current block state, caching one
 * result per metadata slot. state first tries resolveOverride, a switch of hand-mapped names that
 * build states from registry ids via hbmState and set facing or an indexed property; when that
 * yields null it asks LegacyStructurePalette and, for hbm names only, lets sixWay turn metadata 0
 * or 1 into a down or up facing. The factory methods hbm and vanilla prefix the domain, and block,
 * is and isStairs all route through state.
 */
package com.selnera.world.gen.component;

import com.selnera.lib.Library;
import com.selnera.world.gen.nbt.LegacyStructurePalette;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/**
 * Maps a legacy block id + metadata to the current {@link BlockState}.
 * Hand-written overrides are tried first, then {@link LegacyStructurePalette}.
 */
public final class LegacyBlock {
    public final String name; // "hbm:tile.concrete" or "minecraft:air"
    /**
     * One slot per metadata value 0–15; a null slot means that value has not been resolved yet.
     */
    private final @Nullable BlockState[] cache = new BlockState[16];

    private LegacyBlock(String name) {
        this.name = name;
    }

    /** Prefixes the legacy registry domain "hbm:tile." */
    public static LegacyBlock hbm(String blockName) {
        return new LegacyBlock("hbm:tile." + blockName);
    }

    public static LegacyBlock vanilla(String name) {
        return new LegacyBlock("minecraft:" + name);
    }

    /** The state for {@code meta}; only its low four bits are used, and results are cached. */
    public BlockState state(int meta) {
        // Masking keeps the index inside the cache: meta 18 becomes 2 and -1 becomes 15.
        int m = meta & 0xF;

        var state = cache[m];
        if (state == null) {
            // Overrides win; the palette lookup and the six-way facing adjustment only run when no
            // override matches.
            state = resolveOverride(name, m);
            if (state == null) {
                state = LegacyStructurePalette.legacyState(name, m);
                // sixWay is skipped for overridden states, so an override's own facing is not
                // replaced here.
                if (name.startsWith("hbm:")) state = sixWay(state, m);
            }
            // Later calls with the same low four bits return this stored state instead of
            // resolving again.
            cache[m] = state;
        }

        return state;
    }

    public Block block() {
        return state(0).getBlock();
    }

    public boolean isAir() {
        return name.equals("minecraft:air");
    }

    public boolean is(BlockState placed, int meta) {
        // Only the block is compared, so a placed state with different properties still matches.
        return placed.getBlock() == state(meta).getBlock();
    }

    public boolean isStairs() {
        return block() instanceof StairBlock;
    }

    @Override
    public String toString() {
        return name;
    }

    // region one-off resolution

    private static final String[] DUD = {"balefire", "conventional", "nuke", "salted"};
    private static final String[] FLOWER = {"foxglove", "tobacco", "nightshade", "weed", "cd0", "cd1"};
    private static final String[] TILE = {"large", "small"};

    private static final Direction[] DECO_MODEL = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    private static @Nullable BlockState resolveOverride(String name, int meta) {
        return switch (name) {
            // Metadata picks the variant by remainder: meta 7 gives 7 % 6 = 1, so
            // plant_flower_tobacco.
            case "hbm:tile.plant_flower" -> hbmState("plant_flower_" + FLOWER[Math.abs(meta % FLOWER.length)]);
            case "hbm:tile.crashed_bomb" -> hbmState("crashed_bomb_" + DUD[Math.abs(meta % DUD.length)]);
            case "hbm:tile.vinyl_tile" -> hbmState("vinyl_tile_" + TILE[Math.abs(meta % TILE.length)]);
            // Meta 0–5 map straight to a facing through Direction.from3DDataValue; higher values
            // keep the default state.
            case "hbm:tile.capacitor_copper" -> meta <= 5
                ? LegacyStructurePalette.with(hbmState("machine_capacitor_copper"), "facing", Direction.from3DDataValue(meta))
                : hbmState("machine_capacitor_copper");
            case "hbm:tile.filing_cabinet" -> {
                var s = hbmState("filing_cabinet");
                // Bits 2–3 choose the facing and bits 0–1 the type ordinal: meta 9 (binary 1001)
                // gives DECO_MODEL[2], which is WEST, and type ordinal 1.
                s = LegacyStructurePalette.with(s, "facing", DECO_MODEL[meta >> 2 & 3]);
                yield ordinal(s, "type", meta & 3);
            }
            case "hbm:tile.anvil_iron" -> meta >= 2 && meta <= 5
                       // legacy meta 2-5 faces the opposite of the matching direction
                ? LegacyStructurePalette.with(
                    hbmState("anvil_iron"),
                    "facing",
                    Direction.from3DDataValue(meta).getOpposite())
                : hbmState("anvil_iron");
            case "minecraft:flower_pot" -> Blocks.FLOWER_POT.defaultBlockState();

            default -> null;
        };
    }

    /**
     * For blocks whose facing property allows up/down: meta 0 and 1 become
     * down and up.
     */
    private static BlockState sixWay(BlockState state, int meta) {
        // Only meta 0 and 1 are handled; from3DDataValue maps them to DOWN and UP.
        if (meta > 1) return state;
        Property<?> facing = state.getBlock().getStateDefinition().getProperty("facing");
        // Blocks with no facing property, or whose facing cannot be UP, are returned unchanged.
        return facing != null && facing.getPossibleValues().contains(Direction.UP)
            ? LegacyStructurePalette.with(state, "facing", Direction.from3DDataValue(meta))
            : state;
    }

    private static BlockState hbmState(String id) {
        return BuiltInRegistries.BLOCK.getOptional(Library.parseId("hbm:" + id))
            .map(Block::defaultBlockState)
            .orElse(Blocks.AIR.defaultBlockState()); // unknown ids fall back to air
    }

    private static BlockState ordinal(BlockState state, String name, int ordinal) {
        Property<?> p = state.getBlock().getStateDefinition().getProperty(name);
        // A block without the named property keeps its state unchanged.
        return p == null ? state : nth(state, p, ordinal);
    }

    private static <T extends Comparable<T>> BlockState nth(BlockState state, Property<T> property, int ordinal) {
        // Copied to a list so the ordinal can index it; the order is the iteration order of
        // getPossibleValues.
        List<T> values = List.copyOf(property.getPossibleValues());
        // Ordinals outside the value range leave the state unchanged.
        return ordinal >= 0 && ordinal < values.size() ? state.setValue(property, values.get(ordinal)) : state;
    }

    // endregion
}
