package com.selnera.api.block;

import com.selnera.inventory.material.Mats;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Pour and flow are two paths: each has a check and a forced transfer that returns whatever the
 * acceptor did not take.
 */
public interface ICrucibleAcceptor {
	/** Pour. Tells the acceptor if enough of the stream falls onto its entry point for a transfer to succeed */
	boolean canAcceptPartialPour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack);
	/** Pour. Forcefully transfer the stream. Expects the acceptor to refuse transfer if the material isnt appropriate. Return the stack that remains. */
	Mats.MaterialStack pour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack);
	/** Flow. If the acceptor is in the path of a flow, should it let the material flow onto it */
	boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack);
	/** Flow. Forcefully take the flow into the acceptor. Expects the acceptor to refuse transfer if the material isnt appropriate. Return the stack that remains. */
	Mats.MaterialStack flow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack);
}
