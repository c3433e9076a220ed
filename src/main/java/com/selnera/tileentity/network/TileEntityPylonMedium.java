package com.selnera.tileentity.network;

import com.selnera.blocks.network.PylonMedium;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The medium pylon: three wires on a crossarm at the top of its seven-block pole. */
public class TileEntityPylonMedium extends TileEntityPylonBase {

	/** Height of the crossarm mounts. */
	private static final double CROSSARM_HEIGHT = 7.5D;

	public TileEntityPylonMedium(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.PYLON_MEDIUM.get(), pos, state);
	}

	@Override
	public ConnectionType getConnectionType() {
		return ConnectionType.TRIPLE;
	}

	@Override
	public Vec3[] getMountPos() {
		Direction dir = getBlockState().hasProperty(MultiblockCoreBlock.FACING) ? getBlockState().getValue(MultiblockCoreBlock.FACING) : Direction.NORTH;
		// One block apart along the facing.
		Vec3[] mounts = new Vec3[3];
		for(int i = 0; i < mounts.length; i++)
			mounts[i] = new Vec3(0.5D + dir.getStepX() * i, CROSSARM_HEIGHT, 0.5D + dir.getStepZ() * i);
		return mounts;
	}

	@Override
	public double getMaxWireLength() {
		return 45;
	}

	/** Whether the pylon carries a transformer. */
	public boolean hasTransformer() {
		return getBlockState().getBlock() instanceof PylonMedium pylon && pylon.transformer;
	}
}
