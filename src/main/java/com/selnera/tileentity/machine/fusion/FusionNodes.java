package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.MachineCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * How the fusion parts find each other: every part faces a node, the block right in front of it,
 * which belongs to a torus or to a coupler linked to one.
 */
public final class FusionNodes {

	private FusionNodes() {}

	public static Direction facing(BlockState state) {
		return Direction.from3DDataValue(MachineCore.facingOrdinal(state, 2));
	}

	/** The node a part at {@code pos} facing {@code facing} talks to. */
	public static BlockPos emitter(BlockPos pos, Direction facing) {
		return pos.relative(facing);
	}

	/** The torus behind the node a part faces, directly or through a coupler, or null. */
	public static TileEntityFusionTorus torusAt(Level level, BlockPos pos, Direction facing) {
		BlockEntity be = MultiblockSurface.coreEntity(level, emitter(pos, facing));
		if(be instanceof TileEntityFusionTorus torus) return torus;
		if(be instanceof TileEntityFusionCoupler coupler) return coupler.linkedTorus();
		return null;
	}

	/** Hands klystron energy to the torus the part faces; false when there is none. */
	public static boolean provideKyU(Level level, BlockPos pos, Direction facing, long amount) {
		TileEntityFusionTorus torus = torusAt(level, pos, facing);
		if(torus == null) return false;
		torus.addKyU(amount);
		return true;
	}
}
