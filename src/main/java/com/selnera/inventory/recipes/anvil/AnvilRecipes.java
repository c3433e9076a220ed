/*
 * Reads two anvil data tables, smithing and construction, and keeps each one as an index in a
 * volatile field. The static initializer hooks reindexSmithing and reindexConstruction onto the
 * tables' changed events. Each rebuild sorts the table's entries by order, turns the rows into
 * recipe objects and publishes the new index with a single assignment. The getters call rows() on
 * their table before reading the index. Construction rows that fail TableCodecs.holds are left
 * out, and constructions are keyed by the id of their table entry.
 */
package com.selnera.inventory.recipes.anvil;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;
import dev.golem.core.world.RecipeTables;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The anvil's two tables: smithing joins a left and a right input, construction turns a list of
 * inputs into outputs that each come with a chance, within a range of anvil tiers.
 */
public final class AnvilRecipes {

	private AnvilRecipes() {}

	/** One smithing row. */
	public record SmithingRow(ItemSpec output, RecipesCommon.AStack left, RecipesCommon.AStack right, int tier,
			boolean hot, boolean shapeless, int order) {}

	/**
	 * When a row omits them, hot and shapeless default to false and order defaults to
	 * TableCodecs.LAST.
	 */
	public static final MapCodec<SmithingRow> SMITHING_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			ItemSpec.CODEC.fieldOf("output").forGetter(SmithingRow::output),
			TableCodecs.INGREDIENT.fieldOf("left").forGetter(SmithingRow::left),
			TableCodecs.INGREDIENT.fieldOf("right").forGetter(SmithingRow::right),
			Codec.INT.fieldOf("tier").forGetter(SmithingRow::tier),
			Codec.BOOL.optionalFieldOf("hot", false).forGetter(SmithingRow::hot),
			Codec.BOOL.optionalFieldOf("shapeless", false).forGetter(SmithingRow::shapeless),
			Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(SmithingRow::order)
	).apply(i, SmithingRow::new));

	/** One output of a construction: a stack that comes with {@code chance}. */
	public static final class AnvilOutput {
		public final ItemStack stack;
		public final float chance;

		public AnvilOutput(ItemStack stack, float chance) {
			this.stack = stack;
			this.chance = chance;
		}
	}

	private record Out(Item id, int count, float chance) {}

	/**
	 * When omitted, count defaults to 1 and chance to 1F; reindexConstruction turns each Out into
	 * an AnvilOutput.
	 */
	private static final Codec<Out> OUT = RecordCodecBuilder.create(i -> i.group(
			ItemStacks.itemCodec().fieldOf("id").forGetter(Out::id),
			Codec.INT.optionalFieldOf("count", 1).forGetter(Out::count),
			Codec.FLOAT.optionalFieldOf("chance", 1F).forGetter(Out::chance)
	).apply(i, Out::new));

	/** One construction row. */
	public record ConstructionRow(List<Out> outputs, List<RecipesCommon.AStack> inputs, int tier, Optional<Integer> tierUpper,
			Optional<String> overlay, List<String> requires, int order) {}

	/**
	 * When absent, tier_upper later becomes -1 and requires becomes an empty list; overlay is an
	 * OverlayType name matched regardless of case.
	 */
	public static final MapCodec<ConstructionRow> CONSTRUCTION_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			OUT.listOf().fieldOf("outputs").forGetter(ConstructionRow::outputs),
			TableCodecs.INGREDIENT.listOf().fieldOf("inputs").forGetter(ConstructionRow::inputs),
			Codec.INT.fieldOf("tier").forGetter(ConstructionRow::tier),
			Codec.INT.optionalFieldOf("tier_upper").forGetter(ConstructionRow::tierUpper),
			Codec.STRING.optionalFieldOf("overlay").forGetter(ConstructionRow::overlay),
			TableCodecs.REQUIRES.optionalFieldOf("requires", List.of()).forGetter(ConstructionRow::requires),
			Codec.INT.optionalFieldOf("order", TableCodecs.LAST).forGetter(ConstructionRow::order)
	).apply(i, ConstructionRow::new));

	public static final DataRecipeTable<SmithingRow> SMITHING = new DataRecipeTable<>("anvil_smithing", () -> SMITHING_CODEC);
	public static final DataRecipeTable<ConstructionRow> CONSTRUCTION = new DataRecipeTable<>("anvil_construction", () -> CONSTRUCTION_CODEC);

	/** How the recipe viewer lays a construction out. */
	public enum OverlayType { NONE, CONSTRUCTION, SMITHING, RECYCLING }

	/** A construction: its inputs, its chance outputs and the anvil tiers it runs on. */
	public static final class AnvilConstructionRecipe {
		public final String id;
		public final List<RecipesCommon.AStack> input;
		public final List<AnvilOutput> output;
		public final int tierLower;
		public final int tierUpper;
		private final OverlayType overlay;

		public AnvilConstructionRecipe(String id, List<RecipesCommon.AStack> input, List<AnvilOutput> output,
				int tierLower, int tierUpper, OverlayType overlay) {
			this.id = id;
			// Both lists become unmodifiable copies, and a null element makes List.copyOf throw.
			this.input = List.copyOf(input);
			this.output = List.copyOf(output);
			this.tierLower = tierLower;
			this.tierUpper = tierUpper;
			this.overlay = overlay;
		}

		/** Whether an anvil of {@code tier} runs the recipe; -1 as the upper tier means any above the lower. */
		public boolean isTierValid(int tier) {
			// For example, with tierLower 2 and tierUpper -1, tiers 2 and above pass; with
			// tierUpper 4, only tiers 2, 3 and 4 pass.
			return tier >= tierLower && (tierUpper == -1 || tier <= tierUpper);
		}

		public OverlayType getOverlay() {
			return overlay;
		}
	}

	/**
	 * Both fields are replaced whole by the reindex methods, so a reader always gets whichever
	 * list or map was published last.
	 */
	private static volatile List<AnvilSmithingRecipe> smithing = List.of();
	private static volatile Map<String, AnvilConstructionRecipe> construction = Map.of();

	static {
		// These hooks are registered during class initialization, which runs before any static
		// method here, so they are in place before register or a getter asks a table for rows.
		SMITHING.changed.register(AnvilRecipes::reindexSmithing);
		CONSTRUCTION.changed.register(AnvilRecipes::reindexConstruction);
	}

	public static void declare() {}

	/** Loads both tables. */
	public static void register() {
		SMITHING.rows();
		CONSTRUCTION.rows();
	}

	private static void reindexSmithing() {
		List<AnvilSmithingRecipe> next = new ArrayList<>();
		// Entries are copied into a new list so that sorting cannot reorder the table's own
		// entries. List.sort is stable, so rows with equal order keep their table order.
		List<RecipeTables.Entry<SmithingRow>> entries = new ArrayList<>(SMITHING.entries());
		entries.sort(java.util.Comparator.comparingInt(e -> e.value().order()));
		for (RecipeTables.Entry<SmithingRow> entry : entries) {
			SmithingRow row = entry.value();
			// The recipe is named by its entry id; a hot row switches its kind to HOT, and other
			// rows keep the kind the constructor set.
			AnvilSmithingRecipe recipe = new AnvilSmithingRecipe(row.tier(), row.output().stack(), row.left(), row.right()).named(entry.id());
			if (row.hot()) recipe.kind = AnvilSmithingRecipe.Kind.HOT;
			recipe.shapeless = row.shapeless();
			next.add(recipe);
		}
		// Published once as an unmodifiable copy.
		smithing = List.copyOf(next);
	}

	private static void reindexConstruction() {
		// A LinkedHashMap keeps insertion order, so getConstruction lists the constructions in
		// their sorted order.
		Map<String, AnvilConstructionRecipe> next = new LinkedHashMap<>();
		List<RecipeTables.Entry<ConstructionRow>> entries = new ArrayList<>(CONSTRUCTION.entries());
		entries.sort(java.util.Comparator.comparingInt(e -> e.value().order()));
		for (RecipeTables.Entry<ConstructionRow> entry : entries) {
			ConstructionRow row = entry.value();
			// A row rejected by its requires list is skipped, so it is missing from both
			// getConstruction and constructionById.
			if (!TableCodecs.holds(row.requires())) continue;
			List<AnvilOutput> outputs = new ArrayList<>();
			// Each Out becomes a stack of its count, and its chance is carried over unchanged.
			for (Out out : row.outputs()) outputs.add(new AnvilOutput(new ItemStack(out.id(), out.count()), out.chance()));
			// The name is upper-cased with Locale.ROOT before valueOf, so construction matches
			// CONSTRUCTION. A name that is not an OverlayType constant makes valueOf throw
			// IllegalArgumentException, and a missing field gives NONE.
			OverlayType overlay = row.overlay().map(name -> OverlayType.valueOf(name.toUpperCase(Locale.ROOT))).orElse(OverlayType.NONE);
			// A missing tier_upper becomes -1, which isTierValid treats as having no upper bound.
			next.put(entry.id(), new AnvilConstructionRecipe(entry.id(), row.inputs(), outputs, row.tier(), row.tierUpper().orElse(-1), overlay));
		}
		// The map is assigned without a copy; the local next is not touched again, because every
		// rebuild makes a new map.
		construction = next;
	}

	public static List<AnvilSmithingRecipe> getSmithing() {
		// As in every getter here, rows() is called first, before the index that the change hook
		// fills is read.
		SMITHING.rows();
		return smithing;
	}

	public static List<AnvilConstructionRecipe> getConstruction() {
		CONSTRUCTION.rows();
		// Returns a fresh unmodifiable snapshot of the values in sorted order, which later
		// rebuilds do not change.
		return List.copyOf(construction.values());
	}

	/** The construction registered as {@code id}, or null. */
	public static AnvilConstructionRecipe constructionById(String id) {
		CONSTRUCTION.rows();
		// Returns null for an id with no entry, including an entry that was skipped because of its
		// requires list.
		return construction.get(id);
	}
}
