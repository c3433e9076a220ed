/*
 * Sets up the F6 tank for PuF6 with its own block entity type and container name, and runs the
 * shared F6 tank tick unchanged.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The PuF6 tank. */
public class TileEntityMachinePuF6Tank extends TileEntityMachineF6Tank {

	public TileEntityMachinePuF6Tank(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PUF6_TANK.get(), pos, state, Fluids.PUF6);
	}

	@Override public String getDefaultName() { return "container.puf6Tank"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePuF6Tank te) {
		TileEntityMachineF6Tank.serverTick(level, pos, state, te);
	}
}
