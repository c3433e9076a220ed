/*
 * Contract for one bedrock ore kind: an id, a suffix, ints named light and dark, a channel
 * Identifier, and tooltip hooks whose defaults add nothing.
 */
package com.selnera.items.special;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public interface BedrockOreKind {
	String id();

	String suffix();

	default Component typeName() {
		// The translation key is "item.hbm.bedrock_ore.type." followed by suffix().
		return Component.translatable("item.hbm.bedrock_ore.type." + suffix());
	}

	int light();

	int dark();

	Identifier channel();

	/// Optional suffix for the display name; none by default
	default @Nullable Component nameSuffix() {
		return null;
	}

	/**
	 * Does nothing by default, so a kind adds grade-specific lines only by overriding this.
	 */
	default void appendHoverText(ItemBedrockOreGraded.Grade grade, Consumer<Component> adder) {

	}
}
