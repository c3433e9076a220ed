package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.serialization.Codec;

import dev.golem.core.Ids;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The match modes of a machine's ghost filter slots. A slot matches the exact stack
 * ({@link #EXACT}), the same item whatever its data ({@link #ITEM}), or any item of a tag the
 * filter item carries ({@code #namespace:path}). Right-clicking a filter steps through them.
 */
public class MachinePatternMatcher {

	public static final String EXACT = "exact";
	public static final String ITEM = "item";

	public final String[] modes;

	public MachinePatternMatcher(int slots) {
		modes = new String[slots];
	}

	/** Picks the mode for a freshly set filter: exact where the stack carries data, else by item. */
	public void initPatternSmart(Level level, ItemStack filter, int slot) {
		if(slot < 0 || slot >= modes.length) return;
		if(filter.isEmpty()) modes[slot] = null;
		else modes[slot] = filter.getComponentsPatch().isEmpty() ? ITEM : EXACT;
	}

	/** Steps the slot's mode on: exact, by item, then each tag of the filter item, then back. */
	public void nextMode(Level level, ItemStack filter, int slot) {
		if(slot < 0 || slot >= modes.length || filter.isEmpty()) return;
		List<String> cycle = new ArrayList<>();
		cycle.add(EXACT);
		cycle.add(ITEM);
		filter.getItemHolder().tags().forEach(tag -> cycle.add("#" + tag.location()));
		int index = cycle.indexOf(modes[slot]);
		modes[slot] = cycle.get((index + 1) % cycle.size());
	}

	public boolean isValidForFilter(ItemStack filter, int slot, ItemStack candidate) {
		if(filter.isEmpty() || candidate.isEmpty()) return false;
		String mode = slot >= 0 && slot < modes.length && modes[slot] != null ? modes[slot] : EXACT;
		if(mode.startsWith("#")) return candidate.is(TagKey.<Item>create(Registries.ITEM, Ids.parse(mode.substring(1))));
		if(ITEM.equals(mode)) return ItemStack.isSameItem(filter, candidate);
		return ItemStack.isSameItemSameComponents(filter, candidate);
	}

	public void serialize(RegistryFriendlyByteBuf buf) {
		for(String mode : modes) buf.writeUtf(mode == null ? "" : mode);
	}

	public void deserialize(RegistryFriendlyByteBuf buf) {
		for(int i = 0; i < modes.length; i++) {
			String mode = buf.readUtf();
			modes[i] = mode.isEmpty() ? null : mode;
		}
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
