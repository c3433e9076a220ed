/*
 * Shaped crafting recipe whose pattern symbols carry input-state rules. A Definition is decoded,
 * and compile crops the pattern to its ingredients, binds a rule to each filled cell (STRICT by
 * default) and records the single RESULT carrier cell. The constructor then builds the vanilla
 * ShapedRecipe from the cells' placement ingredients. At use, orientation finds whether the grid
 * matches as is or mirrored, and sourceCell maps slots to cells in that orientation. assemble,
 * getRemainingItems and permitsInputStates all reuse that mapping.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.util.DataCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.TransmuteRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * {@link ShapedRecipe} with per-symbol {@link InputStateRule}s which match,
 * preserve and return the crafting grid's input state. The vanilla base is
 * built from the rules' placement ingredients.
 * <p>
 * At most one cell carries {@link InputStateRule.Preservation#RESULT},
 * which becomes the recipe's carrier; the result is transmuted from that
 * input stack in whichever mirrored orientation the grid matched.
 */
public final class StateShapedRecipe extends ShapedRecipe implements CraftingInputState {

	/**
	 * Decodes the vanilla shaped fields plus an optional input_state map from pattern symbol to
	 * rule.
	 */
	private static final MapCodec<Definition> DEFINITION_CODEC = DataCodecs.recipe(
			RecordCodecBuilder.mapCodec(i -> i.group(
					Recipe.CommonInfo.MAP_CODEC.forGetter(Definition::commonInfo),
					CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(Definition::bookInfo),
					ShapedRecipePattern.Data.MAP_CODEC.forGetter(Definition::pattern),
					ItemStackTemplate.CODEC.fieldOf("result").forGetter(Definition::result),
					Codec.unboundedMap(Codec.STRING, InputStateRule.CODEC).optionalFieldOf("input_state", Map.of()).forGetter(Definition::inputState)
			).apply(i, Definition::new)));

	/**
	 * Decoding goes through decode, so a definition that fails compile becomes a DataResult error.
	 * Encoding writes back the raw Definition fields, not the cropped cells.
	 */
	public static final MapCodec<StateShapedRecipe> MAP_CODEC = DEFINITION_CODEC.flatXmap(
			StateShapedRecipe::decode,
			recipe -> DataResult.success(new Definition(recipe.commonInfo, recipe.bookInfo, recipe.data, recipe.result, recipe.inputState)));

