/*
 * Holds the compressor's tanks and power and runs its processing each server tick. It has an input
 * tank and an output tank of 16000 units each, each with a type string and a pressure, plus a
 * power store of up to 100000. Energy and fluid arrive through receiveEnergy and acceptFluid.
 * While it can pay 2500 power per tick, tick turns input into output batch by batch, and every 20
 * ticks it passes itself to HbmFluidNetwork.push. drainFluid takes from the output tank only.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmCompressorBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
	/**
	 * An empty string means the tank holds nothing; the type stays until the tank empties.
	 */
	private String input = "";
	private String output = "";
	private int inAmount;
	private int outAmount;
	/**
	 * Chooses the recipe in tick together with the input type.
	 */
	private int inPressure;
	private int outPressure;
	/**
	 * Ticks of unbroken work on the current batch.
	 */
	private int progress;
	private long power;

	public HbmCompressorBlockEntity(BlockPos position, BlockState state) {
		super(HbmBlockEntities.COMPRESSOR.get(), position, state);
	}

	/**
	 * Negative offers count as zero, and intake is capped at 100000: with 99000 stored, an offer
	 * of 5000 returns 1000.
	 */
	@Override public long receiveEnergy(long amount) { long accepted = Math.min(Math.max(0L, amount), 100000L - power); power += accepted; return accepted; }
	/**
	 * Fills only an empty input tank or one of the same type: with 15500 stored, 1000 offered
	 * returns 500.
	 */
	@Override public int acceptFluid(String type, int amount) { if (!input.isEmpty() && !input.equals(type)) return 0; int accepted = Math.min(Math.max(0, amount), 16000 - inAmount); if (accepted > 0) { input = type; inAmount += accepted; setChanged(); } return accepted; }
	/**
	 * Emptying the output clears its type so that a different product can go in.
	 */
	@Override public int drainFluid(String type, int amount) { if (!output.equals(type)) return 0; int drained = Math.min(Math.max(0, amount), outAmount); outAmount -= drained; if (outAmount == 0) output = ""; return drained; }
	/**
	 * Reports the output tank while it holds anything and the input tank otherwise; fluidAmount
	 * follows the same rule.
	 */
	@Override public String fluidType() { return outAmount > 0 ? output : input; }
	@Override public int fluidAmount() { return outAmount > 0 ? outAmount : inAmount; }
	@Override public int fluidCapacity() { return 16000; }

	/**
	 * Petroleum at pressure 1 takes 20 ticks and 50000 power to turn 2000 petroleum into 1000 lpg.
	 * Blood at pressure 3 takes 200 ticks to turn 1000 blood into 250 heavyoil. Otherwise the
	 * fluid stays the same, its pressure rises by one, and a batch moves 1000, or 2000 for
	 * petroleum. A batch lasts 100 ticks, 50 for types containing perfluoro, 200 for blood or 20
	 * for petroleum.
	 */
	public static void tick(Level level, BlockPos position, BlockState state, HbmCompressorBlockEntity blockEntity) {
		int needed = blockEntity.input.equals("blood") && blockEntity.inPressure == 3 ? 1000
			: blockEntity.input.equals("petroleum") ? 2000 : 1000;
		int duration = blockEntity.input.equals("blood") ? 200 : blockEntity.input.contains("perfluoro") ? 50 : blockEntity.input.equals("petroleum") ? 20 : 100;
		String produced = blockEntity.input.equals("petroleum") && blockEntity.inPressure == 1 ? "lpg"
			: blockEntity.input.equals("blood") && blockEntity.inPressure == 3 ? "heavyoil"
			: blockEntity.input.equals("perfluoromethyl") && blockEntity.inPressure == 1 ? "perfluoromethyl_cold" : blockEntity.input;
		int amount = blockEntity.input.equals("petroleum") && blockEntity.inPressure == 1 ? 1000 : blockEntity.input.equals("blood") && blockEntity.inPressure == 3 ? 250 : needed;
		// Any unmet condition resets progress to zero, so a batch that runs short of power, input
		// or output room starts over.
		if (blockEntity.input.isEmpty() || blockEntity.inAmount < needed || blockEntity.outAmount + amount > 16000 || !(blockEntity.output.isEmpty() || blockEntity.output.equals(produced)) || blockEntity.power < 2500L) {
			blockEntity.progress = 0;
		} else {
			blockEntity.power -= 2500L;
			blockEntity.progress += 1;
			if (blockEntity.progress >= duration) {
				blockEntity.progress = 0; blockEntity.inAmount -= needed; blockEntity.output = produced; blockEntity.outAmount += amount;
				// Pressure rises only when the fluid is unchanged; a converted product starts at
				// 0.
				blockEntity.outPressure = produced.equals(blockEntity.input) ? blockEntity.inPressure + 1 : 0;
				// When the input runs dry, its pressure takes the output's value, so the next
				// fluid accepted is processed at that pressure.
				if (blockEntity.inAmount == 0) { blockEntity.input = ""; blockEntity.inPressure = blockEntity.outPressure; }
			}
		}
		if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) HbmFluidNetwork.push(serverLevel, position, blockEntity);
		// Marked changed every tick, so power and progress are saved even when no batch finishes.
		blockEntity.setChanged();
	}

	/**
	 * Missing keys read back as empty or zero, so a fresh tag gives an idle, empty machine.
	 */
	@Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); input = tag.getString("Input"); output = tag.getString("Output"); inAmount = tag.getInt("In"); outAmount = tag.getInt("Out"); inPressure = tag.getInt("InPressure"); outPressure = tag.getInt("OutPressure"); progress = tag.getInt("Progress"); power = tag.getLong("Power"); }
	@Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putString("Input", input); tag.putString("Output", output); tag.putInt("In", inAmount); tag.putInt("Out", outAmount); tag.putInt("InPressure", inPressure); tag.putInt("OutPressure", outPressure); tag.putInt("Progress", progress); tag.putLong("Power", power); }
}
