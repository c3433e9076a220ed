package com.selnera.tileentity.network;

import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The large pylon: four long-distance wires from the arms at its top. */
public class TileEntityPylonLarge extends TileEntityPylonBase {

	public TileEntityPylonLarge(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.PYLON_LARGE.get(), pos, state);
	}

	@Override
	public ConnectionType getConnectionType() {
		return ConnectionType.QUAD;
	}

	/** Four mounts in a row across the facing, {@value #SPREAD} and three times that to each side of the centre. */
	@Override
	public Vec3[] getMountPos() {
		// Facing along X lays the row along Z, any other facing along X.
		boolean alongZ = facingMeta() == 4 || facingMeta() == 5;
		double[] offsets = {SPREAD, SPREAD * 3, -SPREAD, -SPREAD * 3};
		Vec3[] mounts = new Vec3[offsets.length];
		for(int i = 0; i < offsets.length; i++)
			mounts[i] = alongZ ? new Vec3(0.5, HEIGHT, 0.5 + offsets[i]) : new Vec3(0.5 + offsets[i], HEIGHT, 0.5);
		return mounts;
	}

	static final double HEIGHT = 11.5;
	static final double SPREAD = 0.75;

	@Override
	public double getMaxWireLength() {
		return 100;
	}
}
