/*
 * Auxiliary cooling tower block that creates a TileEntityTowerSmall for each placement. It also
 * provides towerOverlay, a static helper that fills a LookOverlay for any cooling tower block from
 * its input and output tanks.
 */
package com.selnera.blocks.machine;

import com.selnera.interfaces.LookOverlay;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.machine.TileEntityTowerSmall;
import com.selnera.util.NumberFormatter;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Auxiliary cooling tower: vents spent steam. */
public class MachineTowerSmall extends CompatBlock implements TickingBlock {
    public MachineTowerSmall(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTowerSmall(pos, state);
    }

    /** A cooling tower's look overlay: its name, the steam flowing in and the water flowing out. */
    public static void towerOverlay(Level level, LookOverlay info, Block tower, FluidTankNTM input, FluidTankNTM output) {
        // Rows appear in the order they are added: the title, then the input tank as inflow, then
        // the output tank as outflow; swapping the tank arguments swaps which line is labelled
        // inflow.
        info.title(tower.getName());
        info.row(LookOverlay.inflow(tankLine(input)));
        info.row(LookOverlay.outflow(tankLine(output)));
    }

    /**
     * Builds one translated line from the tank's fluid display name, its current fill and its
     * capacity, with both numbers passed through formatGrouped, so the line has all three parts
     * even at zero fill.
     */
    private static Component tankLine(FluidTankNTM tank) {
        return Component.translatable("overlay.hbm.tank_spaced", NTMFluidProperties.getDisplayName(tank.getFluid()),
                NumberFormatter.formatGrouped(tank.getFill()), NumberFormatter.formatGrouped(tank.getMaxFill()));
    }
}
