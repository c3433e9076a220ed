package com.selnera.blocks.generic;

import com.selnera.Constants;
import com.selnera.config.BlockSelector;
import com.selnera.config.ConfigEntry;
import com.selnera.config.ConfigSchema;
import com.selnera.config.ConfigStore;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * The door control lists, parsed on every config reload and bound to the door blocks once tags are bound, so door
 * checks read a single cached byte per block instead of scanning selector lists.
 */
public final class DoorControls {

    /** Pulse mode. */
    static final byte PULSE = 1;
    /** Screwdriver-toggleable. */
    static final byte TOOLABLE = 1 << 1;
    /** Redstone-only mode. */
    static final byte REDSTONE_ONLY = 1 << 2;

    /**
     * Start empty, so before the first reload every door resolves to no control flags.
     */
    private static volatile List<BlockSelector> pulse = List.of();
    private static volatile List<BlockSelector> toolable = List.of();
    private static volatile List<BlockSelector> redstoneOnly = List.of();

    /** Set once block tags are bound; resolving before then would match against nothing. */
    private static volatile boolean tagsBound;

    private DoorControls() {}

    /** Re-parse all three lists on a config reload. */
    public static void reload(ConfigStore runtime) {
        pulse = DoorControls.parse(runtime, ConfigSchema.DOOR_PULSE);
        toolable = DoorControls.parse(runtime, ConfigSchema.DOOR_TOOLABLE);
        redstoneOnly = DoorControls.parse(runtime, ConfigSchema.DOOR_REDSTONE_ONLY);
        // Before tags are bound, resolving would leave every door without flags; tagsBound() does
        // the first resolve instead.
        if (tagsBound) {
            DoorControls.resolve();
        }
    }

    /** Bind the cached flags once block tags exist. */
    public static void tagsBound() {
        tagsBound = true;
        DoorControls.resolve();
    }

    private static List<BlockSelector> parse(ConfigStore runtime, ConfigEntry<List<String>> entry) {
        return runtime.get(entry).stream().map(BlockSelector::parse).toList();
    }

    private static void resolve() {
        // A full scan of the block registry, run on each reload once tags are bound, to set the
        // flags on every door block.
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!(block instanceof DoorBaseBlock door)) {
                continue;
            }

            Holder.Reference<Block> holder = block.builtInRegistryHolder();
            BlockSelector toolableBy = first(toolable, holder);
            BlockSelector redstoneOnlyBy = first(redstoneOnly, holder);
            // Toolable and redstone-only exclude each other; a door listed in both gets neither,
            // and the conflict is logged.
            if (toolableBy != null && redstoneOnlyBy != null) {
                Constants.LOG.error("Door {} matches toolable {} and redstone_only {}; neither applies",
                        holder.key().identifier(), toolableBy, redstoneOnlyBy);
                toolableBy = redstoneOnlyBy = null;
            }
            // Pulse is independent of the other two, so a door can carry PULSE with either of
            // them.
            door.controls = (byte) ((first(pulse, holder) != null ? PULSE : 0)
                    | (toolableBy != null ? TOOLABLE : 0)
                    | (redstoneOnlyBy != null ? REDSTONE_ONLY : 0));
        }
    }

    /**
     * Returns the first matching selector so that it can be named in the conflict log, or null
     * when none matches.
     */
    private static @Nullable BlockSelector first(List<BlockSelector> selectors, Holder.Reference<Block> block) {
        for (BlockSelector selector : selectors) {
            if (selector.matches(block)) {
                return selector;
            }
        }
        return null;
    }
}