	public static final StreamCodec<RegistryFriendlyByteBuf, StateShapedRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec());

	public static final RecipeSerializer<StateShapedRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	// Raw pattern data as decoded
	private final ShapedRecipePattern.Data data;
	private final ItemStackTemplate result;
	private final Map<String, InputStateRule> inputState;
	// Indexed x + y * width of the cropped pattern, null for empty cells
	private final InputStateRule.Bound[] cells;
	/**
	 * Index in cells of the RESULT carrier, or -1 when no rule preserves into the result.
	 */
	private final int carrier;
	// Number of non-empty cells
	private final int ingredientCount;

	private StateShapedRecipe(Definition definition) {
		// compile has to run before super, so its output is passed on through the second
		// constructor.
		this(definition, compile(definition));
	}

	private StateShapedRecipe(Definition definition, Compiled compiled) {
		// The vanilla base gets each cell's placement ingredient, with Optional.empty() for empty
		// cells, in the same x + y * width order as cells.
		super(definition.commonInfo, definition.bookInfo,
				new ShapedRecipePattern(compiled.pattern().width(), compiled.pattern().height(),
						Arrays.stream(compiled.cells()).map(cell -> cell == null
								? Optional.<Ingredient>empty()
								: Optional.of(cell.placementIngredient())).toList(),
						Optional.empty()),
				compiled.result());
		data = compiled.data();
		result = compiled.result();
		inputState = compiled.inputState();
		cells = compiled.cells();
		carrier = compiled.resultCarrier();
		ingredientCount = (int) Arrays.stream(compiled.cells()).filter(Objects::nonNull).count();
	}

	private static Compiled compile(Definition definition) {
		ShapedRecipePattern.Data data = definition.pattern;
		ItemStackTemplate result = definition.result;
		Map<String, InputStateRule> inputState = Map.copyOf(definition.inputState);
		// Both start at 3, one past the last index of a three-wide grid, so top still being 3
		// after the scan means no cell held a non-space symbol.
		int left = 3;
		int top = 3;
		for (int y = 0; y < data.pattern().size(); y++) {
			String row = data.pattern().get(y);
			for (int x = 0; x < row.length(); x++) {
				if (row.charAt(x) != ' ') {
					left = Math.min(left, x);
					top = Math.min(top, y);
				}
			}
		}
		if (top == 3) throw new IllegalArgumentException("pattern contains no ingredients");

		// The vanilla pattern supplies symbol validation and bounds
		ShapedRecipePattern pattern = ShapedRecipePattern.of(data.key(), data.pattern());
		// Rule keys must be one character that the key map defines; a key such as "ab", or a
		// symbol the key lacks, is rejected.
		for (String symbol : inputState.keySet()) {
			if (symbol.length() != 1 || !data.key().containsKey(symbol.charAt(0))) {
				throw new IllegalArgumentException("input_state references undefined pattern symbol '" + symbol + "'");
			}
		}
		InputStateRule.Bound[] cells = new InputStateRule.Bound[pattern.width() * pattern.height()];
		int resultCarrier = -1;
		// Crop to the ingredients' bounding box
		for (int y = 0; y < pattern.height(); y++) {
			for (int x = 0; x < pattern.width(); x++) {
				// top and left shift cropped coordinates back into the raw rows. With the
				// ingredients in the lower-right 2x2 of a 3x3 pattern, cropped (0,0) reads raw
				// (1,1).
				char symbol = data.pattern().get(y + top).charAt(x + left);
				if (symbol == ' ') continue;
				int index = x + y * pattern.width();
				// Symbols without a rule bind InputStateRule.STRICT to their key ingredient, and a
				// symbol used in several cells gets one bound per cell.
				cells[index] = inputState.getOrDefault(String.valueOf(symbol), InputStateRule.STRICT)
						.bind(data.key().get(symbol));
				// At most one cell may carry into the result
				if (cells[index].preserve() == InputStateRule.Preservation.RESULT) {
					// The count is per occurrence, so a RESULT symbol placed in two cells is
					// rejected, just as two RESULT symbols are.
					if (resultCarrier != -1) {
						throw new IllegalArgumentException("input_state result preservation requires exactly one carrier occurrence");
					}
					resultCarrier = index;
				}
			}
		}
		if (resultCarrier != -1) {
			// Validate the result against the carrier's rule
			InputStateRule.Bound bound = cells[resultCarrier];
			// A non-null message from resultError means the result template does not suit the
			// carrier's rule, and it aborts the definition.
			String error = new InputStateRule(bound.matchers(), bound.preserve()).resultError(result);
			if (error != null) throw new IllegalArgumentException(error);
		}
		return new Compiled(data, result, inputState, cells, resultCarrier, pattern);
	}

	/** @return the carrier ingredient, or null without a carrier. */
	@Override
	public @Nullable Ingredient resultCarrier() {
		// The vanilla ingredient list uses the same cell order, and a carrier cell is never empty,
		// so orElseThrow does not fire.
		return carrier < 0 ? null : getIngredients().get(carrier).orElseThrow();
	}

	private static DataResult<StateShapedRecipe> decode(Definition definition) {
		try {
			return DataResult.success(new StateShapedRecipe(definition));
		} catch (IllegalArgumentException | IllegalStateException error) {
			// Construction failures of either type become a DataResult error with their message,
			// so a bad recipe fails to decode rather than throwing.
			return DataResult.error(error::getMessage);
		}
	}

	/** @return 0 if the grid matches the pattern as is, 1 if it matches mirrored, -1 otherwise. */
	private int orientation(CraftingInput input) {
		if (input.width() != getWidth() || input.height() != getHeight()) return -1;
		// A mirror of a symmetric pattern matches as the base, so the first match wins
		for (int flip = 0; flip <= 1; flip++) {
			boolean matched = true;
			for (int slot = 0; slot < input.size(); slot++) {
				InputStateRule.Bound expected = cells[sourceCell(slot, flip)];
				ItemStack stack = input.getItem(slot);
				// An empty cell demands an empty slot; a filled cell asks its bound whether the
				// stack fits.
				if (expected == null ? !stack.isEmpty() : !expected.acceptsItem(stack)) {
					matched = false;
					break;
				}
			}
			if (matched) return flip;
		}
		return -1;
	}

	/** @return the pattern cell matching {@code slot} for the given flip. */
	private int sourceCell(int slot, int flip) {
		int width = getWidth();
		int x = slot % width;
		// Mirroring reflects only the column. With width 3, slot 5 is (2,1), which gives cell 5
		// unmirrored and cell 3 mirrored. The reflection is its own inverse, so the same mapping
		// also turns a cell index into a slot.
		return (flip == 0 ? x : width - 1 - x) + slot / width * width;
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		// Cheap size and occupancy checks run first; only then is the grid handed to
		// RecipeInputState.crafting with this recipe, no output, and remainders returned.
		return input.width() == getWidth()
				&& input.height() == getHeight()
				&& input.ingredientCount() == ingredientCount
				&& RecipeInputState.crafting(this, input, null, true);
	}

	@Override
	public ItemStack assemble(CraftingInput input) {
		if (carrier == -1) return result.create();
		int flip = orientation(input);
		if (flip < 0) return ItemStack.EMPTY;
		// sourceCell maps the carrier cell to its slot. For example, carrier cell 0 in a 3-wide
		// grid matched mirrored reads slot 2, and that stack's components are copied onto the
		// result.
		return TransmuteRecipe.createWithOriginalComponents(result, input.getItem(sourceCell(carrier, flip)));
	}

	public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		int flip = orientation(input);
		// Remainders are only defined for a matched grid
		if (flip < 0) throw new IllegalStateException("Cannot return remainders for an unmatched grid");
		NonNullList<ItemStack> left = NonNullList.withSize(input.size(), ItemStack.EMPTY);
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (stack.isEmpty()) continue;
			// Never null here, because the matched orientation required every non-empty slot to
			// face a filled cell.
			InputStateRule.Bound bound = cells[sourceCell(slot, flip)];
			left.set(slot, RecipeInputState
					.craftingRemainder(bound.ingredient(), stack, bound.matchers()));
		}
		return left;
	}

	@Override
	public boolean permitsInputStates(CraftingInput input, @Nullable ItemStack output, boolean returnsRemainders) {
		int flip = orientation(input);
		if (flip < 0) return false;
		// Without a carrier and with remainders returned, a matching orientation is enough, and no
		// stack is checked against its rule.
		if (carrier == -1 && returnsRemainders) return true;
		for (int slot = 0; slot < input.size(); slot++) {
			ItemStack stack = input.getItem(slot);
			if (stack.isEmpty()) continue;
			InputStateRule.Bound bound = cells[sourceCell(slot, flip)];
			// Without a supplied output, derive it from the carrier stack
			if (bound.preserve() == InputStateRule.Preservation.RESULT && output == null) {
				output = TransmuteRecipe.createWithOriginalComponents(result, stack);
			}
			// Slots are scanned in order, so slots checked before the carrier's slot see
			// ItemStack.EMPTY as output when none was supplied.
			if (!bound.permitsMatched(stack, output == null ? ItemStack.EMPTY : output, returnsRemainders)) return false;
		}
		return true;
	}

	@Override
	public List<RecipeDisplay> display() {
		// Empty cells show as SlotDisplay.Empty, which keeps one entry per cell of the width by
		// height grid.
		return List.of(new ShapedCraftingRecipeDisplay(
				getWidth(),
				getHeight(),
				Arrays.stream(cells).map(cell -> cell == null ? (SlotDisplay) SlotDisplay.Empty.INSTANCE : cell.display()).toList(),
				new SlotDisplay.ItemStackSlotDisplay(result),
				new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)
		));
	}

	@SuppressWarnings("unchecked")
	@Override
	public RecipeSerializer<ShapedRecipe> getSerializer() {
		// ShapedRecipe fixes the return type to RecipeSerializer<ShapedRecipe>, so this subclass's
		// serializer is cast through a wildcard.
		return (RecipeSerializer<ShapedRecipe>) (RecipeSerializer<?>) SERIALIZER;
	}

	// Codec form, keeping the raw pattern data for encoding
	private record Definition(
			Recipe.CommonInfo commonInfo,
			CraftingRecipe.CraftingBookInfo bookInfo,
			ShapedRecipePattern.Data pattern,
			ItemStackTemplate result,
			Map<String, InputStateRule> inputState) {
	}

	/**
	 * Output of compile for the constructor. cells and the carrier index refer to the cropped
	 * pattern, while data keeps the uncropped rows.
	 */
	private record Compiled(
			ShapedRecipePattern.Data data,
			ItemStackTemplate result,
			Map<String, InputStateRule> inputState,
			InputStateRule.Bound[] cells,
			int resultCarrier,
			ShapedRecipePattern pattern) {
	}
}
