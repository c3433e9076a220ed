/*
 * Sets a rod's target level from the column heat, using one of three curves between two heat
 * points and two level percentages. Settings change by step, by bulk set, or by cycling or setting
 * the function. Each change marks the block dirty, and values are clamped on every write and on
 * load. data() adds the function and rounded settings at indices 11-15 on top of the parent's
 * synced values.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared automatic rod-control behaviour: a selectable function maps the column
 * heat to a target rod level.
 */
abstract class HbmRbmkAutomaticControlBlockEntity extends HbmRbmkComponentBlockEntity {
	/**
	 * Function 1 is quadratic and flat near the lower heat point. Function 2 is quadratic and flat
	 * near the upper heat point. Any other value is linear.
	 */
	private int function;
	private double levelLower;
	private double levelUpper;
	private double heatLower;
	private double heatUpper;

	protected HbmRbmkAutomaticControlBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int mode) {
		super(type, pos, state, mode);
	}

	void automaticControlTick(Level level, BlockPos pos) {
		// Heat below the range gives the lower level and heat above it gives the upper level.
		// Equal heat points also give the upper level. Inside the range, the curves interpolate
		// from the lower heat point even when it is the larger of the two. For example, with
		// levels 20-80, heats 100-300 and heat 250, the fraction is 0.75. That gives 65 for
		// linear, 53.75 for function 1 and 76.25 for function 2.
		double lower = Math.min(heatLower, heatUpper);
		double upper = Math.max(heatLower, heatUpper);
		double wanted;
		if (heat < lower) {
			wanted = levelLower;
		} else if (heat > upper) {
			wanted = levelUpper;
		} else if (Math.abs(heatUpper - heatLower) < 1.0E-9) {
			wanted = levelUpper;
		} else {
			double fraction = (heat - heatLower) / (heatUpper - heatLower);
			wanted = switch (function) {
				case 1 -> (fraction * fraction) * (levelUpper - levelLower) + levelLower;
				case 2 -> Math.pow((heat - heatUpper) / (heatLower - heatUpper), 2.0) * (levelLower - levelUpper)
						+ levelUpper;
				default -> fraction * (levelUpper - levelLower) + levelLower;
			};
		}
		// Levels are percents, so 65 becomes a target of 0.65, held within 0-1.
		rodTargetLevel = Math.clamp(wanted / 100.0, 0.0, 1.0);
	}

	/**
	 * Setting 0 is the upper level, 1 the lower level, 2 the upper heat and 3 the lower heat.
	 * Unknown settings change nothing and leave the block unmarked.
	 */
	void adjustSetting(int setting, double delta) {
		switch (setting) {
			case 0 -> levelUpper = Math.clamp(levelUpper + delta, 0.0, 100.0);
			case 1 -> levelLower = Math.clamp(levelLower + delta, 0.0, 100.0);
			case 2 -> heatUpper = Math.clamp(heatUpper + delta, 0.0, 9999.0);
			case 3 -> heatLower = Math.clamp(heatLower + delta, 0.0, 9999.0);
			default -> {
				return;
			}
		}
		setChanged();
	}

	void setSettings(int newLevelUpper, int newLevelLower, int newHeatUpper, int newHeatLower) {
		levelUpper = Math.clamp(newLevelUpper, 0, 100);
		levelLower = Math.clamp(newLevelLower, 0, 100);
		heatUpper = Math.clamp(newHeatUpper, 0, 9999);
		heatLower = Math.clamp(newHeatLower, 0, 9999);
		setChanged();
	}

	void cycleFunction() {
		// Steps 0 → 1 → 2 → 0.
		function = (function + 1) % 3;
		setChanged();
	}

	void setFunction(int value) {
		function = Math.clamp(value, 0, 2);
		setChanged();
	}

	@Override
	public ContainerData data() {
		ContainerData parent = super.data();
		return new ContainerData() {
			@Override
			public int get(int index) {
				// Settings are rounded half up, so 37.5 reads as 38. Indices 16, 17 and any others
				// come from the parent unchanged. getCount reports 20 values, and writes always go
				// to the parent.
				return switch (index) {
					case 11 -> function;
					case 12 -> (int) Math.round(levelUpper);
					case 13 -> (int) Math.round(levelLower);
					case 14 -> (int) Math.round(heatUpper);
					case 15 -> (int) Math.round(heatLower);
					case 16 -> parent.get(16);
					case 17 -> parent.get(17);
					default -> parent.get(index);
				};
			}

			@Override
			public void set(int index, int value) {
				parent.set(index, value);
			}

			@Override
			public int getCount() {
				return 20;
			}
		};
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// Stored values are clamped to the same ranges as live edits, so out-of-range saves load
		// within 0-100 and 0-9999.
		function = Math.clamp(tag.getInt("Function"), 0, 2);
		levelLower = Math.clamp(tag.getDouble("LevelLower"), 0.0, 100.0);
		levelUpper = Math.clamp(tag.getDouble("LevelUpper"), 0.0, 100.0);
		heatLower = Math.clamp(tag.getDouble("HeatLower"), 0.0, 9999.0);
		heatUpper = Math.clamp(tag.getDouble("HeatUpper"), 0.0, 9999.0);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putInt("Function", function);
		tag.putDouble("LevelLower", levelLower);
		tag.putDouble("LevelUpper", levelUpper);
		tag.putDouble("HeatLower", heatLower);
		tag.putDouble("HeatUpper", heatUpper);
	}
}
