/*
 * Scales a fuel's burn time and heat by a factor chosen per kind: kindOf sorts a stack into one of
 * four kinds, and that kind's ordinal indexes both factor arrays. Machines set their factors
 * through the chained setters. They then ask for adjusted values, and for tooltip lines naming
 * each factor that differs from 1.
 */
package com.selnera.tileentity.machine;

import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * How long and how hot a burner runs on each kind of fuel, relative to a vanilla furnace. Each
 * machine sets the factors it differs in.
 */
public class ModuleBurnTime {

	public enum FuelKind { LOG, WOOD, COAL, OTHER }

	/**
	 * One factor per FuelKind, indexed by ordinal, so each array's length must match the enum; a
	 * factor of 1 leaves the value as it is.
	 */
	private final double[] timeMod = {1D, 1D, 1D, 1D};
	private final double[] heatMod = {1D, 1D, 1D, 1D};

	public ModuleBurnTime setTimeMod(FuelKind kind, double mod) {
		timeMod[kind.ordinal()] = mod;
		return this;
	}

	public ModuleBurnTime setHeatMod(FuelKind kind, double mod) {
		heatMod[kind.ordinal()] = mod;
		return this;
	}

	/**
	 * The checks run in order, so a stack that passes several tests takes the first kind it
	 * matches.
	 */
	public static FuelKind kindOf(ItemStack stack) {
		if(stack.is(ItemTags.LOGS)) return FuelKind.LOG;
		if(stack.is(ItemTags.PLANKS) || stack.is(Items.STICK)) return FuelKind.WOOD;
		if(stack.is(Items.COAL) || stack.is(Items.CHARCOAL) || stack.is(Items.COAL_BLOCK)) return FuelKind.COAL;
		return FuelKind.OTHER;
	}

	/** Burn time in ticks, or 0 for anything that is no fuel. */
	public int getBurnTime(Level level, ItemStack stack) {
		int base = stack.isEmpty() ? 0 : Compat.burnDuration(level, stack);
		// The cast truncates toward zero: a base of 1600 with a factor of 1.5 gives 2400, and with
		// 0.33 it gives 528.
		return (int) (base * timeMod[kindOf(stack).ordinal()]);
	}

	public int getBurnHeat(int base, ItemStack stack) {
		return (int) (base * heatMod[kindOf(stack).ordinal()]);
	}

	public List<String> getTimeDesc() {
		return describe(timeMod, "Burn time");
	}

	public List<String> getHeatDesc() {
		return describe(heatMod, "Burn heat");
	}

	public List<String> getDesc() {
		List<String> list = getTimeDesc();
		list.addAll(getHeatDesc());
		return list;
	}

	private static List<String> describe(double[] mods, String title) {
		List<String> list = new ArrayList<>();
		for(FuelKind kind : FuelKind.values()) {
			double mod = mods[kind.ordinal()];
			if(mod == 1D) continue;
			if(list.isEmpty()) list.add(title + ":");
			// A factor of 0.75 gives -25 and a red line, and 1.2 gives +20 and a green one. Kinds
			// at exactly 1 were skipped above, and the title goes in only before the first line.
			int percent = (int) Math.round((mod - 1D) * 100D);
			list.add((percent > 0 ? "§a+" : "§c") + percent + "% §r" + kind.name().toLowerCase() + " fuel");
		}
		return list;
	}
}
