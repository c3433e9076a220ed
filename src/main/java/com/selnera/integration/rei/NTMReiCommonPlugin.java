/*
 * Makes REI treat this mod's item subtypes as separate entries and lets REI serialize this mod's
 * page displays. Each subtype item gets a comparator that hashes either every item component or
 * only that item's subtype data, depending on whether REI asks for an exact match.
 */
package com.selnera.integration.rei;

import com.selnera.registration.ItemSubtype;
import com.selnera.registration.Reg;

import java.util.Objects;

import me.shedaniel.rei.api.common.display.DisplaySerializerRegistry;
import me.shedaniel.rei.api.common.entry.comparison.ComparisonContext;
import me.shedaniel.rei.api.common.entry.comparison.EntryComparator;
import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;
import me.shedaniel.rei.api.common.plugins.REICommonPlugin;

import net.minecraft.world.item.ItemStack;

/**
 * Registers item comparators that tell item subtypes apart, and the page display serializer.
 */
@SuppressWarnings("UnstableApiUsage")
public class NTMReiCommonPlugin implements REICommonPlugin {

	@Override
	public void registerItemComparators(ItemComparatorRegistry registry) {
		EntryComparator<ItemStack> itemComponentComparator = EntryComparator.itemComponents();
		// Each item gets its own comparator, which captures that item's subtype to read its
		// stacks.
		Reg.visitItemSubtypes((item, subtype) -> {
			registry.register((context, stack) -> {
				if (context.isExact()) {
					return itemComponentComparator.hash(context, stack);
				} else {
					// A fuzzy match hashes only the subtype data, so stacks that differ in other
					// components still match; null data hashes to 0.
					return Objects.hashCode(subtype.getSubtypeData(stack));
				}
			}, item);
		});
	}

	@Override
	public void registerDisplaySerializer(DisplaySerializerRegistry registry) {
		registry.register(ReiPageDisplay.SERIALIZER_ID, ReiPageDisplay.SERIALIZER);
	}

}
