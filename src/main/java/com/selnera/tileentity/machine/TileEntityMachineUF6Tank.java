/*
 * Binds the shared F6 tank behaviour to UF6, passing the fluid type and its block entity type to
 * the base class and delegating the server tick to it.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The UF6 tank. */
public class TileEntityMachineUF6Tank extends TileEntityMachineF6Tank {

	public TileEntityMachineUF6Tank(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_UF6_TANK.get(), pos, state, Fluids.UF6);
	}

	@Override public String getDefaultName() { return "container.uf6Tank"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineUF6Tank te) {
		TileEntityMachineF6Tank.serverTick(level, pos, state, te);
	}
}
