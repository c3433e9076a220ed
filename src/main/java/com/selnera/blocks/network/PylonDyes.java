/*
 * Maps a dye item stack to a packed 0xRRGGBB color. It checks the stack against the item tag with
 * namespace "c" and path "dyes/<color name>" for each DyeColor, then looks up that color in a
 * fixed table. A result of 0 means no dye tag matched, so callers treat 0 as "not a dye".
 */
package com.selnera.blocks.network;

import dev.golem.core.Ids;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PylonDyes {

	private PylonDyes() {}

	/**
	 * EnumMap keyed by DyeColor with one entry for each color listed below; a constant missing
	 * from it yields 0 through getOrDefault.
	 */
	private static final Map<DyeColor, Integer> NAME_TO_COLOR = new EnumMap<>(DyeColor.class);

	static {
		NAME_TO_COLOR.put(DyeColor.BLACK,      0x1E1B1B);
		NAME_TO_COLOR.put(DyeColor.RED,        0xB3312C);
		NAME_TO_COLOR.put(DyeColor.GREEN,      0x3B511A);
		NAME_TO_COLOR.put(DyeColor.BROWN,      0x51301A);
		NAME_TO_COLOR.put(DyeColor.BLUE,       0x253192);
		NAME_TO_COLOR.put(DyeColor.PURPLE,     0x7B2FBE);
		NAME_TO_COLOR.put(DyeColor.CYAN,       0x287697);
		NAME_TO_COLOR.put(DyeColor.LIGHT_GRAY, 0xABABAB);
		NAME_TO_COLOR.put(DyeColor.GRAY,       0x434343);
		NAME_TO_COLOR.put(DyeColor.PINK,       0xD88198);
		NAME_TO_COLOR.put(DyeColor.LIME,       0x41CD34);
		NAME_TO_COLOR.put(DyeColor.YELLOW,     0xDECF2A);
		NAME_TO_COLOR.put(DyeColor.LIGHT_BLUE, 0x6689D3);
		NAME_TO_COLOR.put(DyeColor.MAGENTA,    0xC354CD);
		NAME_TO_COLOR.put(DyeColor.ORANGE,     0xEB8844);
		NAME_TO_COLOR.put(DyeColor.WHITE,      0xF0F0F0);
	}

	/**
	 * Color of the first dye tag the stack carries. 0 otherwise.
	 */
	public static int colorFromDye(ItemStack stack) {
		// A null or empty stack returns 0 before any tag lookup.
		if (stack == null || stack.isEmpty()) return 0;
		for (DyeColor c : DyeColor.values()) {
			// The tag key is rebuilt on every iteration; for RED the path passed to Ids.of is
			// "dyes/" + getName(), under namespace "c".
			TagKey<Item> tag = TagKey.create(Registries.ITEM,
					Ids.of("c", "dyes/" + c.getName()));
			// The first match in DyeColor.values() order wins, so a stack carrying two dye tags
			// gets the color of the earlier constant.
			if (stack.is(tag)) return NAME_TO_COLOR.getOrDefault(c, 0);
		}
		return 0;
	}
}
