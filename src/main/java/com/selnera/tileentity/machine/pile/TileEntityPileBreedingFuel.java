/*
 * Absorbed neutrons add to progress. Each server tick, once progress reaches MAX_PROGRESS, the
 * block is replaced by tritium graphite. Progress is saved to disk.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Lithium in the graphite pile: 20,000 absorbed neutrons breed it into tritium. */
public class TileEntityPileBreedingFuel extends PileBaseBlockEntity implements PileNeutronReceiver {

	public static final int MAX_PROGRESS = 20_000;

	public int progress;

	public TileEntityPileBreedingFuel(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.PILE_BREEDING_FUEL.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileBreedingFuel te) {
		te.tickServer();
	}

	@Override
	public void tickServer() {
		// The check is >=, so exactly 20,000 is enough. It runs only on the tick, so neutrons
		// absorbed between ticks all count first.
		if(progress >= MAX_PROGRESS) {
			level.setBlockAndUpdate(worldPosition, ModNuclearMiscBlocks.BLOCK_GRAPHITE_TRITIUM.get().defaultBlockState());
		}
	}

	@Override
	public void absorbNeutrons(int amount) {
		// Progress has no cap and can pass MAX_PROGRESS before the next tick replaces the block.
		progress += amount;
		setChanged();
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		new DataOut(output).putInt("progress", progress);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		progress = new DataIn(input).getIntOr("progress", 0);
	}
}
