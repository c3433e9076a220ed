/*
 * Shapeless crafting recipe whose ingredients each carry an input-state rule, keyed by their
 * position in the ingredient list. The constructor binds each rule (STRICT by default) to its
 * ingredient, records the single RESULT carrier and checks the result against it. At use, pick
 * assigns occupied slots to the bound ingredients through StackedContents. assemble,
 * getRemainingItems and permitsInputStates reuse that assignment to learn which stack serves which
 * ingredient. permitsInputStates takes shorter paths for single-ingredient, simple or unchanged
 * grids before its full per-stack check.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.util.DataCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.TransmuteRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Shapeless crafting recipe with per-ingredient {@link InputStateRule}s. Grid slots are assigned to ingredients
 * one to one, and the assembled result is transmuted from whichever input stack the
 * {@link InputStateRule.Preservation#RESULT carrier} ingredient was served by.
 */
public final class StateShapelessRecipe extends HbmNormalCraftingRecipe {

	/**
	 * listOf(1, 9) bounds the ingredient count, which keeps every index a single digit from 0 to 8
	 * for the input_state keys.
	 */
	private static final MapCodec<Definition> DEFINITION_CODEC = DataCodecs.recipe(
			RecordCodecBuilder.mapCodec(i -> i.group(
					Recipe.CommonInfo.MAP_CODEC.forGetter(Definition::commonInfo),
					CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(Definition::bookInfo),
					Ingredient.CODEC.listOf(1, 9).fieldOf("ingredients").forGetter(Definition::ingredients),
					ItemStackTemplate.CODEC.fieldOf("result").forGetter(Definition::result),
					Codec.unboundedMap(Codec.STRING, InputStateRule.CODEC).optionalFieldOf("input_state", Map.of()).forGetter(Definition::inputState)
			).apply(i, Definition::new)));

	/**
	 * Decoding runs the validating constructor through decode; encoding writes the stored raw
	 * fields back.
	 */
	public static final MapCodec<StateShapelessRecipe> MAP_CODEC = DEFINITION_CODEC.flatXmap(
			StateShapelessRecipe::decode,
			recipe -> DataResult.success(new Definition(recipe.commonInfo, recipe.bookInfo, recipe.ingredients, recipe.result, recipe.inputState)));

