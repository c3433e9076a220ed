/*
 * Item holding a bedrock ore sample in a data component. setOreAmount fills the sample from an ore
 * field at one column, and the tooltip lists each ore kind's amount together with a density label.
 * Stacks without the component are read as BedrockOreSample.EMPTY.
 */
package com.selnera.items.special;

import com.selnera.items.ModDataComponents;
import com.selnera.items.tool.ItemOreDensityScanner;
import com.selnera.world.feature.BedrockOreField;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class BedrockOreBaseItem extends Item {

	public BedrockOreBaseItem(Properties properties) {
		super(properties);
	}

	public static BedrockOreSample sample(ItemStack stack) {
		return stack.getOrDefault(ModDataComponents.BEDROCK_ORE_SAMPLE.get(), BedrockOreSample.EMPTY);
	}

	public static double getOreAmount(ItemStack stack, BedrockOreKind type) {
		return sample(stack).amount(type);
	}

	public static void setOreAmount(ItemStack stack, BedrockOreField field, int x, int z, double amount) {
		// Uses the NTM ore set by default.
		setOreAmount(stack, field, BedrockOreSet.NTM, x, z, amount);
	}

	public static void setOreAmount(ItemStack stack, BedrockOreField field, BedrockOreSet set, int x, int z, double amount) {
		// Richness is computed once for the column and shared by every kind's oreLevel call; each
		// level is then scaled by amount, so an amount of 0.5 halves every stored value.
		final var richness = field.richness(x, z);
		// One slot per kind, in set order, which the tooltip relies on to pair amounts()[i] with
		// kinds().get(i).
		final var amounts = new double[set.kinds().size()];
		for (int i = 0; i < amounts.length; i++) {
			amounts[i] = field.oreLevel(richness, x, z, set.kinds().get(i)) * amount;
		}

		stack.set(ModDataComponents.BEDROCK_ORE_SAMPLE.get(), new BedrockOreSample(set, amounts));
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
		final var sample = sample(stack);

		// When a set has no origin, this heading line is skipped.
		if (sample.set().origin() != null) {
			adder.accept(sample.set().origin());
		}

		for (int i = 0; i < sample.amounts().length; i++) {
			final var amt = sample.amounts()[i];
			// Truncates toward zero at two decimals: 1.237 becomes 123 and then 1.23, not 1.24.
			final var rounded = (int) (amt * 100) / 100D;

			// The label and its color use the unrounded amount, so the density text can reflect
			// digits that the shown number drops.
			final MutableComponent text = sample.set().kinds().get(i).typeName().copy()
					.append(Component.literal(": " + rounded + " ("))
					.append(Component.translatable(ItemOreDensityScanner.getDensityLabel(amt)).withStyle(ItemOreDensityScanner.getDensityColor(amt)))
					.append(Component.literal(")").withStyle(ChatFormatting.GRAY));

			adder.accept(text);
		}
	}
}
