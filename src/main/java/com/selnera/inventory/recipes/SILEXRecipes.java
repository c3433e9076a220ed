/*
 * Holds the SILEX laser recipes, decoded from the "silex" data table, and answers lookups by item
 * or fluid. Each table row goes through codecs that accept an RBMK pellet at a given stage, a
 * fluid icon or a generic stack as input, with positive-weighted outputs. When the table changes,
 * reindex rebuilds an immutable list in row order and clears the tiny-waste cache. A lookup
 * returns the first recipe whose input matches. If none matches, tinyWaste maps a tiny waste item
 * to its full-size item, either through pairs given to addTinyWaste or through four built-in waste
 * families, and derives a cached recipe from the full-size item's recipe.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.RecipeText;
import com.selnera.items.ModStorageDrumItems;
import com.selnera.items.machine.ItemFELCrystal.EnumWavelengths;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemRBMKPellet;
import com.selnera.items.special.ItemWasteStorage;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public final class SILEXRecipes {
	private SILEXRecipes() {
	}

	/**
	 * The chance that roll picks this output is weight divided by the recipe's total weight.
	 */
	public record WeightedOutput(ItemStack stack, int weight) {}

	public static final SILEXRecipes INSTANCE = new SILEXRecipes();

	/**
	 * Uses the fully qualified name because the superclass has the same simple name;
	 * fluidProduced, fluidConsumed and laserStrength live in that superclass.
	 */
	public static final class SILEXRecipe extends com.selnera.inventory.recipes.SILEXRecipe {
		public final RecipesCommon.AStack input;
		public final List<WeightedOutput> outputs = new ArrayList<>();

		SILEXRecipe(RecipesCommon.AStack input, int fluidProduced, int fluidConsumed, EnumWavelengths laserStrength) {
			super(fluidProduced, fluidConsumed, laserStrength);
			this.input = input;
		}

		@Override
		public List<WeightedOutput> outputs() {
			return outputs;
		}

		/**
		 * Appends to the mutable outputs list and returns this so that calls can be chained.
		 */
		SILEXRecipe out(ItemStack stack, int weight) {
			outputs.add(new WeightedOutput(stack, weight));
			return this;
		}

		SILEXRecipe out(Item item, int weight) {
			return out(new ItemStack(item), weight);
		}

		/**
		 * The codec rejects weights that are not positive, so decoded recipes with at least one
		 * output have a positive total.
		 */
		public int totalWeight() {
			int total = 0;
			for (WeightedOutput out : outputs) total += out.weight();
			return total;
		}

		/** Picks one output at random, weighted by each output's weight. */
		public ItemStack roll(RandomSource rand) {
			// Example: weights 3 and 1 give a total of 4. A pick of 0, 1 or 2 falls below zero at
			// the first output; a pick of 3 falls below zero at the second.
			int total = totalWeight();
			// No outputs, or a total that is not positive, gives EMPTY rather than an invalid
			// bound for nextInt.
			if (total <= 0 || outputs.isEmpty()) return ItemStack.EMPTY;
			int pick = rand.nextInt(total);
			for (WeightedOutput out : outputs) {
				pick -= out.weight();
				// Returns a copy so that callers can change the count without altering the
				// recipe's stored stack.
				if (pick < 0) return out.stack().copy();
			}
			// Returns the last output if the loop ends without a pick.
			return outputs.get(outputs.size() - 1).stack().copy();
		}
	}

	public record WeightedOut(GenericRecipeCodec.ItemOut data, int weight) {}
	/**
	 * checkWeight runs on both decode and encode, so a weight that is not positive fails in either
	 * direction.
	 */
	public static final Codec<WeightedOut> WEIGHTED_OUT = RecordCodecBuilder.<WeightedOut>create(i -> i.group(
			GenericRecipeCodec.ITEM_OUT.fieldOf("data").forGetter(WeightedOut::data),
			Codec.INT.fieldOf("weight").forGetter(WeightedOut::weight)
	).apply(i, WeightedOut::new)).flatXmap(SILEXRecipes::checkWeight, SILEXRecipes::checkWeight);
	/**
	 * Decoding first tries the name exactly as written, then in upper case, so "uv" and "UV" both
	 * resolve if the registry holds "UV". Encoding writes the lower-case name only when the
	 * upper-case lookup returns the same constant, so the written name decodes back to it.
	 */
	public static final Codec<EnumWavelengths> WAVELENGTH = Codec.STRING.comapFlatMap(name -> {
		EnumWavelengths wavelength = EnumWavelengths.REGISTRY.get(name);
		if (wavelength == null) wavelength = EnumWavelengths.REGISTRY.get(name.toUpperCase(Locale.ROOT));
		EnumWavelengths found = wavelength;
		return found != null ? DataResult.<EnumWavelengths>success(found) : DataResult.error(() -> "unknown wavelength " + name);
	}, wavelength -> EnumWavelengths.REGISTRY.get(wavelength.name().toUpperCase(Locale.ROOT)) == wavelength ? wavelength.name().toLowerCase(Locale.ROOT) : wavelength.name());
	private static final Codec<VariantStack> PELLET_INPUT = RecordCodecBuilder.<VariantStack>create(i -> i.group(
			ItemStacks.itemCodec().fieldOf("rbmk_pellet").forGetter(s -> s.item),
			Codec.INT.fieldOf("stage").forGetter(s -> s.variant)
	).apply(i, VariantStack::new));
	private static final Codec<FluidIconStack> FLUID_INPUT = RecordCodecBuilder.<FluidIconStack>create(i -> i.group(
			GenericRecipeCodec.FLUID.fieldOf("fluid_icon").forGetter(s -> s.fluid)
	).apply(i, FluidIconStack::new));
	/**
	 * Decoding tries the pellet shape, then the fluid icon shape, then a generic stack, taking the
	 * first that succeeds. Encoding uses split, which picks the shape by the stack's runtime
	 * class.
	 */
	public static final Codec<RecipesCommon.AStack> INPUT = Codec.either(
					Codec.<VariantStack, FluidIconStack>either(PELLET_INPUT, FLUID_INPUT),
					GenericRecipeCodec.STACK)
			.xmap(
					either -> either.map(SILEXRecipes::firstStack, SILEXRecipes::secondStack),
					SILEXRecipes::split);
	/**
	 * Both inner branches are already AStack subclasses, so either side is returned unchanged.
	 */
	private static RecipesCommon.AStack firstStack(Either<VariantStack, FluidIconStack> stack) {
		return stack.map(s -> s, s -> s);
	}
	private static RecipesCommon.AStack secondStack(RecipesCommon.AStack stack) { return stack; }

	private static Either<Either<VariantStack, FluidIconStack>, RecipesCommon.AStack> split(
			RecipesCommon.AStack stack) {
		if (stack instanceof VariantStack pellet) return Either.left(Either.<VariantStack, FluidIconStack>left(pellet));
		if (stack instanceof FluidIconStack fluid) return Either.left(Either.<VariantStack, FluidIconStack>right(fluid));
		return Either.right(stack);
	}

	/**
	 * A single decoded table entry. When order is absent it defaults to Integer.MAX_VALUE, which
	 * places such rows after every row with an explicit order.
	 */
	public record Row(RecipesCommon.AStack input, int fluidProduced, int fluidConsumed,
					  EnumWavelengths laserStrength, List<WeightedOut> outputs, int order) {}

	public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			INPUT.fieldOf("input").forGetter(Row::input),
			Codec.INT.fieldOf("fluid_produced").forGetter(Row::fluidProduced),
			Codec.INT.fieldOf("fluid_consumed").forGetter(Row::fluidConsumed),
			WAVELENGTH.fieldOf("laser_strength").forGetter(Row::laserStrength),
			WEIGHTED_OUT.listOf().fieldOf("outputs").forGetter(Row::outputs),
			Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
	).apply(i, Row::new));

	public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("silex", () -> CODEC);

	/**
	 * Replaced as a whole with an immutable list, never changed in place, so readers on other
	 * threads see either the old list or the new one, complete.
	 */
	public static volatile List<SILEXRecipe> recipes = List.of();

	static {
		// Every change to the table rebuilds the recipe list.
		TABLE.changed.register((Runnable) SILEXRecipes::reindex);
	}

	/**
	 * Shares its lock with tinyWaste, so the cache cannot be cleared while a tiny recipe is being
	 * derived from the old list.
	 */
	private static synchronized void reindex() {
		List<SILEXRecipe> next = new ArrayList<>();
		for (Row row : RecipeText.ordered(TABLE.rows(), Row::order)) {
			SILEXRecipe recipe = new SILEXRecipe(row.input(), row.fluidProduced(), row.fluidConsumed(),
					row.laserStrength());
			for (WeightedOut out : row.outputs()) recipe.out(out.data().stack(), out.weight());
			next.add(recipe);
		}
		recipes = List.copyOf(next);
		// The cache is keyed by recipe identity, and the old recipe objects are no longer in the
		// list, so stale entries would never match again.
		TINY_CACHE.clear();
	}

	public static void declare() {
	}

	public static void register() {
		// Called for its side effect on the table; the returned rows are discarded.
		TABLE.rows();
	}

	/**
	 * The first match in row order wins. Size is ignored, so a stack of one item matches a recipe
	 * whose input count is larger.
	 */
	public static SILEXRecipe getOutput(ItemStack stack) {
		if (stack == null || stack.isEmpty()) return null;
		register();
		for (SILEXRecipe recipe : recipes) {
			if (recipe.input.matchesRecipe(stack, true)) return recipe;
		}
		return tinyWaste(stack);
	}

	/** The recipe whose input is the fluid, given as its fluid icon, or null. */
	public static SILEXRecipe getOutput(Fluid fluid) {
		// The vanilla fluid is converted to the mod's fluid type and wrapped in its icon item,
		// which the FluidIconStack inputs match.
		return fluid == null ? null : getOutput(ItemFluidIcon.make(Fluids.fromVanilla(fluid)));
	}

	/**
	 * Keyed by the full-size recipe's identity. It is read and written only inside the
	 * synchronized tinyWaste and reindex methods.
	 */
	private static final Map<SILEXRecipe, SILEXRecipe> TINY_CACHE = new IdentityHashMap<>();

	/** Derives a recipe for tiny waste from the recipe of its full-size counterpart, with scaled fluid output. */
	private static synchronized SILEXRecipe tinyWaste(ItemStack stack) {
		// Pairs registered through addTinyWaste are checked first; the built-in waste families are
		// used only when no pair is found.
		ItemStack fullStack = addedTinyWaste(stack);
		if (fullStack == null) {
			if (!(stack.getItem() instanceof ItemWasteStorage tinyWaste)) return null;
			ModStorageDrumItems.WasteFamily full = tinyToFull(tinyWaste.base());
			if (full == null) return null;
			// The full-size stack keeps the tiny item's variant, so a tiny item of some variant
			// maps to the full-size item of the same variant.
			fullStack = full.stack(tinyWaste.variant());
		}
		for (SILEXRecipe recipe : recipes) {
			if (!recipe.input.matchesRecipe(fullStack, true)) continue;
			return TINY_CACHE.computeIfAbsent(recipe, r -> {
				// The division truncates before the multiplication. For example, fluidProduced
				// 2000 gives 2000/900 = 2, which becomes 200, and any value below 900 gives 0.
				// fluidConsumed and laserStrength are copied unchanged.
				SILEXRecipe tiny = new SILEXRecipe(new RecipesCommon.ComparableStack(stack.getItem()),
						(r.fluidProduced / 900) * 100, r.fluidConsumed, r.laserStrength);
				// The tiny recipe shares the full recipe's WeightedOutput entries; roll copies a
				// stack before returning it.
				tiny.outputs.addAll(r.outputs);
				return tiny;
			});
		}
		return null;
	}

	/**
	 * Maps a tiny item registry id to a full-size item id. It is a concurrent map because
	 * addTinyWaste writes without taking the class lock.
	 */
	private static final Map<String, String> ADDED_TINY_WASTE = new ConcurrentHashMap<>();

	public static void addTinyWaste(String tinyItemId, String fullItemId) {
		ADDED_TINY_WASTE.put(tinyItemId, fullItemId);
	}

	private static ItemStack addedTinyWaste(ItemStack stack) {
		if (ADDED_TINY_WASTE.isEmpty()) return null;
		String full = ADDED_TINY_WASTE.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		if (full == null) return null;
		// Returns null when the tiny item has no pair or when the paired id is not in the item
		// registry.
		return BuiltInRegistries.ITEM.getOptional(Ids.parse(full)).map(ItemStack::new).orElse(null);
	}

	/**
	 * Compares base names with equals; a base outside the four tiny families gives null.
	 */
	private static ModStorageDrumItems.WasteFamily tinyToFull(String tinyBase) {
		if (tinyBase.equals(ModStorageDrumItems.nuclear_waste_short_tiny.base)) return ModStorageDrumItems.nuclear_waste_short;
		if (tinyBase.equals(ModStorageDrumItems.nuclear_waste_long_tiny.base)) return ModStorageDrumItems.nuclear_waste_long;
		if (tinyBase.equals(ModStorageDrumItems.nuclear_waste_short_depleted_tiny.base))
			return ModStorageDrumItems.nuclear_waste_short_depleted;
		if (tinyBase.equals(ModStorageDrumItems.nuclear_waste_long_depleted_tiny.base))
			return ModStorageDrumItems.nuclear_waste_long_depleted;
		return null;
	}

	/**
	 * Matches only the exact item, and only when that item is an ItemRBMKPellet whose stage on the
	 * stack equals variant. stacksize comes from AStack.
	 */
	public static final class VariantStack extends RecipesCommon.AStack {
		public final Item item;
		public final int variant;

		public VariantStack(Item item, int variant) {
			this.item = item;
			this.variant = variant;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			return !stack.isEmpty() && stack.getItem() == item && item instanceof ItemRBMKPellet pellet
					&& pellet.getVariant(stack) == variant
					&& (ignoreSize || stack.getCount() >= stacksize);
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			// Pellet items are displayed at their stage through pellet.of; any other item is shown
			// as a plain stack.
			ItemStack stack = item instanceof ItemRBMKPellet pellet ? pellet.of(variant) : new ItemStack(item);
			stack.setCount(stacksize);
			return List.of(stack);
		}
	}

	public static final class FluidIconStack extends RecipesCommon.AStack {
		public final FluidType fluid;

		public FluidIconStack(FluidType fluid) {
			this.fluid = fluid;
		}

		@Override
		public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
			// Matches only the icon item. The fluid type is compared by reference on the following
			// line.
			if (stack.isEmpty() || !(stack.getItem() instanceof ItemFluidIcon)) return false;
			if (ItemFluidIcon.getFluid(stack) != fluid) return false;
			return ignoreSize || stack.getCount() >= stacksize;
		}

		@Override
		public List<ItemStack> getDisplayStacks() {
			return List.of(ItemFluidIcon.make(fluid));
		}
	}

	/**
	 * Converts a recipe back into a table row, with order supplied by the caller, so that it can
	 * be encoded by CODEC.
	 */
	public static Row toRow(SILEXRecipe recipe, int order) {
		List<WeightedOut> outputs = new ArrayList<>();
		for (WeightedOutput out : recipe.outputs) outputs.add(new WeightedOut(GenericRecipeCodec.ItemOut.of(out.stack()), out.weight()));
		return new Row(recipe.input, recipe.fluidProduced, recipe.fluidConsumed, recipe.laserStrength,
				outputs, order);
	}

	public static String describe(SILEXRecipe recipe) {
		// The result has the form "pellet:<id>@<stage> <produced>/<consumed> <wavelength> ->
		// <output>@<weight> ...", with fluid inputs written as "fluid:<key>".
		String input = recipe.input instanceof VariantStack pellet
				? "pellet:" + BuiltInRegistries.ITEM.getKey(pellet.item) + "@" + pellet.variant
				: recipe.input instanceof FluidIconStack fluid
						? "fluid:" + fluid.fluid.getKey()
						: RecipeText.describe(recipe.input);
		StringBuilder out = new StringBuilder(input).append(' ')
				.append(recipe.fluidProduced).append('/').append(recipe.fluidConsumed)
				.append(' ').append(recipe.laserStrength)
				.append(" ->");
		for (WeightedOutput o : recipe.outputs) {
			out.append(' ').append(RecipeText.describe(o.stack())).append('@').append(o.weight());
		}
		return out.toString();
	}

	private static DataResult<WeightedOut> checkWeight(WeightedOut out) {
		// Zero and negative weights are both rejected, with the bad value included in the error
		// message.
		return out.weight() > 0
				? DataResult.success(out)
				: DataResult.error(() -> "SILEX output weight must be positive: " + out.weight());
	}
}