	public static final StreamCodec<RegistryFriendlyByteBuf, StateShapelessRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec());

	public static final RecipeSerializer<StateShapelessRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	private final List<Ingredient> ingredients;
	private final ItemStackTemplate result;
	private final Map<String, InputStateRule> inputState;
	/**
	 * One bound per ingredient, in the same order as ingredients.
	 */
	private final List<InputStateRule.Bound> inputs;
	/**
	 * Index into inputs of the RESULT carrier, or -1 without one.
	 */
	private final int carrier;
	// True when no ingredient is custom, has matchers or returns a remainder, so matching can delegate to vanilla
	private final boolean simple;

	private StateShapelessRecipe(Definition definition) {
		super(definition.commonInfo, definition.bookInfo);
		ingredients = List.copyOf(definition.ingredients);
		result = definition.result;
		inputState = Map.copyOf(definition.inputState);
		for (String key : inputState.keySet()) {
			// Keys must be single digits below '0' + size: with three ingredients, only "0", "1"
			// and "2" pass.
			if (key.length() != 1 || key.charAt(0) < '0' || key.charAt(0) >= '0' + ingredients.size()) {
				throw new IllegalArgumentException("input_state references undefined ingredient index '" + key + "'");
			}
		}
		List<InputStateRule.Bound> compiled = new ArrayList<>();
		int resultCarrier = -1;
		for (int index = 0; index < ingredients.size(); index++) {
			// Ingredients without a key get InputStateRule.STRICT.
			InputStateRule.Bound bound = inputState.getOrDefault(String.valueOf(index), InputStateRule.STRICT).bind(ingredients.get(index));
			compiled.add(bound);
			// At most one ingredient may carry into the result
			if (bound.preserve() == InputStateRule.Preservation.RESULT) {
				if (resultCarrier != -1) throw new IllegalArgumentException("input_state result preservation requires exactly one carrier");
				resultCarrier = index;
			}
		}
		inputs = List.copyOf(compiled);
		carrier = resultCarrier;
		simple = inputs.stream().allMatch(bound -> bound.ingredient().getCustomIngredient() == null && bound.matchers().isEmpty() && bound.preserve() != InputStateRule.Preservation.REMAINDER);
		if (carrier != -1) {
			// Validate the result against the carrier's rule
			InputStateRule.Bound bound = inputs.get(carrier);
			String error = new InputStateRule(bound.matchers(), bound.preserve()).resultError(result);
			if (error != null) throw new IllegalArgumentException(error);
		}
	}

	/** @return the carrier ingredient, or null without a carrier. */
	@Override
	public @Nullable Ingredient resultCarrier() {
		// createPlacementInfo lists placement ingredients in the order of inputs, so the carrier
		// index selects the carrier's placement ingredient.
		return carrier < 0 ? null : placementInfo().ingredients().get(carrier);
	}

	private static DataResult<StateShapelessRecipe> decode(Definition definition) {
		try {
			return DataResult.success(new StateShapelessRecipe(definition));
		} catch (IllegalArgumentException error) {
			// Validation failures become a DataResult error with the same message, so the recipe
			// fails to decode rather than throwing.
			return DataResult.error(error::getMessage);
		}
	}

	/** Assigns grid slots to ingredients. With {@code selected} non-null it collects the matched stacks, in ingredient order. */
	private boolean pick(CraftingInput input, @Nullable List<ItemStack> selected) {
		// The number of occupied slots must equal the ingredient count before any assignment is
		// tried.
		if (input.ingredientCount() != inputs.size()) return false;
		StackedContents<ItemStack> contents = new StackedContents<>();
		for (ItemStack stack : input.items()) {
			// Each occupied slot counts as one unit whatever its stack size, matching the one unit
			// asked per ingredient below.
			if (!stack.isEmpty()) contents.account(stack, 1);
		}
		return contents.tryPick(inputs, 1, selected == null ? null : selected::add);
	}

	@Override
	protected boolean matchesInput(CraftingInput input, Level level) {
		// Only the ingredient count is checked here; which stack serves which ingredient is not
		// decided by this method.
		return input.ingredientCount() == inputs.size();
	}

	@Override
	public ItemStack assemble(CraftingInput input) {
		// Unchanged inputs, or no carrier, produce a fresh result without running the assignment.
		if (carrier == -1 || !RecipeInputState.hasChangedInputs(input)) return result.create();
		List<ItemStack> selected = new ArrayList<>(inputs.size());
		if (!pick(input, selected)) return ItemStack.EMPTY;
		// selected follows ingredient order, so the carrier index picks the stack that served the
		// carrier ingredient, and its components are copied onto the result.
		return TransmuteRecipe.createWithOriginalComponents(result, selected.get(carrier));
	}

	public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		List<ItemStack> selected = new ArrayList<>(inputs.size());
		// Remainders are only defined for a matched grid
		if (!pick(input, selected)) throw new IllegalStateException("Cannot return remainders for an unmatched grid");
		NonNullList<ItemStack> left = NonNullList.withSize(input.size(), ItemStack.EMPTY);
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (stack.isEmpty()) continue;
			// indexOf finds the ingredient this stack was assigned to. Clearing that entry
			// afterwards means a later slot cannot resolve to the same ingredient.
			int index = selected.indexOf(stack);
			InputStateRule.Bound bound = inputs.get(index);
			left.set(slot, RecipeInputState.craftingRemainder(bound.ingredient(), stack, bound.matchers()));
			selected.set(index, ItemStack.EMPTY);
		}
		return left;
	}

	@Override
	public boolean permitsInputStates(CraftingInput input, @Nullable ItemStack output, boolean returnsRemainders) {
		if (input.ingredientCount() != inputs.size()) return false;
		boolean changed = RecipeInputState.hasChangedInputs(input);
		// A single ingredient is checked directly against slot 0, without an assignment.
		if (inputs.size() == 1) {
			ItemStack stack = input.getItem(0);
			InputStateRule.Bound bound = inputs.getFirst();
			if (!bound.acceptsItem(stack)) return false;
			// For an unchanged input with remainders returned, acceptsItem alone decides.
			if (!changed && returnsRemainders) return true;
			// Without a supplied output, derive it from the carrier stack
			if (bound.preserve() == InputStateRule.Preservation.RESULT && output == null) {
				output = TransmuteRecipe.createWithOriginalComponents(result, stack);
			}
			return bound.permitsMatched(stack, output == null ? ItemStack.EMPTY : output, returnsRemainders);
		}
		// Unchanged inputs of a simple recipe match like vanilla
		if (simple && !changed) return input.stackedContents().canCraft(ingredients, null);
		// When remainders are returned and either nothing changed or no result carries state, only
		// a feasible assignment is required.
		if (returnsRemainders && (!changed || carrier == -1)) return pick(input, null);
		// Check each picked stack against its ingredient's rule
		List<ItemStack> selected = new ArrayList<>(inputs.size());
		if (!pick(input, selected)) return false;
		for (int index = 0; index < inputs.size(); index++) {
			ItemStack stack = selected.get(index);
			InputStateRule.Bound bound = inputs.get(index);
			// Ingredients are visited in index order, so those before the carrier see
			// ItemStack.EMPTY as output when none was supplied.
			if (bound.preserve() == InputStateRule.Preservation.RESULT && output == null) {
				output = TransmuteRecipe.createWithOriginalComponents(result, stack);
			}
			if (!bound.permitsMatched(stack, output == null ? ItemStack.EMPTY : output, returnsRemainders)) return false;
		}
		return true;
	}

	protected PlacementInfo createPlacementInfo() {
		// One placement ingredient per bound, in ingredient order; resultCarrier relies on this
		// order.
		return PlacementInfo.create(inputs.stream().map(InputStateRule.Bound::placementIngredient).toList());
	}

	@Override
	public List<RecipeDisplay> display() {
		// Lists each bound's display in ingredient order, with the crafting table as the station.
		return List.of(new ShapelessCraftingRecipeDisplay(
				inputs.stream().map(InputStateRule.Bound::display).toList(),
				new SlotDisplay.ItemStackSlotDisplay(result),
				new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)
		));
	}

	@Override
	public RecipeSerializer<StateShapelessRecipe> getSerializer() {
		return SERIALIZER;
	}

	// Codec form, keeping the raw ingredient data for encoding
	private record Definition(
			Recipe.CommonInfo commonInfo,
			CraftingRecipe.CraftingBookInfo bookInfo,
			List<Ingredient> ingredients,
			ItemStackTemplate result,
			Map<String, InputStateRule> inputState) {
	}
}
