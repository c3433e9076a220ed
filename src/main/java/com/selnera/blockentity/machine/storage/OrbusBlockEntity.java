package com.selnera.blockentity.machine.storage;

import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Orbus tank - a 512000 mB tank. Transfer rates are 1/100 of the free
 * space (receiving) or of the fill (providing), floored at
 * {@link #RATE_FLOOR}. No hazards and no arms.
 */
public class OrbusBlockEntity extends FluidBarrelBlockEntity {

	public static final int CAPACITY = 512000;

	/** The per-tick floor for both rates. */
	private static final long RATE_FLOOR = 1000;

	public OrbusBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ORBUS.get(), pos, state, CAPACITY);
	}

	@Override
	protected long receiveRate() {
		// Rate is 1% of free space, never below 1000 mB/tick; e.g. 312000 mB free gives 3120,
		// while 50000 free gives 1000. Zero if the mode does not receive.
		return getMode().receives() ? Math.max(RATE_FLOOR, (tank.getMaxFill() - tank.getFill()) / 100)
				: 0;
	}

	@Override
	protected long provideRate() {
		// Rate is 1% of the fill with a 1000 mB floor, so a full tank offers 5120 per tick. Zero
		// if the mode does not send.
		return getMode().sends() ? Math.max(RATE_FLOOR, tank.getFill() / 100) : 0;
	}

	@Override
	protected void checkHazards() {
		// no hazards
	}

	@Override
	protected boolean hasArms() {
		return false;
	}

	@Override
	protected void joinFluidGraph(ServerLevel server, Fluid fluid) {
		FluidBufferCells.join(server, worldPosition, FluidBufferCells.activePlane(worldPosition, getBlockState()),
				fluid);
	}

	@Override
	protected void leaveFluidGraph(ServerLevel server) {
		// The plane is recomputed from the current block state, so it must match the one used when
		// joining.
		FluidBufferCells.leave(server, FluidBufferCells.activePlane(worldPosition, getBlockState()));
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.orbus");
	}
}
