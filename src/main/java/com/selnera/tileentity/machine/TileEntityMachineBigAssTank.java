/*
 * Extends the giant tank with a 1,024,000 mB capacity and a radius of 2, and adds a tilted flag.
 * Each server tick sets the flag from whether the block under the core is air, then runs the giant
 * tank's own tick. The flag travels after the parent's fields in the network packet, so serialize
 * and deserialize must keep the same order.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The big-ass tank: a 1,024,000 mB giant tank on a 5x3 base. It leans once the ground under its
 * core is gone.
 */
public class TileEntityMachineBigAssTank extends TileEntityMachineGiantTank {

	public boolean tilted;

	public TileEntityMachineBigAssTank(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_BIG_ASS_TANK.get(), pos, state, 1_024_000);
	}

	@Override public String getDefaultName() { return "container.bigAssTank"; }
	@Override protected int radius() { return 2; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineBigAssTank te) {
		// Recomputed every tick, so the tank straightens again as soon as a block is placed back
		// under the core.
		te.tilted = level.getBlockState(pos.below()).isAir();
		TileEntityMachineGiantTank.serverTick(level, pos, state, te);
	}

	public Direction getFacing() {
		// Turns the ordinal that MachineCore.facingOrdinal reads from the block state into a
		// Direction through its 3D data value.
		return Direction.from3DDataValue(MachineCore.facingOrdinal(getBlockState(), 2));
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(tilted);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tilted = buf.readBoolean();
	}
}
