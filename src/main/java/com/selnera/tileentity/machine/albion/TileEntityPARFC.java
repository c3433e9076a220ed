/*
 * accelerate() adds GAIN to the particle's momentum when operate() allows it. Otherwise the
 * particle passes unchanged, and the caller is not told. The single slot is the battery.
 */
package com.selnera.tileentity.machine.albion;

import com.selnera.inventory.container.ContainerPARFC;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** RF cavity: gives every passing particle 100 more momentum, for 10,000,000 HE. */
public class TileEntityPARFC extends TileEntityCooledBase {

	public static final long USAGE = 10_000_000L;
	public static final int GAIN = 100;

	public TileEntityPARFC(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PA_RFC.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.paRFC"; }
	/**
	 * A full buffer covers five boosts of USAGE each.
	 */
	@Override public long getMaxPower() { return 50_000_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPARFC te) {
		te.tickCooling();
	}

	public void accelerate(TileEntityPASource.Particle particle) {
		// If the part is too warm or short of power, the particle keeps its momentum and nothing
		// is reported.
		if(operate(USAGE)) particle.momentum += GAIN;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPARFC(id, inventory, worldPosition);
	}
}
