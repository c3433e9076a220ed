/*
 * Defines a non-stackable item with the given durability that also carries a melting point in
 * Celsius, read through meltingPointCelsius().
 */
package com.selnera;

import net.minecraft.world.item.Item;

public final class HbmFusionShieldItem extends Item {
	private final int meltingPointCelsius;
	public HbmFusionShieldItem(int durability, int meltingPointCelsius) { super(new Properties().stacksTo(1).durability(durability)); this.meltingPointCelsius = meltingPointCelsius; }
	public int meltingPointCelsius() { return meltingPointCelsius; }
}
