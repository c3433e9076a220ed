package com.selnera.inventory.fluid.trait;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The little grammar tooltip lines are built from.
 *
 * <p>Most traits describe themselves in the same few vocabularies: an
 * {@code [framed label]}, a capacity reading, an accented
 * {@code label: value} reading, or a per-bucket amount. These helpers
 * own the styling of each so the traits read as one voice and a translation key
 * is not hand-wired per line.
 */
final class FluidTraitText {

	private FluidTraitText() {}

	/** A bracketed, translated label: "[<key>]". */
	static Component label(String key, ChatFormatting color) {
		// Each part carries the colour itself, leaving the empty root unstyled so surrounding text
		// is not affected.
		return Component.empty()
				.append(Component.literal("[").withStyle(color))
				.append(Component.translatable(key).withStyle(color))
				.append(Component.literal("]").withStyle(color));
	}

	/** The per-unit capacity reading: "<thermal capacity>: <heat> <per TU> <amount>mB". */
	static Component capacity(int heat, int amount) {
		// Heat and amount are printed as plain integers; a heat of 10 with 100 mB shows as ": 10 "
		// then the per-TU text and " 100mB".
		return Component.empty()
				.append(Component.translatable("hbmfluid.trait.thermalCapacity").withStyle(ChatFormatting.RED))
				.append(Component.literal(": " + heat + " ").withStyle(ChatFormatting.RED))
				.append(Component.translatable("hbmfluid.trait.perTU").withStyle(ChatFormatting.RED))
				.append(Component.literal(" " + amount + "mB").withStyle(ChatFormatting.RED));
	}

	/** The mode-tagged efficiency reading, "efficiency: <n>%" led by its mode badge. */
	static Component efficiency(String modeKey, double efficiency) {
		// The efficiency is truncated, not rounded: 0.755 shows as 75%.
		return Component.empty()
				.append(Component.literal("[").withStyle(ChatFormatting.YELLOW))
				.append(Component.translatable(modeKey).withStyle(ChatFormatting.YELLOW))
				.append(Component.literal("] ").withStyle(ChatFormatting.YELLOW))
				.append(Component.translatable("hbmfluid.trait.efficiency").withStyle(ChatFormatting.AQUA))
				.append(Component.literal(": " + (int) (efficiency * 100D) + "%").withStyle(ChatFormatting.AQUA));
	}

	/** "<provides> <amount><per bucket>", with the amount highlighted. */
	static Component provides(String amount, ChatFormatting color) {
		// Only the amount is red; the surrounding words take the caller's colour. The amount is a
		// preformatted string, so the caller controls its precision.
		return Component.empty()
				.append(Component.translatable("hbmfluid.trait.provides").withStyle(color))
				.append(Component.literal(" ").withStyle(color))
				.append(Component.literal(amount).withStyle(ChatFormatting.RED))
				.append(Component.translatable("hbmfluid.trait.perBucket").withStyle(color));
	}
}
