package com.selnera.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Shared tooltip text: multi-line descriptions and the hint to hold a key for details. */
public final class TooltipStyle {

	private static final Component HOLD_DETAILS = Component.translatable("desc.tooltip.hold_details").withStyle(ChatFormatting.DARK_GRAY);

	private TooltipStyle() {}

	/** The text split into one line per line break, each keeping the text's style; empty text gives no lines. */
	public static List<Component> lines(Component text) {
		List<Component> lines = new ArrayList<>();
		String resolved = text.getString();
		if (resolved.isEmpty()) return lines;
		for (String line : resolved.split("\n")) {
			MutableComponent part = Component.literal(line);
			lines.add(part.setStyle(text.getStyle()));
		}
		return lines;
	}

	/** The hint that more is shown while a key is held. */
	public static Component holdDetails() {
		return HOLD_DETAILS;
	}
}
