/*
 * Runs the shared firebox tick with five times the plain firebox's heat cap and rate and a 0.5
 * time multiplier. Before that tick, it pulls heat from a heat handler found below it.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.tile.HeatHandler;
import com.selnera.api.tile.HeatIntake;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerFirebox;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The heating oven: hotter and slower-burning than the firebox, and it also takes up heat from a
 * heater right below it, so heaters can be stacked.
 */
public class TileEntityHeaterOven extends TileEntityFireboxBase implements MenuProvider {

	public TileEntityHeaterOven(BlockPos pos, BlockState state) {
		super(ModBlockEntities.HEATER_OVEN.get(), pos, state);
	}

	@Override public String getDefaultName() { return "container.heaterOven"; }
	@Override public int getMaxHeat() { return 500_000; }
	@Override public int getBaseHeat() { return 500; }
	@Override public double getTimeMult() { return 0.5D; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHeaterOven te) {
		// Only a core entity below that implements HeatHandler is used; anything else leaves the
		// oven's heat as it was.
		if(MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler source) {
			// The pull gets the oven's own cap, so the intake is bounded by getMaxHeat.
			te.heatEnergy = HeatIntake.GAP_IN_ROOM.pull(source, te.heatEnergy, te.getMaxHeat(), 0.25D);
		}
		// Heat is pulled before the base tick runs, so the base logic sees the topped-up value in
		// the same tick.
		TileEntityFireboxBase.serverTick(level, pos, state, te);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFirebox(id, inventory, worldPosition);
	}
}
