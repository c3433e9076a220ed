package com.selnera.tileentity.machine;

import com.selnera.api.block.ICrucibleAcceptor;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModFluidNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Foundry tank: stores up to four blocks of one molten material. Joined tanks act as one: metal
 * sinks into the tank below and levels out with the tanks beside it. Outlets on its sides drain it.
 */
public class TileEntityFoundryTank extends TileEntityFoundryBase {

	private static final ForgeDirection[] SIDES = {ForgeDirection.NORTH, ForgeDirection.SOUTH, ForgeDirection.EAST, ForgeDirection.WEST};

	public TileEntityFoundryTank(BlockPos pos, BlockState state) {
		super(ModFluidNetBlockEntities.FOUNDRY_TANK.get(), pos, state);
	}

	@Override
	public int getCapacity() {
		return MaterialShapes.BLOCK.quantity * 4;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFoundryTank te) {
		if(te.type != null && te.amount > 0 && (level.getGameTime() + pos.asLong()) % 5 == 0) {
			te.sink(level, pos);
			te.level(level, pos);
			te.drain(level, pos);
		}
		te.syncContents();
	}

	private boolean joins(TileEntityFoundryTank other) {
		return other.type == null || other.amount <= 0 || other.type == type;
	}

	/** Lets the metal run down into the tank below. */
	private void sink(Level level, BlockPos pos) {
		if(!(level.getBlockEntity(pos.below()) instanceof TileEntityFoundryTank below) || !joins(below)) return;
		int moved = Math.min(amount, below.getCapacity() - below.amount);
		if(moved <= 0) return;
		below.type = type;
		below.amount += moved;
		amount -= moved;
	}

	/** Evens the level out with the tanks beside it. */
	private void level(Level level, BlockPos pos) {
		for(ForgeDirection dir : SIDES) {
			if(amount <= 1) return;
			if(!(level.getBlockEntity(pos.offset(dir.offsetX, 0, dir.offsetZ)) instanceof TileEntityFoundryTank side) || !joins(side)) continue;
			int moved = Math.min((amount - side.amount) / 2, side.getCapacity() - side.amount);
			if(moved <= 0) continue;
			side.type = type;
			side.amount += moved;
			amount -= moved;
		}
	}

	/** Pushes metal into the outlets facing away from its sides. */
	private void drain(Level level, BlockPos pos) {
		for(ForgeDirection dir : SIDES) {
			if(amount <= 0) return;
			BlockPos next = pos.offset(dir.offsetX, 0, dir.offsetZ);
			if(!(level.getBlockEntity(next) instanceof TileEntityFoundryOutlet outlet)) continue;
			ICrucibleAcceptor acceptor = outlet;
			Mats.MaterialStack stack = new Mats.MaterialStack(type, Math.min(amount, MaterialShapes.INGOT.quantity));
			if(!acceptor.canAcceptPartialFlow(level, next, dir, stack)) continue;
			int offered = stack.amount;
			Mats.MaterialStack left = acceptor.flow(level, next, dir, stack);
			amount -= offered - (left == null ? 0 : left.amount);
		}
	}

	@Override
	public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		return side != ForgeDirection.UP && standardCheck(stack);
	}
}
