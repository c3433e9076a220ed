/*
 * Gives the pylon base one fixed wire mount, wire family 1 and a 25-block reach.
 */
package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Redwire pylon — single mount at the tip. */
public class PylonBlockEntity extends PylonBaseBlockEntity {
	/**
	 * One mount, centred on the block and 5.5 blocks above its base; wireMounts returns this same
	 * array on every call.
	 */
	private static final Vec3[] TIP = { new Vec3(0.5, 5.5, 0.5) };

	public PylonBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PYLON_REDWIRE.get(), pos, state);
	}

	@Override public int wireFamily() { return 1; }
	@Override public Vec3[] wireMounts() { return TIP; }
	@Override public double wireReach() { return 25.0D; }
}
