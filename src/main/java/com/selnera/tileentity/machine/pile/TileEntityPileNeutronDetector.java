package com.selnera.tileentity.machine.pile;

import com.selnera.blockentity.machine.pile.PileBaseBlockEntity;
import com.selnera.handler.neutron.PileNeutronReceiver;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Counts the neutrons reaching it each tick; the neighbours are told when the count crosses the
 * threshold so a comparator or lamp can follow it.
 */
public class TileEntityPileNeutronDetector extends PileBaseBlockEntity implements PileNeutronReceiver {

	public int threshold = 10;
	public int lastNeutrons;
	private int neutrons;
	private boolean active;

	public TileEntityPileNeutronDetector(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.PILE_NEUTRON_DETECTOR.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileNeutronDetector te) {
		te.tickServer();
	}

	@Override
	public void tickServer() {
		lastNeutrons = neutrons;
		neutrons = 0;
		boolean now = lastNeutrons >= threshold;
		if(now != active) {
			active = now;
			level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
		}
	}

	@Override
	public void absorbNeutrons(int amount) {
		neutrons += amount;
	}
}
