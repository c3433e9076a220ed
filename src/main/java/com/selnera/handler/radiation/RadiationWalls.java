package com.selnera.handler.radiation;

import com.selnera.interfaces.IRadResistantBlock;
import com.selnera.lib.HbmBlockTags;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.BlockChanges;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wall/containment shield classifier - which blocks in a section block the
 * radiation propagation. Any {@code hbm:radiation_resistant} member
 * blocks; an {@link IRadResistantBlock} implementer blocks when
 * {@code isRadResistant} answers true for its position.
 */
public final class RadiationWalls {
    // tag membership seen at the last datapack reload - a full rebuild only
    // runs when it changes.
    private static Set<Block> tagged = Set.of();

    private RadiationWalls() {}

    /**
     * Registers the two hooks that keep propagation walls current; call once, since each call adds
     * another listener.
     */
    public static void init() {
        // a block gaining or losing radiation_resistant changes
        // the wall geometry that rebuilds flood through.
        BlockChanges.onChange((level, pos, oldState, newState) -> {
            // Only a flip in tag membership changes wall geometry, so ordinary block swaps between
            // two tagged or two untagged states don't trigger a rebuild.
            if (oldState.is(HbmBlockTags.RADIATION_RESISTANT) !=
                    newState.is(HbmBlockTags.RADIATION_RESISTANT))
                RadiationSystemNT.markSectionForRebuild(level, pos);
        });

        Lifecycle.onDatapackReloaded(server -> {
            Set<Block> now = new HashSet<>();
            for (Holder<Block> holder : BuiltInRegistries.BLOCK.getTagOrEmpty(HbmBlockTags.RADIATION_RESISTANT)) now.add(holder.value());
            // Reloads that leave the tag's block set unchanged skip the full rebuild; the set is
            // compared by content, so order doesn't matter.
            if (now.equals(tagged)) return;
            tagged = now;
            RadiationSystemNT.markAllForRebuild();
        });
    }

    /**
     * True when this block stops radiation propagation. The world position
     * is reconstructed from the section and local coordinates for the
     * {@link IRadResistantBlock} query.
     */
    static boolean isWall(ServerLevel level, BlockState state, int cx, int sy, int cz, int x, int y, int z) {
        // world position only computed when the tag check fails and the block asks for it
        if (state.is(HbmBlockTags.RADIATION_RESISTANT)) return true;
        // Section coordinates shift by 4 (16 blocks per section): chunk 2, local x 5 gives world x
        // 37. The position is built only when the tag check fails and the block implements the
        // interface.
        return state.getBlock() instanceof IRadResistantBlock r &&
                r.isRadResistant(level, new BlockPos((cx << 4) + x, (sy << 4) + y, (cz << 4) + z));
    }
}
