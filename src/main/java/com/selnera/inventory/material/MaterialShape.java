package com.selnera.inventory.material;

import dev.golem.core.Ids;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The shapes a {@link Material} comes in, each with its tag plural and the quanta it stands for:
 * a nugget is one quantum, an ingot nine, a block eighty-one.
 */
public enum MaterialShape {
	ORE("ores", 0),
	NUGGET("nuggets", 1),
	FRAGMENT("fragments", 1),
	TINY_DUST("dusts_tiny", 1),
	FINE_WIRE("wires_fine", 1),
	BOLT("bolts", 1),
	BILLET("billets", 6),
	INGOT("ingots", 9),
	GEM("gems", 9),
	CRYSTAL("crystals", 9),
	DUST("dusts", 9),
	DENSE_WIRE("wires_dense", 9),
	PLATE("plates", 9),
	CAST_PLATE("plates_cast", 27),
	WELDED_PLATE("plates_welded", 54),
	SHELL("shells", 36),
	PIPE("pipes", 27),
	LIGHT_BARREL("barrels_light", 27),
	HEAVY_BARREL("barrels_heavy", 54),
	LIGHT_RECEIVER("receivers_light", 36),
	HEAVY_RECEIVER("receivers_heavy", 81),
	MECHANISM("mechanisms", 36),
	STOCK("stocks", 36),
	GRIP("grips", 18),
	BLOCK("storage_blocks", 81);

	/** Every shape in declaration order. */
	public static final List<MaterialShape> ALL = List.of(values());

	private final String plural;
	private final int quanta;

	MaterialShape(String plural, int quanta) {
		this.plural = plural;
		this.quanta = quanta;
	}

	/** The quanta one item of the shape stands for. */
	public int quanta() {
		return quanta;
	}

	/** The quanta of {@code count} items of the shape. */
	public int amount(int count) {
		return quanta * count;
	}

	/** The plural the shape's tags are named with. */
	public String plural() {
		return plural;
	}

	/** Whether the shape has item tags. */
	public boolean hasTags() {
		return plural != null;
	}

	/** The shared tag of the shape for a material segment, e.g. {@code c:ingots/steel}. */
	public TagKey<Item> tag(String segment) {
		return TagKey.create(Registries.ITEM, Ids.of("c", plural + "/" + segment));
	}

	/** The mod's own tag of the shape, which other content does not read, e.g. {@code hbm:ingots/any_plastic}. */
	public TagKey<Item> privateTag(String segment) {
		return TagKey.create(Registries.ITEM, Ids.of("hbm", plural + "/" + segment));
	}
}
