package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ItemFluidTank;

import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Additional ingredient forms a recipe can state: the exact stack, the cold ingredient, the
 * alternation and the fluid-in-item.
 */
public final class RecipeIngredients {

	private RecipeIngredients() {}

	/**
	 * An item stated together with its {@link ItemData}; a stack matches only if its item and data
	 * equal the stack the data produces.
	 */
	public static final class Exact extends RecipesCommon.ComparableStack {
		public final ItemData data;

		public Exact(Item item, int count, ItemData data) {
			super(item, count);
			this.data = data;
		}

		// the stack to compare against, built lazily once
		private volatile ItemStack match;

		/**
		 * Reading the volatile field once into a local keeps the check and return consistent;
		 * concurrent first calls may each build the stack, which only repeats identical work.
		 */
		private ItemStack match() {
			ItemStack ready = match;
			if (ready == null) {
				// The match stack has a count of one; the required count is checked separately
				// against stacksize.
				match = ready = data.apply(new ItemStack(item));
			}
			return ready;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			// The item check comes first and cheaply rejects most stacks before the data
			// comparison.
			if (stack.isEmpty() || stack.getItem() != item) return false;
			// Extra components on the stack that the match stack lacks also fail this comparison.
			if (!ItemStacks.sameItemAndData(match(), stack)) return false;
			return ignoreSize || stack.getCount() >= stacksize;
		}

		@Override
		public List<ItemStack> getDisplayStacks() { return List.of(ItemStacks.copyWithCount(match(), stacksize)); }
	}

	/**
	 * An item that matches only while it carries no waste heat.
	 */
	public static final class Cold extends RecipesCommon.AStack {
		public final Item item;

		public Cold(Item item, int count) {
			this.item = item;
			this.stacksize = count;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			if (stack.isEmpty() || stack.getItem() != item) return false;
			// Any waste heat rejects the stack regardless of count.
			if (ModDataComponents.hasWasteHot(stack)) return false;
			return ignoreSize || stack.getCount() >= stacksize;
		}

		@Override
		public List<ItemStack> getDisplayStacks() { return List.of(new ItemStack(item, stacksize)); }
	}

	/**
	 * An ingredient slot that accepts any of several choices.
	 */
	public static final class AnyOf extends RecipesCommon.AStack {
		public final List<RecipesCommon.AStack> choices;

		public AnyOf(List<RecipesCommon.AStack> choices, int count) {
			// The choices are copied, so later changes to the caller's list do not affect this
			// ingredient.
			this.choices = List.copyOf(choices);
			this.stacksize = count;
		}

		/**
		 * The slot's own count is not checked here; each choice checks its own count, so a
		 * choice's count, not the slot's, decides when size matters.
		 */
		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			// each choice applies its own matching rule
			for (RecipesCommon.AStack choice : choices) {
				if (choice.matchesRecipe(stack, ignoreSize)) return true;
			}
			return false;
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			List<ItemStack> out = new ArrayList<>();
			// Choices with several display stacks contribute all of them, in choice order.
			for (RecipesCommon.AStack choice : choices) out.addAll(choice.getDisplayStacks());
			return out;
		}
	}

	/**
	 * An item that matches only while it holds the given fluid type.
	 */
	public static final class FluidItem extends RecipesCommon.AStack {
		public final Item item;
		public final FluidType fluid;

		public FluidItem(Item item, FluidType fluid, int count) {
			this.item = item;
			this.fluid = fluid;
			this.stacksize = count;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			if (stack.isEmpty() || stack.getItem() != item) return false;
			// Only the type is compared; the fluid amount in the item is not checked.
			if (ItemFluidTank.getType(stack) != fluid) return false;
			return ignoreSize || stack.getCount() >= stacksize;
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			// fluid tanks are shown filled to capacity with the fluid
			if (item instanceof ItemFluidTank tank) {
				// The filled tank is copied to the stated count; other items are shown without any
				// fluid.
				return List.of(ItemStacks.copyWithCount(tank.make(fluid, tank.capacity), stacksize));
			}
			return List.of(new ItemStack(item, stacksize));
		}
	}

	/**
	 * A copy of the ingredient with a new count, keeping everything else it states.
	 *
	 * @throws IllegalArgumentException for an ingredient kind not handled here
	 */
	public static RecipesCommon.AStack withCount(RecipesCommon.AStack stack, int count) {
		// Exact is checked before its superclass ComparableStack so its data is kept
		if (stack instanceof Exact exact) return new Exact(exact.item, count, exact.data);
		// Must stay after the Exact check; a plain ComparableStack carries no data to keep.
		if (stack instanceof RecipesCommon.ComparableStack comparable) {
			return new RecipesCommon.ComparableStack(comparable.item, count);
		}
		if (stack instanceof RecipesCommon.TagStack tag) return new RecipesCommon.TagStack(tag.tag, count);
		if (stack instanceof RecipesCommon.MaterialStack material) {
			return new RecipesCommon.MaterialStack(material.material, material.shape, count);
		}
		if (stack instanceof Cold cold) return new Cold(cold.item, count);
		// The choices are passed as they are, so only the slot's count changes, not the choices'
		// own counts.
		if (stack instanceof AnyOf any) return new AnyOf(any.choices, count);
		if (stack instanceof FluidItem fluid) return new FluidItem(fluid.item, fluid.fluid, count);
		// A new ingredient kind added elsewhere must be handled here, or rescaling it fails at run
		// time.
		throw new IllegalArgumentException("cannot rescale ingredient " + stack);
	}
}
