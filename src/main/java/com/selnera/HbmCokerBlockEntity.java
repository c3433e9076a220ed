/*
 * Coker logic run each server tick: it pulls heat from an HbmHeatSource directly below, spends it
 * as progress while tank 0 holds fluid, and every 20,000 progress converts a batch into tank 1.
 * Heat, progress and a coke count are saved with the tank data.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmCokerBlockEntity extends HbmFluidProcessorBlockEntity {
	private int heat;
	private int progress;
	private int coke;

	public HbmCokerBlockEntity(BlockPos pos, BlockState state) {
		super(HbmBlockEntities.COKER.get(), pos, state, 1, 16_000, 8_000);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, HbmCokerBlockEntity be) {
		if (level.getBlockEntity(pos.below()) instanceof HbmHeatSource source) {
			// Heat is capped at 100,000, requesting at most 1,000 per tick: at 99,500 it asks for
			// 500.
			be.heat = Math.min(100_000, be.heat + source.takeHeat(Math.min(1_000, 100_000 - be.heat)));
		}
		if (be.amounts[0] > 0 && be.heat > 0) {
			// Burns 1% of heat, at least 1: heat 5,000 adds 50 progress.
			int burn = Math.max(1, be.heat / 100);
			be.heat -= burn;
			be.progress += burn;
			if (be.progress >= 20_000) {
				be.progress -= 20_000;
				// Bitumen needs 16,000 per batch and yields 1,600 output; any other fluid needs
				// 1,000 and yields 100.
				int req = be.fluidTypes[0].equals("bitumen") ? 16_000 : be.fluidTypes[0].equals("sourgas") ? 1_000 : 1_000;
				// The 20,000 progress is spent even when input or output space falls short, so
				// that cycle yields nothing.
				if (be.amounts[0] >= req && be.space(1, be.fluidTypes[0].equals("sourgas") ? "gas_coker" : "oil_coker", Math.max(10, req / 10))) {
					be.amounts[0] -= req;
					be.put(1, be.fluidTypes[0].equals("sourgas") ? "gas_coker" : "oil_coker", Math.max(10, req / 10));
					be.coke++;
				}
			}
		} else {
			// Idle cooling loses 0.1%, at least 1, stopping at 0.
			be.heat = Math.max(0, be.heat - Math.max(1, be.heat / 1000));
		}
		be.push(level, pos);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		heat = tag.getInt("Heat");
		progress = tag.getInt("Progress");
		coke = tag.getInt("Coke");
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putInt("Heat", heat);
		tag.putInt("Progress", progress);
		tag.putInt("Coke", coke);
	}
}
