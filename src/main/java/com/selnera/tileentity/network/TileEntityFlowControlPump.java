/*
 * Adapts the base pump to a multiblock core's facing and to the settings its screen sends, and
 * keeps a client-side rotor angle that turns while the tank holds fluid. Server ticks run the
 * inherited pump logic unchanged.
 */
package com.selnera.tileentity.network;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.tileentity.ModFluidNetBlockEntities;
import com.selnera.uninos.ConnectionPriority;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The flow control pump: the two-block pump whose rate, pressure and priority are set in its
 * screen. Its rotor turns while fluid passes.
 */
public class TileEntityFlowControlPump extends TileEntityFluidPump implements IControlReceiver {

	public float rotor;
	public float lastRotor;

	public TileEntityFlowControlPump(BlockPos pos, BlockState state) {
		super(ModFluidNetBlockEntities.FLOW_CONTROL_PUMP.get(), pos, state);
	}

	@Override
	protected Direction front() {
		// Falls back to NORTH when the state has no core FACING.
		return getBlockState().hasProperty(MultiblockCoreBlock.FACING) ? getBlockState().getValue(MultiblockCoreBlock.FACING) : Direction.NORTH;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFlowControlPump te) {
		te.serverTickPump();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFlowControlPump te) {
		te.lastRotor = te.rotor;
		// Turns 15 degrees per client tick while the tank is not empty, wrapped into 0..360;
		// lastRotor holds the previous tick's angle.
		if(te.tank.getFill() > 0) te.rotor = (te.rotor + 15F) % 360F;
	}

	@Override
	public boolean hasPermission(Player player) {
		// Squared distance from the block centre, so only players within 16 blocks may send
		// settings.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// A missing priority reads as -1, and any index outside VALUES passes false for the
		// priority so it stays unchanged; rate and pressure apply only when their keys are
		// present, and setControlSettings clamps them.
		int p = data.getIntOr("priority", -1);
		setControlSettings(data.contains("rate"), data.getIntOr("rate", rate), data.contains("pressure"), data.getIntOr("pressure", pressure),
				p >= 0 && p < ConnectionPriority.VALUES.length, p >= 0 && p < ConnectionPriority.VALUES.length ? ConnectionPriority.VALUES[p] : null);
	}
}
