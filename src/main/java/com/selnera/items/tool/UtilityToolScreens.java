package com.selnera.items.tool;

import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

/**
 * Opens the client screens of hand-held tools. Items call {@link #open} on the client; the client
 * registers the opener, so the items don't depend on the screen classes.
 */
public final class UtilityToolScreens {

	/** The screens a tool can open. */
	public enum Kind {
		PAGER, RTTY_DESIGNATOR, FLUID_MULTI, GUIDE, BOOK_LORE, HOLOTAPE, CLAY_TABLET
	}

	private static BiConsumer<Kind, ItemStack> opener = (kind, stack) -> { };

	private UtilityToolScreens() {
	}

	public static void setClientOpener(BiConsumer<Kind, ItemStack> clientOpener) {
		opener = clientOpener;
	}

	/** Opens the screen of the kind for the stack; does nothing on a dedicated server. */
	public static void open(Kind kind, ItemStack stack) {
		opener.accept(kind, stack);
	}
}
