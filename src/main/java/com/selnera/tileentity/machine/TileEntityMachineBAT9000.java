/*
 * Configures the shared giant tank logic for this block with its capacity, menu name key and a
 * port radius of 2. The static server tick only forwards to the giant tank tick and adds no
 * behaviour.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The BAT9000: a 2,048,000 mB giant tank on a 5x5 base. */
public class TileEntityMachineBAT9000 extends TileEntityMachineGiantTank {

	public TileEntityMachineBAT9000(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_BAT9000.get(), pos, state, 2_048_000);
	}

	@Override public String getDefaultName() { return "container.bat9000"; }
	@Override protected int radius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineBAT9000 te) {
		TileEntityMachineGiantTank.serverTick(level, pos, state, te);
	}
}
