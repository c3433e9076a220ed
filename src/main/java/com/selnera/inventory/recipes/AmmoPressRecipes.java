/*
 * Loads ammo press recipes from the "ammo_press" data table and keeps an ordered, immutable list
 * of them for lookup. Each row decodes through CODEC into an output, a nine-slot grid and an
 * order. Whenever the table signals a change, reindex sorts rows by order and converts each into
 * an AmmoPressRecipe. It then swaps the whole list into current at once. All queries go through
 * index(), which calls TABLE.rows() while the cache is empty before returning current.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.RecipeTables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Ammo Press recipes, a 3x3 input grid with one output.
 */
public final class AmmoPressRecipes {

	public static final int SOURCE_RECIPE_COUNT = 90;

	private AmmoPressRecipes() {
	}

	/**
	 * When "order" is absent it defaults to Integer.MAX_VALUE.
	 */
	public record Row(ItemSpec output, List<Optional<RecipesCommon.AStack>> grid, int order) {
	}

	/**
	 * Decoding fails unless the list has exactly nine slots. An eight-slot grid yields the error
	 * "an ammo press grid has 9 slots, not 8". Encoding returns the list unchanged.
	 */
	private static final Codec<List<Optional<RecipesCommon.AStack>>> GRID = TableCodecs.SLOT.listOf().comapFlatMap(grid -> grid.size() == 9 ? DataResult.success(grid) : DataResult.error(() -> "an ammo press grid has 9 slots, not " + grid.size()), grid -> grid);

	public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
			GRID.fieldOf("grid").forGetter(Row::grid),
			Codec.INT.optionalFieldOf("order", Integer.valueOf(Integer.MAX_VALUE)).forGetter(Row::order)).apply(i, Row::new));

	public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("ammo_press", () -> CODEC);

	/**
	 * Volatile, so a list swapped in by reindex is seen by readers on other threads. Starts empty
	 * until the first reindex.
	 */
	private static volatile List<AmmoPressRecipe> current = List.of();

	/** live view that follows the table */
	public static final List<AmmoPressRecipe> recipes = TableCodecs.view(AmmoPressRecipes::index);

	static {
		// Registered during class initialization, so every later table change rebuilds current.
		TABLE.changed.register(AmmoPressRecipes::reindex);
	}

	/**
	 * Calling this static method forces class initialization, which runs the listener registration
	 * above.
	 */
	public static void declare() {
	}

	private static void reindex() {
		List<AmmoPressRecipe> next = new ArrayList<>();
		for (RecipeTables.Entry<Row> entry : TableCodecs.ordered(TABLE.entries(), row -> row.value().order())) {
			RecipesCommon.AStack[] input = new RecipesCommon.AStack[9];
			for (int slot = 0; slot < 9; slot++) {
				// Empty slots become null in the array that recipes expose.
				input[slot] = entry.value().grid().get(slot).orElse(null);
			}
			next.add(new AmmoPressRecipe(entry.id(), entry.value().output().stack(), input));
		}
		// The finished list replaces current in a single write, so readers never see a partly
		// built list.
		current = List.copyOf(next);
	}

	private static List<AmmoPressRecipe> index() {
		if (current.isEmpty()) TABLE.rows();
		return current;
	}

	// ==================== PUBLIC QUERY/REG ====================

	public static List<AmmoPressRecipe> getRecipes() {
		return Collections.unmodifiableList(index());
	}

	public static void register() {
		// Forces the recipe list to be built through index().
		index();
	}

	/** the recipe with this id, or null */
	public static @Nullable AmmoPressRecipe byId(String id) {
		// A null or empty id returns null without scanning.
		if (id == null || id.isEmpty()) return null;
		for (AmmoPressRecipe recipe : index()) {
			// Linear scan; the first recipe in order with a matching id wins.
			if (recipe.id.equals(id)) return recipe;
		}
		return null;
	}

	public static final class AmmoPressRecipe {
		public final String id;
		/** what the press gives out */
		public final ItemStack output;
		/** 9-length input grid, entries may be null */
		public final RecipesCommon.AStack[] input;

		private AmmoPressRecipe(String id, ItemStack output, RecipesCommon.AStack[] input) {
			this.id = id;
			this.output = output;
			this.input = input;
		}
	}
}
