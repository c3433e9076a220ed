/*
 * Builds crucible smelting rows and lays each out as one input slot, the crucible as station and a
 * grid of scrap outputs. buildRecipes draws rows from three sources in turn: the shape tags of
 * each material whose smelting target is smeltable or additive, then the string-keyed tag table of
 * MaterialDistribution, then its item table. Both tag sources go through tagged, so a tag with no
 * items yields no row. The item table is added without that check.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.material.MaterialDistribution;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.Ids;
import dev.golem.core.viewer.Role;
import dev.golem.core.viewer.SlotLayout;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Crucible smelting: each smeltable material's shape forms become scrap stacks. */
public class CrucibleSmeltingHandler extends HbmRecipeCategory<CrucibleSmeltingHandler.Smelting> {

	/**
	 * One row holds the alternative stacks for the single input slot and one stack per output
	 * slot, in display order.
	 */
	public record Smelting(List<ItemStack> input, List<ItemStack> outputs) {}

	private final ItemStack crucible;

	public CrucibleSmeltingHandler(ViewerType<Smelting> type, Component title, ItemStack crucible) {
		super(type, title, crucible, "gui_nei_crucible_smelting.png");
		this.crucible = crucible;
	}

	public static List<Smelting> buildRecipes() {
		List<Smelting> rows = new ArrayList<>();
		Set<TagKey<Item>> shapeTags = new HashSet<>();

		// The check is on the material this one smelts into, and that target is also what the
		// scrap output is made of.
		for(NTMMaterial material : Mats.orderedList) {
			NTMMaterial convert = material.smeltsInto;
			if(convert.smeltable != NTMMaterial.SmeltingBehavior.SMELTABLE
					&& convert.smeltable != NTMMaterial.SmeltingBehavior.ADDITIVE) continue;

			for(MaterialShapes shape : MaterialShapes.values()) {
				if(shape.quantity <= 0) continue;
				TagKey<Item> itemTag = material.tag(shape);
				// The set spans all materials, so a tag already seen for an earlier material or
				// shape produces no second row.
				if(!shapeTags.add(itemTag)) continue;
				List<ItemStack> input = tagged(itemTag);
				if(input.isEmpty()) continue;
				// The product is formed in long so it cannot overflow int before dividing, and the
				// division truncates: quantity 9 with convOut 2 and convIn 3 gives 18 / 3 = 6.
				int amount = (int) ((long) shape.quantity * material.convOut / material.convIn);
				rows.add(new Smelting(input, List.of(ItemScraps.create(new Mats.MaterialStack(convert, amount), true))));
			}
		}

		// Extra tag and item entries from the material distribution tables.
		for(Map.Entry<String, List<Mats.MaterialStack>> entry : MaterialDistribution.tags().entrySet()) {
			// Each key is parsed into an item tag key, and a tag with no items adds no row.
			List<ItemStack> input = tagged(TagKey.create(Registries.ITEM, Ids.parse(entry.getKey())));
			if(!input.isEmpty()) rows.add(new Smelting(input, scraps(entry.getValue())));
		}
		for(Map.Entry<Item, List<Mats.MaterialStack>> entry : MaterialDistribution.items().entrySet()) {
			rows.add(new Smelting(List.of(new ItemStack(entry.getKey())), scraps(entry.getValue())));
		}

		return rows;
	}

	/** One stack for every item in the tag. */
	static List<ItemStack> tagged(TagKey<Item> tag) {
		List<ItemStack> stacks = new ArrayList<>();
		for(Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
			stacks.add(new ItemStack(holder.value()));
		}
		return stacks;
	}

	private static List<ItemStack> scraps(List<Mats.MaterialStack> stacks) {
		List<ItemStack> scraps = new ArrayList<>();
		for(Mats.MaterialStack stack : stacks) {
			scraps.add(ItemScraps.create(stack, true));
		}
		return scraps;
	}

	@Override
	public void setRecipe(SlotLayout b, Smelting r) {
		b.addSlot(Role.INPUT, 48, 24).addItemStacks(r.input());
		b.addSlot(Role.CRAFTING_STATION, 75, 42).addItemStack(this.crucible);
		// Outputs fill a grid three wide at 18 pixel spacing, so output 4 lands in column 1, row
		// 1, at x 120, y 24.
		for(int i = 0; i < r.outputs().size(); i++) {
			b.addSlot(Role.OUTPUT, 102 + (i % 3) * 18, 6 + (i / 3) * 18).addItemStack(r.outputs().get(i));
		}
	}
}
