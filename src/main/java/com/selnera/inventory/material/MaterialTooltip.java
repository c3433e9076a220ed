/*
 * Turns an integer count of quanta into chat Components for tooltips. It gives either one
 * millibucket figure at two per quantum, or a breakdown into blocks, ingots, nuggets and leftover
 * quanta. describe applies this to each MaterialStack as a yellow "name: amount" line.
 */
package com.selnera.inventory.material;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Formats material quantities as tooltip text.
 */
public final class MaterialTooltip {

	private static final Component SPACE = Component.literal(" ");

	private MaterialTooltip() {
	}

	/**
	 * Breaks @p quanta into block+ingot+nugget+remainder, omitting zero parts.
	 * In millibuckets mode each quantum counts as 2 mB.
	 */
	public static Component of(int quanta, boolean millibuckets) {
		if (millibuckets) {
			// Millibucket mode skips the breakdown entirely.
			return Component.translatable("unit.millibuckets", quanta * 2);
		}
		// Largest-first division, each step working on the previous remainder: quanta equal to one
		// block plus one ingot yield "1 block 1 ingot".
		int blocks = quanta / MaterialShape.BLOCK.quanta();
		int rem = quanta - blocks * MaterialShape.BLOCK.quanta();
		int ingots = rem / MaterialShape.INGOT.quanta();
		rem -= ingots * MaterialShape.INGOT.quanta();
		int nuggets = rem / MaterialShape.NUGGET.quanta();
		rem -= nuggets * MaterialShape.NUGGET.quanta();

		MutableComponent text = Component.empty();
		part(text, blocks, "matshape.block", "matshape.blocks");
		part(text, ingots, "matshape.ingot", "matshape.ingots");
		part(text, nuggets, "matshape.nugget", "matshape.nuggets");
		part(text, rem, "matshape.quantum", "matshape.quanta");
		return text;
	}

	/** One line per stack; empty input gives a single red "empty" line. */
	public static List<Component> describe(List<MaterialStack> stacks, boolean millibuckets) {
		// The capacity is at least 1 so the single line added for an empty list fits.
		List<Component> lines = new ArrayList<>(Math.max(stacks.size(), 1));
		if (stacks.isEmpty()) {
			lines.add(Component.translatable("desc.shared.empty").withStyle(ChatFormatting.RED));
		}
		for (MaterialStack stack : stacks) {
			lines.add(Component.empty().append(stack.material.displayName())
					.append(Component.literal(": ")).append(of(stack.amount, millibuckets))
					.withStyle(ChatFormatting.YELLOW));
		}
		return lines;
	}

	private static void part(MutableComponent text, int count, String singular, String plural) {
		// Zero or negative counts are dropped, so 0 quanta gives an empty component.
		if (count <= 0) return;
		// A space goes in only once a part has already been appended.
		if (!text.getSiblings().isEmpty()) {
			text.append(SPACE);
		}
		// A count of exactly 1 picks the singular key, and the count is passed as the translation
		// argument.
		text.append(Component.translatable(count == 1 ? singular : plural, count));
	}
}
