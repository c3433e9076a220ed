package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.util.BobMathUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * One recipe of a machine that takes items and fluids in and gives items and fluids out over
 * {@link #duration} ticks at {@link #power} per tick. A recipe read from a table holds its outputs
 * as {@link ItemSpec}s until {@link #bindStacks()} turns them into stacks; {@link #applyModes}
 * then picks the expensive inputs and the 528 pools where those modes are on.
 */
public class GenericRecipe {

	/** One weighted output, of which one is rolled. */
	public record OutputChoice(ItemStack stack, int weight) {}

	public final String name;
	public int duration;
	public long power;
	public RecipesCommon.AStack @Nullable [] inputItem;
	public FluidStack @Nullable [] inputFluid;
	public ItemStack @Nullable [] outputItem;
	public FluidStack @Nullable [] outputFluid;
	/** Chance of each output, 1 where absent. */
	public float @Nullable [] outputChance;
	/** The tag each output slot stands for, null for plain outputs. */
	public TagKey<Item> @Nullable [] outputTags;
	public OutputChoice @Nullable [] outputChoices;
	public RecipesCommon.AStack @Nullable [] inputItemEx;
	public FluidStack @Nullable [] inputFluidEx;
	public String @Nullable [] blueprintPools;
	public String @Nullable [] blueprintPools528;
	/** Conditions that must hold for the recipe to be present. */
	public String @Nullable [] requires;
	public boolean customLocalization;
	public @Nullable String nameWrapper;
	public @Nullable String autoSwitchGroup;
	/** Position in its table; lower comes first. */
	public int order = Integer.MAX_VALUE;

	/** Decoded outputs not yet bound to stacks. */
	public ItemSpec @Nullable [] pendingOutputs;
	public ItemSpec @Nullable [] pendingChoices;
	public float @Nullable [] pendingChoiceWeights;
	public @Nullable ItemSpec pendingIcon;

	private ItemStack icon = ItemStack.EMPTY;
	// the inputs and pools as stated, before the modes picked others
	private RecipesCommon.AStack @Nullable [] normalItems;
	private FluidStack @Nullable [] normalFluids;
	private String @Nullable [] normalPools;
	private boolean modesApplied;

	public GenericRecipe(String name) {
		this.name = name;
	}

	public String getInternalName() {
		return name;
	}

	/* ---- building ---- */

	public GenericRecipe setup(int duration, long power) {
		this.duration = duration;
		this.power = power;
		return this;
	}

	public GenericRecipe inputItems(RecipesCommon.AStack... stacks) {
		this.inputItem = stacks;
		return this;
	}

	public GenericRecipe inputItemsEx(RecipesCommon.AStack... stacks) {
		this.inputItemEx = stacks;
		return this;
	}

	public GenericRecipe inputFluids(FluidStack... fluids) {
		this.inputFluid = fluids;
		return this;
	}

	public GenericRecipe outputItems(ItemStack... stacks) {
		this.outputItem = stacks;
		return this;
	}

	public GenericRecipe outputFluids(FluidStack... fluids) {
		this.outputFluid = fluids;
		return this;
	}

	public GenericRecipe setIcon(ItemStack icon) {
		this.icon = icon;
		return this;
	}

	public GenericRecipe setPools528(String... pools) {
		this.blueprintPools528 = pools;
		return this;
	}

	/* ---- reading ---- */

	/** The icon set for the recipe, empty where none was. */
	public ItemStack iconOverride() {
		return icon;
	}

	/** What the recipe shows: its icon, else its first output, else its first choice. */
	public ItemStack getIcon() {
		if (!icon.isEmpty()) return icon;
		if (outputItem != null && outputItem.length > 0) return outputItem[0];
		if (outputChoices != null && outputChoices.length > 0) return outputChoices[0].stack();
		return ItemStack.EMPTY;
	}

	/**
	 * Each output slot as the weighted list of what it gives: a fixed output itself, an output
	 * with a chance beside an empty stack for the rest, the weighted choices as one slot.
	 */
	@SuppressWarnings("unchecked")
	public WeightedList<ItemStack>[] outputItems() {
		if (outputChoices != null) {
			WeightedList.Builder<ItemStack> choices = WeightedList.builder();
			for (OutputChoice choice : outputChoices) choices.add(choice.stack(), choice.weight());
			return new WeightedList[] {choices.build()};
		}
		if (outputItem == null) return new WeightedList[0];
		WeightedList<ItemStack>[] out = new WeightedList[outputItem.length];
		for (int i = 0; i < out.length; i++) {
			float chance = getChance(i);
			int weight = Math.round(chance * 1000F);
			out[i] = chance >= 1F ? WeightedList.of(outputItem[i])
					: WeightedList.<ItemStack>builder().add(outputItem[i], weight).add(ItemStack.EMPTY, 1000 - weight).build();
		}
		return out;
	}

	public float getChance(int index) {
		return outputChance != null && index < outputChance.length ? outputChance[index] : 1F;
	}

	/** The count of a tag output slot. */
	public int outputTagCount(int index) {
		if (pendingOutputs != null && index < pendingOutputs.length) return pendingOutputs[index].count();
		return outputItem != null && index < outputItem.length ? outputItem[index].getCount() : 1;
	}

	/** The name players see: the translated internal name, wrapped where a wrapper is set. */
	public MutableComponent getLocalizedName() {
		MutableComponent base = customLocalization ? Component.translatable(name) : getIcon().getHoverName().copy();
		return nameWrapper == null ? base : Component.translatable(nameWrapper, base);
	}

	/** The tooltip lines of the recipe: its name, duration, power, inputs and outputs. */
	public List<Component> print() {
		List<Component> lines = new ArrayList<>();
		lines.add(getLocalizedName().withStyle(ChatFormatting.YELLOW));
		lines.add(Component.translatable("gui.recipe.duration").append(": " + duration / 20D + "s").withStyle(ChatFormatting.RED));
		lines.add(Component.translatable("gui.recipe.consumption").append(": " + BobMathUtil.getShortNumber(power) + "HE/t").withStyle(ChatFormatting.RED));
		lines.add(Component.translatable("gui.recipe.input").append(":").withStyle(ChatFormatting.BOLD));
		if (inputItem != null)
			for (RecipesCommon.AStack stack : inputItem) {
				ItemStack display = stack.getDisplayStack();
				lines.add(Component.literal("  " + stack.stacksize + "x ").append(display.getHoverName()).withStyle(ChatFormatting.GRAY));
			}
		if (inputFluid != null)
			for (FluidStack fluid : inputFluid)
				lines.add(Component.literal("  " + fluid.fill + "mB ").append(fluid.type.getDisplayName()).withStyle(ChatFormatting.BLUE));
		lines.add(Component.translatable("gui.recipe.output").append(":").withStyle(ChatFormatting.BOLD));
		if (outputItem != null)
			for (int i = 0; i < outputItem.length; i++) {
				float chance = getChance(i);
				lines.add(Component.literal("  " + outputItem[i].getCount() + "x ").append(outputItem[i].getHoverName())
						.append(chance < 1F ? " (" + (int) (chance * 100) + "%)" : "").withStyle(ChatFormatting.GRAY));
			}
		if (outputChoices != null)
			for (OutputChoice choice : outputChoices)
				lines.add(Component.literal("  " + choice.stack().getCount() + "x ").append(choice.stack().getHoverName()).withStyle(ChatFormatting.GRAY));
		if (outputFluid != null)
			for (FluidStack fluid : outputFluid)
				lines.add(Component.literal("  " + fluid.fill + "mB ").append(fluid.type.getDisplayName()).withStyle(ChatFormatting.BLUE));
		return lines;
	}

	public boolean isPooled() {
		return blueprintPools != null && blueprintPools.length > 0;
	}

	public boolean isPartOfPool(@Nullable String pool) {
		if (pool == null || blueprintPools == null) return false;
		for (String own : blueprintPools) if (own.equals(pool)) return true;
		return false;
	}

	/** The inputs as stated, whatever mode picked. */
	public RecipesCommon.AStack @Nullable [] normalInputItems() {
		return modesApplied ? normalItems : inputItem;
	}

	public FluidStack @Nullable [] normalInputFluids() {
		return modesApplied ? normalFluids : inputFluid;
	}

	public String @Nullable [] normalPools() {
		return modesApplied ? normalPools : blueprintPools;
	}

	/** The fields a subclass adds, for {@link GenericRecipeCodec#describe(GenericRecipe)}. */
	public String describeExtra() {
		return "";
	}

	/* ---- loading ---- */

	/** Turns the decoded specs into stacks; a tag output becomes the first item of its tag. */
	public void bindStacks() {
		if (pendingOutputs != null) {
			ItemStack[] out = new ItemStack[pendingOutputs.length];
			for (int i = 0; i < out.length; i++) {
				TagKey<Item> tag = outputTags != null && i < outputTags.length ? outputTags[i] : null;
				out[i] = tag != null ? firstOf(tag, pendingOutputs[i].count()) : pendingOutputs[i].stack();
			}
			outputItem = out;
		}
		if (pendingChoices != null) {
			OutputChoice[] choices = new OutputChoice[pendingChoices.length];
			for (int i = 0; i < choices.length; i++)
				choices[i] = new OutputChoice(pendingChoices[i].stack(), Math.round(pendingChoiceWeights[i]));
			outputChoices = choices;
		}
		if (pendingIcon != null) icon = pendingIcon.stack();
	}

	private static ItemStack firstOf(TagKey<Item> tag, int count) {
		for (Holder<Item> item : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) return new ItemStack(item.value(), count);
		return ItemStack.EMPTY;
	}

	/** Picks the expensive inputs under {@code expensive} and the 528 pools under {@code pools528}, where the recipe has them. */
	public void applyModes(boolean expensive, boolean pools528) {
		if (!modesApplied) {
			normalItems = inputItem;
			normalFluids = inputFluid;
			normalPools = blueprintPools;
			modesApplied = true;
		}
		inputItem = expensive && inputItemEx != null ? inputItemEx : normalItems;
		inputFluid = expensive && inputFluidEx != null ? inputFluidEx : normalFluids;
		blueprintPools = pools528 && blueprintPools528 != null ? blueprintPools528 : normalPools;
	}

	@Override
	public String toString() {
		return name;
	}
}
