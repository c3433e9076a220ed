// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.BlockTint, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block's tint colour (ARGB; -1 leaves it untinted), in the world and away from it. */
public interface BlockTint {
    int color(BlockState state);

    default int colorInWorld(BlockState state, BlockGetter level, BlockPos pos) {
        return color(state);
    }

    /** The state properties the colour depends on; a change of any other needs no new colour. */
    default Set<Property<?>> relevantProperties() {
        return Set.of();
    }
}
