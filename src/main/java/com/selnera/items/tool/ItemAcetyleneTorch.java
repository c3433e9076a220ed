package com.selnera.items.tool;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Acetylene torch: a torch that burns unsaturated hydrocarbons with oxygen instead of gas.
 */
public class ItemAcetyleneTorch extends ItemBlowtorch {

	public static final Supplier<FluidType> UNSATURATEDS = () -> Fluids.fromName("unsaturateds");
	public static final Supplier<FluidType> OXYGEN = () -> Fluids.OXYGEN;

	public ItemAcetyleneTorch(Item.Properties properties) {
		super(properties);
		tanks.clear();
		tanks.put(UNSATURATEDS, 8_000);
		tanks.put(OXYGEN, 10_000);
	}
}
