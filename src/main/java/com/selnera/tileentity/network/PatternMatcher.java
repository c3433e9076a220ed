package com.selnera.tileentity.network;

import com.mojang.serialization.Codec;
import com.selnera.module.ModulePatternMatcher;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The filter modes of a row of ghost filter slots: {@link ModulePatternMatcher#EXACT} wants the
 * same item with the same components, {@link #ITEM} only the same item.
 */
public class PatternMatcher {

	public static final String ITEM = "item";

	public final String[] modes;

	public PatternMatcher(int slots) {
		modes = new String[slots];
	}

	/** Sets a new filter's mode: exact for a filter, none for an emptied slot. */
	public void initPatternStandard(Level level, ItemStack filter, int slot) {
		modes[slot] = filter.isEmpty() ? null : ModulePatternMatcher.EXACT;
	}

	/** Switches a filter between exact and item-only. */
	public void nextMode(int slot) {
		modes[slot] = ModulePatternMatcher.EXACT.equals(modes[slot]) ? ITEM : ModulePatternMatcher.EXACT;
	}

	public boolean isValidForFilter(ItemStack filter, int slot, ItemStack candidate) {
		return ModulePatternMatcher.matches(modes[slot] == null ? ModulePatternMatcher.EXACT : modes[slot], filter, candidate);
	}

	public void save(DataOut out) {
		List<String> list = new ArrayList<>(modes.length);
		for(String mode : modes) list.add(mode == null ? "" : mode);
		out.store("modes", Codec.STRING.listOf(), list);
	}

	public void load(DataIn in) {
		Arrays.fill(modes, null);
		List<String> list = in.read("modes", Codec.STRING.listOf()).orElse(List.of());
		for(int i = 0; i < Math.min(list.size(), modes.length); i++) modes[i] = list.get(i).isEmpty() ? null : list.get(i);
	}
}
