/*
 * Defines a multiblock electric heater whose core block entity takes in FE power and produces
 * heat. The block creates a TileEntityHeaterElectric for the core and lets a screwdriver toggle
 * that entity's setting on the server. Its look overlay shows the entity's stored heat, energy
 * draw and heat output, and when any cell reports a neighbor change, the core entity rechecks the
 * heat below it.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityHeaterElectric;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;
import com.selnera.util.NumberFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class HeaterElectricBlock extends BlockMultiblockMachine implements IEnergyConnectorBlock, TickingEntityBlock, CapabilityBlock, ToolInteractionHandler, LookOverlayProvider {

    public HeaterElectricBlock(Properties props) {
        super(props);
    }

    @Override
    public MachineCaps caps() {
        // Declares FE power input, with capabilities keyed by block.
        return MachineCaps.blockKeyed().powerIn().fe();
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityHeaterElectric(pos, state);
    }

    @Override
    public boolean onToolUse(Level level, @Nullable Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, ToolType tool) {
        // Only the screwdriver is handled; returning false lets other tools fall through to other
        // handling.
        if (tool != ToolType.SCREWDRIVER) return false;
        // Spectators are refused, but a null player is still allowed to toggle.
        if (player != null && player.isSpectator()) return false;
        // The setting changes only on the server, yet both sides return true so the use counts as
        // handled.
        if (!level.isClientSide()) {
            TileEntityHeaterElectric h = (TileEntityHeaterElectric) level.getBlockEntity(pos);
            h.toggleSetting();
        }
        return true;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay card) {
        // Skips the overlay when the entity at this position is missing or not a heater, and binds
        // it as h otherwise.
        if (!(level.getBlockEntity(pos) instanceof TileEntityHeaterElectric h)) return;
        card.title(this.getName());
        card.row(Component.translatable("unit.heat_spaced", NumberFormatter.formatGrouped(h.heatEnergy)));
        card.row(LookOverlay.inflow(Component.translatable("unit.energy_per_tick_spaced", NumberFormatter.formatGrouped(h.getConsumption()))));
        card.row(LookOverlay.outflow(Component.translatable("unit.heat_per_tick_spaced", NumberFormatter.formatGrouped(h.getHeatGen()))));


    }
    @Override
    public boolean wantsNeighborUpdates() { return true; }

    @Override
    public void cellNeighborChanged(ServerLevel level, BlockPos core, BlockPos cell) {
        // The core position, not the changed cell, holds the heater entity.
        if (level.getBlockEntity(core) instanceof TileEntityHeaterElectric be) {
            be.refreshHeatBelow();
        }
    }

}
