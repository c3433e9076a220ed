/*
 * Decodes crystallizer recipe rows from a data table and rebuilds a list of ready-to-use recipes
 * only after the table reports a change. Row holds one recipe as data, and the Output variants
 * cover a plain item, a chance item, scraps or the first item of a tag. register() sorts the rows,
 * skips those whose required tag or resolved output is empty, and publishes an immutable list.
 * getOutput and isAnyRecipeInput call register() before scanning that list, while toRow and
 * describe turn a built recipe back into a row or a line of text.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.MaterialCodecs;
import com.selnera.inventory.recipes.loader.RecipeText;
import com.selnera.items.ModMachineItems;
import com.selnera.items.machine.ItemScraps;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CrystallizerRecipes {
	private CrystallizerRecipes() {
	}

	/**
	 * Each variant is turned into a stack once per rebuild; chance() defaults to 1, meaning always
	 * produced, and only ChanceOutput overrides it through its record component.
	 */
	public sealed interface Output {
		ItemStack stack();

		default float chance() {
			return 1f;
		}
	}

	public record ItemOutput(GenericRecipeCodec.ItemOut item) implements Output {
		@Override public ItemStack stack() {
			return this.item.stack();
		}
	}
	public record ChanceOutput(GenericRecipeCodec.ItemOut item, float chance) implements Output {
		@Override public ItemStack stack() {
			return this.item.stack();
		}
	}

	public record ScrapsOutput(Mats.MaterialStack scraps) implements Output {
		@Override public ItemStack stack() {
			return ItemScraps.create(this.scraps);
		}
	}

	/**
	 * The tag is resolved to its first item when recipes are rebuilt; an empty tag gives an empty
	 * stack, which register() then drops.
	 */
	public record TagOutput(TagKey<Item> tag, int count) implements Output {
		@Override public ItemStack stack() {
			Item item = firstInTag(this.tag);
			return item == null ? ItemStack.EMPTY : new ItemStack(item, this.count);
		}
	}

	private static final Codec<ScrapsOutput> SCRAPS_OUTPUT = RecordCodecBuilder.create(i -> i.group(MaterialCodecs.STACK.fieldOf("scraps").forGetter(ScrapsOutput::scraps)).apply(i, ScrapsOutput::new));
	private static final Codec<ChanceOutput> CHANCE_OUTPUT = RecordCodecBuilder.create(i -> i.group(GenericRecipeCodec.ITEM_OUT.fieldOf("item").forGetter(ChanceOutput::item), Codec.FLOAT.fieldOf("chance").forGetter(ChanceOutput::chance)).apply(i, ChanceOutput::new));
	private static final Codec<TagOutput> TAG_OUTPUT = RecordCodecBuilder.create(i -> i.group(TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(TagOutput::tag), Codec.INT.optionalFieldOf("count", 1).forGetter(TagOutput::count)).apply(i, TagOutput::new));
	/**
	 * Decoding tries a plain item first, then scraps, then a tag; encoding uses split to choose
	 * the matching branch.
	 */
	private static final Codec<Output> PLAIN_OUTPUT = Codec.either(GenericRecipeCodec.ITEM_OUT, Codec.either(SCRAPS_OUTPUT, TAG_OUTPUT)).xmap(either -> either.map(ItemOutput::new, special -> special.map(s -> s, t -> t)), CrystallizerRecipes::split);

	/**
	 * The chance form is tried first, so an object with both an item and a chance decodes as
	 * ChanceOutput; anything else falls back to PLAIN_OUTPUT.
	 */
	public static final Codec<Output> OUTPUT = Codec.either(CHANCE_OUTPUT, PLAIN_OUTPUT).xmap(either -> either.map(c -> c, o -> o), output -> output instanceof ChanceOutput c ? Either.left(c) : Either.right(output));

	private static Either<GenericRecipeCodec.ItemOut, Either<ScrapsOutput, TagOutput>> split(Output output) {
		if (output instanceof ItemOutput item) return Either.left(item.item());
		if (output instanceof ScrapsOutput scraps) return Either.right(Either.left(scraps));
		// ChanceOutput is sent left by OUTPUT and never gets here, so the cast covers the one
		// remaining variant.
		return Either.right(Either.right((TagOutput) output));
	}

	public record Row(RecipesCommon.AStack input, FluidStack acid, Output output, int duration, float productivity, Optional<TagKey<Item>> requires, int order) {}

	/**
	 * Optional fields default to productivity 0, no required tag and an order of
	 * Integer.MAX_VALUE.
	 */
	public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
		GenericRecipeCodec.STACK.fieldOf("input").forGetter(Row::input),
		GenericRecipeCodec.FLUID_STACK.fieldOf("acid").forGetter(Row::acid),
		OUTPUT.fieldOf("output").forGetter(Row::output),
		Codec.INT.fieldOf("duration").forGetter(Row::duration),
		Codec.FLOAT.optionalFieldOf("productivity", 0f).forGetter(Row::productivity),
		TagKey.codec(Registries.ITEM).optionalFieldOf("requires").forGetter(Row::requires),
		Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
	).apply(i, Row::new));

	public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("crystallizer", () -> CODEC);
	static {
		// Any change to the table marks the list stale, so the next register() call rebuilds it.
		TABLE.changed.register(() -> stale = true);
	}
	/**
	 * Calling this does nothing except force class initialization, which creates TABLE and hooks
	 * up the change listener.
	 */
	public static void declare() { }

	public static final class CrystallizerRecipe {

		public final RecipesCommon.AStack input;
		public final FluidType fluid;
		public final int acidAmount;
		public final int duration;
		public final float productivity;
		public final ItemStack output;
		public final float chance;

		CrystallizerRecipe(RecipesCommon.AStack input, FluidType fluid, int acidAmount, int duration, float productivity, ItemStack output, float chance) {
			this.input = input;
			this.fluid = fluid;
			this.acidAmount = acidAmount;
			this.duration = duration;
			this.productivity = productivity;
			this.output = output;
			this.chance = chance;
		}

		/**
		 * A chance of 1 or more always returns the output without drawing a random number;
		 * otherwise nextFloat() is in [0,1), so a chance of 0.25 yields the output on about a
		 * quarter of rolls. The copy keeps the shared template unchanged.
		 */
		public ItemStack roll(RandomSource random) {
			if (this.chance >= 1f) return this.output.copy();
			return random.nextFloat() < this.chance ? this.output.copy() : ItemStack.EMPTY;
		}
	}

	/**
	 * The list is replaced as a whole and never changed in place, so readers can iterate it
	 * without locking.
	 */
	public static volatile List<CrystallizerRecipe> recipes = List.of();
	/**
	 * Starts true so the first register() builds the list.
	 */
	private static volatile boolean stale = true;

	public static synchronized void register() {
		List<Row> rows = TABLE.rows();
		if (!stale) return;
		// The flag is cleared before building, so a change that arrives during the build sets it
		// again and triggers another rebuild later.
		stale = false;

		List<CrystallizerRecipe> next = new ArrayList<>();
		for (Row row : RecipeText.ordered(rows, Row::order)) {
			// A row gated by a tag that has no items is left out entirely.
			if (row.requires().isPresent() && firstInTag(row.requires().get()) == null) continue;

			ItemStack output = row.output().stack();
			if (output.isEmpty()) continue;
			next.add(new CrystallizerRecipe(row.input(), row.acid().type, row.acid().fill, row.duration(), row.productivity(), output, row.output().chance()));
		}
		recipes = List.copyOf(next);
	}

	/**
	 * Returns the first item in the tag's iteration order, or null when the tag is empty or
	 * unknown.
	 */
	private static Item firstInTag(TagKey<Item> tag) {
		for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
			return holder.value();
		}
		return null;
	}

	/**
	 * Returns null for a null or empty stack. The fluid is compared by identity. With matching
	 * recipes [tag A, exact B] the result is B; with [tag A, tag C] it is C.
	 */
	public static CrystallizerRecipe getOutput(ItemStack stack, FluidType type) {

		if(stack == null || stack.isEmpty())
			return null;
		register();

		// an exact stack match wins over the last matching tag recipe
		CrystallizerRecipe tagMatch = null;
		for(CrystallizerRecipe r : recipes) {
			if(r.fluid != type)
				continue;
			if(r.input.matchesRecipe(stack, true)) {
				if(r.input instanceof RecipesCommon.ComparableStack) {		return r;	}
				else tagMatch = r;
			}
		}
		return tagMatch;
	}

	/**
	 * Unlike getOutput, the fluid is ignored, so any recipe whose input matches counts.
	 */
	public static boolean isAnyRecipeInput(ItemStack stack) {

		if(stack == null || stack.isEmpty())
			return false;
		register();

		for(CrystallizerRecipe r : recipes) {
			if(r.input.matchesRecipe(stack, true)) return true;
		}
		return false;
	}

	public static Row toRow(CrystallizerRecipe recipe, int order) {
		// A scraps item maps back to ScrapsOutput, which drops any chance; other items become
		// ChanceOutput when the chance is below 1, or ItemOutput otherwise. A tag output comes
		// back as its resolved item, and requires is left empty.
		Output output = recipe.output.getItem() == ModMachineItems.scraps.get()
			? new ScrapsOutput(ItemScraps.getMats(recipe.output))
			: recipe.chance < 1f ? new ChanceOutput(GenericRecipeCodec.ItemOut.of(recipe.output), recipe.chance) : new ItemOutput(GenericRecipeCodec.ItemOut.of(recipe.output));
		return new Row(recipe.input, new FluidStack(recipe.fluid, recipe.acidAmount), output, recipe.duration, recipe.productivity, Optional.empty(), order);
	}

	public static String describe(CrystallizerRecipe recipe) {
		// Builds text such as "input + fluidx100 -> output c=0.5 t=200 p=0.0". The " (data)"
		// suffix is added when the output does not match a bare stack of the same item and count.
		return RecipeText.describe(recipe.input) + " + " + recipe.fluid.getKey() + "x" + recipe.acidAmount + " -> " + RecipeText.describe(recipe.output) + (recipe.chance < 1f ? " c=" + recipe.chance : "") + " t=" + recipe.duration + " p=" + recipe.productivity + (ItemStacks.sameItemAndData(recipe.output, new ItemStack(recipe.output.getItem(), recipe.output.getCount())) ? "" : " (data)");
	}
}
