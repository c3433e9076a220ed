/*
 * Builds port blocks with no per-block data beyond one flag, fixed at construction through the
 * power or fluid factory, that answers both connector queries. A power port reports power contact
 * and no fluid contact, and a fluid port does the reverse, on every face and for any fluid, level,
 * position or state.
 */
package com.selnera.blocks;

import com.selnera.capability.PhysicalConnector;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Port block with no block entity that offers either power contact or fluid
 * contact on every side.
 */
public final class PhysicalPortBlock extends Block implements PhysicalConnector {
    /**
     * Set only by the factories: true from power(...), false from fluid(...); both contact checks
     * read it.
     */
    private final boolean power;

    /**
     * Private, so the two factories are the only way to make one.
     */
    private PhysicalPortBlock(BlockBehaviour.Properties props, boolean power) {
        super(props);
        this.power = power;
    }

    public static Block power(BlockBehaviour.Properties props) {
        return new PhysicalPortBlock(props, true);
    }

    public static Block fluid(BlockBehaviour.Properties props) {
        return new PhysicalPortBlock(props, false);
    }

    @Override
    public boolean hasPowerContact(Level level, BlockPos pos, BlockState state, Direction face) {
        return power;
    }

    @Override
    public boolean hasFluidContact(Level level, BlockPos pos, BlockState state, Direction face,
                                   Fluid fluid) {
        // Negated flag, so a port never offers both kinds of contact at once.
        return !power;
    }
}
