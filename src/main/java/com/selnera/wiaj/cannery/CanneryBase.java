package com.selnera.wiaj.cannery;

import com.selnera.wiaj.WorldInAJar;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A canned explanation of one item: its jar of blocks and the lines that explain it. */
public abstract class CanneryBase {

	/** The item it explains. */
	public abstract ItemStack getIcon();

	/** Translation key of the title. */
	public abstract String getName();

	/** Translation keys of the explanation, one per line. */
	public abstract List<String> getLines();

	/** The blocks shown in the jar. */
	public abstract WorldInAJar createWorld();
}
