/*
 * Every 5 to 10 ticks while holding metal, it offers all of it to the acceptor directly below.
 * Only if that refuses does it hand the metal to one horizontal neighbour, in shuffled order.
 * lastFlow records the side used last and pushes its reverse to the end of the next order; it is
 * cleared once the channel runs empty.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.selnera.api.block.ICrucibleAcceptor;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Foundry channel: holds up to two ingots of molten metal and every few ticks passes it on, first
 * down into a casting block below, else sideways into a neighbour that takes it, trying the way it
 * came from last.
 */
public class TileEntityFoundryChannel extends TileEntityFoundryBase {

	private static final ForgeDirection[] SIDES = {ForgeDirection.NORTH, ForgeDirection.SOUTH, ForgeDirection.EAST, ForgeDirection.WEST};

	public int nextUpdate;
	/** The direction metal left through last; it will not flow straight back. */
	public ForgeDirection lastFlow = ForgeDirection.UNKNOWN;

	public TileEntityFoundryChannel(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FOUNDRY_CHANNEL.get(), pos, state);
	}

	@Override
	public int getCapacity() {
		// Two ingots' worth; standardCheck refuses more once this is reached.
		return MaterialShapes.INGOT.quantity * 2;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFoundryChannel te) {
		if(te.type != null && te.amount > 0 && --te.nextUpdate <= 0) {
			// nextInt(6) + 5 gives a delay of 5 to 10 ticks.
			te.nextUpdate = level.getRandom().nextInt(6) + 5;
			if(!te.pourDown(level, pos)) te.flowSideways(level, pos);
		}
		// With no metal left, the direction memory is cleared, so a new batch starts in a fully
		// random order.
		if(te.amount <= 0) te.lastFlow = ForgeDirection.UNKNOWN;
		// Also clears type once a pour or flow has emptied the channel, since neither does that
		// itself.
		te.syncContents();
	}

	private boolean pourDown(Level level, BlockPos pos) {
		BlockPos below = pos.below();
		ICrucibleAcceptor acceptor = acceptorAt(level, below);
		Mats.MaterialStack stack = new Mats.MaterialStack(type, amount);
		// Channels below are skipped, so channels only hand metal sideways to each other.
		if(acceptor == null || acceptor instanceof TileEntityFoundryChannel
				|| !acceptor.canAcceptPartialPour(level, below, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, ForgeDirection.UP, stack)) return false;
		Mats.MaterialStack left = acceptor.pour(level, below, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, ForgeDirection.UP, stack);
		// Whatever the target did not take stays here.
		amount = left == null ? 0 : left.amount;
		return true;
	}

	private void flowSideways(Level level, BlockPos pos) {
		List<ForgeDirection> dirs = new ArrayList<>(List.of(SIDES));
		Collections.shuffle(dirs, new java.util.Random(level.getRandom().nextLong()));
		if(lastFlow != ForgeDirection.UNKNOWN) {
			// The reverse of the last outflow goes to the end, so metal flows back only when the
			// other three sides refuse.
			dirs.remove(lastFlow.getOpposite());
			dirs.add(lastFlow.getOpposite());
		}
		for(ForgeDirection dir : dirs) {
			BlockPos next = pos.offset(dir.offsetX, 0, dir.offsetZ);
			ICrucibleAcceptor acceptor = acceptorAt(level, next);
			Mats.MaterialStack stack = new Mats.MaterialStack(type, amount);
			if(acceptor == null || !acceptor.canAcceptPartialFlow(level, next, dir, stack)) continue;
			Mats.MaterialStack left = acceptor.flow(level, next, dir, stack);
			amount = left == null ? 0 : left.amount;
			lastFlow = dir;
			// Only one neighbour is served per update.
			return;
		}
	}

	@Override
	public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		// Accepts metal only through its four horizontal sides on this path.
		return side != ForgeDirection.UP && side != ForgeDirection.DOWN && standardCheck(stack);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Stored by ordinal; loadData maps it back and defaults to UNKNOWN.
		out.putInt("lastFlow", lastFlow.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		lastFlow = ForgeDirection.getOrientation(in.getIntOr("lastFlow", ForgeDirection.UNKNOWN.ordinal()));
	}
}
