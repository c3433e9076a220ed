/*
 * Contract for blocks whose machine capabilities come from caps(). Unless an implementor overrides
 * them, power and fluid contact on a side are answered by PhysicalGraph's endpoint checks. The
 * extra-declaration hook does nothing by default.
 */
package com.selnera.capability;

import com.selnera.registration.RegistryHandle;
import com.selnera.uninos.graph.PhysicalGraph;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface CapabilityBlock extends PhysicalConnector {

    @Override
    default boolean hasPowerContact(Level level, BlockPos pos, BlockState state, Direction side) {
        return PhysicalGraph.powerEndpoint(level, pos, state, side);
    }

    @Override
    default boolean hasFluidContact(Level level, BlockPos pos, BlockState state, Direction side, Fluid fluid) {
        return PhysicalGraph.fluidEndpoint(level, pos, state, side, fluid);
    }

    /**
     * Each implementor builds its MachineCaps here. The turret blocks start from their own block
     * entity type.
     */
    MachineCaps caps();

    default void declareExtraCaps(RegistryHandle<? extends Block> self) {}

    /** Must {@link #caps()} be consulted for a block in this state? By default only states
     * with a block entity are. */
    default boolean bulkCapabilityRelevant(BlockState state) {
        return state.hasBlockEntity();
    }

}
