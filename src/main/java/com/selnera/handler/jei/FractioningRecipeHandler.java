/*
 * Lists each fractioning recipe from FractionRecipes as one fluid input and two fluid outputs, all
 * shown as ItemFluidIcon stacks.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.FractionRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI side of the liquid -> two-liquid recipes defined in
 * {@link FractionRecipes}. Renders fluid "icons" via {@link ItemFluidIcon}
 * since fluid stacks aren't ItemStacks.
 */
public class FractioningRecipeHandler extends JEIUniversalHandler<FractioningRecipeHandler.Entry> {

	/**
	 * One map entry: the input fluid type and the pair of fluids it splits into.
	 */
	public record Entry(FluidType input, FractionRecipes.FractionPair pair) {}

	public FractioningRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
		super(type, title, machines);
	}

	public static List<Entry> buildRecipes() {
		List<Entry> list = new ArrayList<>();
		// One entry is made per input fluid, in the map's iteration order.
		for(var e : FractionRecipes.getAll().entrySet()) {
			list.add(new Entry(e.getKey(), e.getValue()));
		}
		return list;
	}

	@Override
	protected List<List<ItemStack>> inputs(Entry r) {
		// Icons are made from the fluid types alone, so no amounts appear on either side.
		return List.of(List.of(ItemFluidIcon.make(r.input)));
	}

	@Override
	protected List<List<ItemStack>> outputs(Entry r) {
		// The left fluid fills the first output slot and the right fluid the second.
		return List.of(
				List.of(ItemFluidIcon.make(r.pair.left().type)),
				List.of(ItemFluidIcon.make(r.pair.right().type))
		);
	}
}
