// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.EnergySource, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/** A mod's energy storage as other mods see it, in FE, by position. */
public interface EnergySource {
    long amountFe(ServerLevel level, BlockPos pos);

    long capacityFe(ServerLevel level, BlockPos pos);

    long insertableFe(ServerLevel level, BlockPos pos);

    long extractableFe(ServerLevel level, BlockPos pos);

    /** What was taken in; from is the position the energy comes from, if known. */
    long insertFe(ServerLevel level, BlockPos pos, @Nullable BlockPos from, long fe);

    long extractFe(ServerLevel level, BlockPos pos, long fe);

    /** The state to put back with {@link #restore} when a transfer is undone. */
    Object snapshot(ServerLevel level, BlockPos pos);

    void restore(ServerLevel level, BlockPos pos, Object snapshot);
}
