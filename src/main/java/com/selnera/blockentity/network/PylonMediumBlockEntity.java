package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Medium transmission tower — three crossarm mounts, 45 block reach. */
public class PylonMediumBlockEntity extends PylonBaseBlockEntity {
	/** Height of the crossarm wire mounts. */
	private static final double CROSSARM_HEIGHT = 7.5D;

	public PylonMediumBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PYLON_MEDIUM.get(), pos, state);
	}

	@Override public int wireFamily() { return 3; }

	@Override
	public Vec3[] wireMounts() {
		Direction dir = this.getBlockState().getValue(MultiblockCoreBlock.FACING);
		// Built fresh on each call from the current facing, so the mounts follow the block state
		// and callers get their own array.
		Vec3[] mounts = new Vec3[3];
		// mounts are spaced one block apart along the facing direction
		for(int i = 0; i < mounts.length; i++)
			mounts[i] = new Vec3(0.5D + dir.getStepX() * i, CROSSARM_HEIGHT, 0.5D + dir.getStepZ() * i);
		return mounts;
	}

	@Override public double wireReach() { return 45.0D; }
}
