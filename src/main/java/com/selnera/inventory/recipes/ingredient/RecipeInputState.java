package com.selnera.inventory.recipes.ingredient;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.recipes.crafting.CraftingInputState;
import com.selnera.items.ModDataComponents;

import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.predicates.DataComponentMatchers;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;

import org.jspecify.annotations.Nullable;

/**
 * The rules for inputs that carry state, that is data beyond their item's defaults: crafting may
 * only use such an input where its ingredient accepts that state, the state goes on to the result,
 * or the input comes back whole as a remainder.
 */
public final class RecipeInputState {

	private RecipeInputState() {}

	/** Whether {@code ingredient} takes {@code stack} with the state it carries. */
	public static boolean accepts(Ingredient ingredient, ItemStack stack) {
		if (stack.getComponentsPatch().isEmpty()) return true;
		return ingredient.getCustomIngredient() instanceof IngredientState state && state.acceptsState(stack);
	}

	/** Whether {@code ingredient} or the {@code additional} matchers take {@code stack} with its state. */
	public static boolean accepts(Ingredient ingredient, ItemStack stack, DataComponentMatchers additional) {
		return accepts(ingredient, stack) || accepts(additional, stack);
	}

	/** Whether the matchers pass {@code stack} and claim every component of its state. */
	public static boolean accepts(DataComponentMatchers matchers, ItemStack stack) {
		if (!matchers.test(stack)) return false;
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : stack.getComponentsPatch().entrySet())
			if (!claims(matchers, entry.getKey(), stack)) return false;
		return true;
	}

	private static boolean claims(DataComponentMatchers matchers, DataComponentType<?> type, ItemStack stack) {
		if (matchers.exact().asPatch().map.containsKey(type)) return true;
		for (DataComponentPredicate predicate : matchers.partial().values())
			if (predicate instanceof ComponentStatePredicate claiming && claiming.claims(type, stack)) return true;
		return false;
	}

	/** Whether crafting hands the stack back as it is, so its state survives in the remainder. */
	public static boolean preservesRemainder(ItemStack stack) {
		ItemStack remainder = stack.getCraftingRemainder();
		return !remainder.isEmpty() && remainder.is(stack.getItem());
	}

	/** Whether every component of the input's state is on the output with the same value. */
	public static boolean preservesComponents(ItemStack input, ItemStack output) {
		DataComponentPatch out = output.getComponentsPatch();
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : input.getComponentsPatch().entrySet())
			if (!entry.getValue().equals(out.map.get(entry.getKey()))) return false;
		return true;
	}

	/** Whether the stack's state holds nothing but {@code type}. */
	public static boolean only(ItemStack stack, DataComponentType<?> type) {
		for (DataComponentType<?> held : stack.getComponentsPatch().map.keySet()) if (held != type) return false;
		return true;
	}

	/** Whether any input of the grid carries state. */
	public static boolean hasChangedInputs(CraftingInput input) {
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (!stack.isEmpty() && !stack.getComponentsPatch().isEmpty()) return true;
		}
		return false;
	}

	/** Whether the recipe may use the grid's inputs with the state they carry. */
	public static boolean crafting(CraftingRecipe recipe, CraftingInput input, @Nullable ItemStack output, boolean returnsRemainders) {
		if (recipe instanceof CraftingInputState stateful) return stateful.permitsInputStates(input, output, returnsRemainders);
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (stack.isEmpty() || stack.getComponentsPatch().isEmpty()) continue;
			if (returnsRemainders && preservesRemainder(stack)) continue;
			boolean accepted = false;
			for (Ingredient ingredient : recipe.placementInfo().ingredients())
				if (ingredient.test(stack) && accepts(ingredient, stack)) accepted = true;
			if (!accepted) return false;
		}
		return true;
	}

	/** Whether the ingredient's items hold fluid, which crafting uses up with them. */
	public static boolean drainsFluid(Ingredient ingredient) {
		return ingredient.items().anyMatch(item -> item.value() instanceof IFillableItem);
	}

	/** The fluid crafting would use up with {@code input}: what it holds where its state is not accepted, else null. */
	public static @Nullable FluidStackNTM craftingFluid(Ingredient ingredient, ItemStack input, DataComponentMatchers matchers) {
		FluidStackNTM content = input.get(ModDataComponents.FLUID_CONTENT.get());
		return content == null || accepts(ingredient, input, matchers) ? null : content;
	}

	/** What a crafted input leaves behind: itself where it comes back whole, else its item's remainder. */
	public static ItemStack craftingRemainder(Ingredient ingredient, ItemStack stack, DataComponentMatchers matchers) {
		if (preservesRemainder(stack)) return stack.copyWithCount(1);
		return stack.getCraftingRemainder();
	}
}
