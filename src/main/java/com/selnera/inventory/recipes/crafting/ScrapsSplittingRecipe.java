/*
 * Crafting recipe that turns one scraps stack holding at least two units of a material into two
 * scraps items, each holding half. contents() is the shared check: matchesInput uses it to accept
 * the grid, and assemble calls it again to read the material before building the result.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.material.MaterialStack;
import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ScrapsItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Splitting a stack of {@link ScrapsItem} into two halves of its material
 * contents.
 */
public final class ScrapsSplittingRecipe extends HbmCustomRecipe {

	public static final ScrapsSplittingRecipe INSTANCE = new ScrapsSplittingRecipe();

	/**
	 * Unit codecs carry no data, so decoding yields INSTANCE and the recipe has no configurable
	 * fields.
	 */
	public static final MapCodec<ScrapsSplittingRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);

	public static final StreamCodec<RegistryFriendlyByteBuf, ScrapsSplittingRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);

	public static final RecipeSerializer<ScrapsSplittingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	// Splittable means non-null and amount >= 2
	private static @Nullable MaterialStack contents(CraftingInput input) {
		// Exactly one occupied slot is required, so the loop below stops at that stack.
		if (input.ingredientCount() != 1) return null;
		for (ItemStack stack : input.items()) {
			if (stack.isEmpty()) continue;
			MaterialStack contents = ScrapsItem.getMats(stack);
			return contents != null && contents.amount >= 2 ? contents : null;
		}
		return null;
	}

	@Override
	protected boolean matchesInput(CraftingInput input, Level level) {
		return contents(input) != null;
	}

	@Override
	public boolean acceptsInputState(CraftingInput input, int slot, ItemStack output) {
		// The per-slot check is handed to RecipeInputState.only with the scrap data component; the
		// output argument is not consulted.
		return RecipeInputState.only(input.getItem(slot), ModDataComponents.SCRAP.get());
	}

	@Override
	public ItemStack assemble(CraftingInput input) {
		MaterialStack contents = contents(input);
		if (contents == null) return ItemStack.EMPTY;
		// Cannot throw here, because contents was only non-null after finding a non-empty stack.
		boolean liquid = input.items().stream()
				.filter(stack -> !stack.isEmpty())
				.findFirst()
				.map(ScrapsItem::isLiquid)
				.orElseThrow();
		// Integer halving rounds an odd amount down: 7 units give two scraps of 3, and 6 give two
		// of 3.
		ItemStack result = ScrapsItem.create(new MaterialStack(contents.material, contents.amount / 2), liquid);

		result.setCount(2);
		return result;
	}

	@Override
	public RecipeSerializer<ScrapsSplittingRecipe> getSerializer() {
		return SERIALIZER;
	}
}
