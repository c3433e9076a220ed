/*
 * Absorbed neutrons build up in neutrons. Each tick that count becomes lastNeutrons and is reset,
 * and castRay gets 1 + lastNeutrons. Heat and progress are then updated from it. Past MAX_HEAT the
 * block becomes fire, and at MAX_PROGRESS it becomes drilled graphite. Only heat and progress are
 * saved.
 */
package com.selnera.tileentity.machine.pile;

import com.selnera.blockentity.machine.pile.PileBaseBlockEntity;
import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.handler.neutron.PileNeutronReceiver;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Uranium fuel in the graphite pile. Each neutron that reaches it splits an atom: it heats up and
 * sends more neutrons out. Spent after 50,000 splits; past 1,000 degrees the graphite catches fire.
 */
public class TileEntityPileFuel extends PileBaseBlockEntity implements PileNeutronReceiver {

	public static final int MAX_PROGRESS = 50_000;
	public static final int MAX_HEAT = 1_000;

	public int heat;
	public int progress;
	protected int neutrons;
	public int lastNeutrons;

	public TileEntityPileFuel(BlockPos pos, BlockState state) {
		this(ModNuclearMiscBlockEntities.PILE_FUEL.get(), pos, state);
	}

	protected TileEntityPileFuel(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileFuel te) {
		te.tickServer();
	}

	@Override
	public void tickServer() {
		// Neutrons that arrive between ticks are counted on the next tick, which makes the chain
		// reaction lag one tick.
		lastNeutrons = neutrons;
		neutrons = 0;
		// One neutron of its own comes from spontaneous fission.
		castRay(1 + lastNeutrons);
		// For example, heat 200 with 40 neutrons gives 200 + 10 − 1 − 2 = 207. The divisions are
		// integer divisions, and the result never goes below 0. Heat holds steady when
		// lastNeutrons / 4 − 1 equals heat / 100.
		heat = Math.max(0, heat + lastNeutrons / 4 - 1 - heat / 100);
		progress += lastNeutrons;
		// Heat is checked before progress, so fire wins when both limits are passed. The return
		// skips setChanged because the block is replaced.
		if(heat > MAX_HEAT) {
			level.setBlockAndUpdate(worldPosition, Blocks.FIRE.defaultBlockState());
			return;
		}
		if(progress >= MAX_PROGRESS) {
			level.setBlockAndUpdate(worldPosition, ModNuclearMiscBlocks.BLOCK_GRAPHITE_DRILLED.get().defaultBlockState());
			return;
		}
		setChanged();
	}

	@Override
	public void absorbNeutrons(int amount) {
		// The neutron counts are not saved, so they start from zero after a reload.
		neutrons += amount;
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		DataOut out = new DataOut(output);
		out.putInt("heat", heat);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		DataIn in = new DataIn(input);
		heat = in.getIntOr("heat", 0);
		progress = in.getIntOr("progress", 0);
	}
}
