package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.MachineCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * How the fusion parts find each other: every part faces a node, the first block past its own body
 * straight out from its port, which belongs to a torus or to a coupler linked to one. A part's port
 * opens on its back, two above its core (the window its placement preview marks).
 */
public final class FusionNodes {

	/** How far a node is looked for past the port; no part is longer. */
	private static final int REACH = 16;

	private FusionNodes() {}

	/** The side a part's port opens on: the back of the machine. */
	public static Direction facing(BlockState state) {
		return Direction.from3DDataValue(MachineCore.facingOrdinal(state, 2)).getOpposite();
	}

	/** Where the port of a part at {@code pos} facing {@code facing} starts, inside its own body. */
	public static BlockPos emitter(BlockPos pos, Direction facing) {
		return pos.above(2);
	}

	/** The node a part at {@code pos} facing {@code facing} talks to: the first block out from its port that is not its own. */
	public static BlockPos node(Level level, BlockPos pos, Direction facing) {
		BlockPos node = emitter(pos, facing);
		for(int i = 0; i < REACH && pos.equals(MultiblockSurface.coreOfAny(level, node)); i++) node = node.relative(facing);
		return node;
	}

	/** The torus behind the node a part faces, directly or through a coupler, or null. */
	public static TileEntityFusionTorus torusAt(Level level, BlockPos pos, Direction facing) {
		BlockEntity be = MultiblockSurface.coreEntity(level, node(level, pos, facing));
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
