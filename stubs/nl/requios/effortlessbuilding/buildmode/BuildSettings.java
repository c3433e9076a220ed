// Stand-in for Effortless Building: nl.requios.effortlessbuilding.buildmode.BuildSettings, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.buildmode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A player's build settings. */
public final class BuildSettings {
    private BuildSettings() {
    }

    /** Which existing blocks a build may replace. */
    public enum ReplaceMode {
        ONLY_AIR,
        BLOCKS_AND_AIR,
        /** Only blocks of the kind held in the off hand. */
        OFFHAND_FILTERED
    }

    public static boolean canPlaceAt(Level level, BlockPos pos, ReplaceMode mode, ItemStack offHand) {
        if (!level.isInWorldBounds(pos)) return false;
        BlockState state = level.getBlockState(pos);
        return switch (mode) {
            case ONLY_AIR -> state.canBeReplaced();
            case BLOCKS_AND_AIR -> state.getDestroySpeed(level, pos) >= 0;
            case OFFHAND_FILTERED -> !offHand.isEmpty() && offHand.is(state.getBlock().asItem());
        };
    }
}
