package com.selnera.capability;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import java.util.List;

/**
 * The full and empty items of the fluid container registry's rows (cells, canisters, …): each is a
 * fluid handler that turns into the other item of its row when filled or drained.
 */
public final class FluidContainerRowHandler {

	private FluidContainerRowHandler() {}

	public static void register(RegisterCapabilitiesEvent event) {
		List<Item> rows = ForeignFluids.rowItemsForTest();
		if (rows.isEmpty()) return;
		event.registerItem(Capabilities.Fluid.ITEM, (stack, context) -> new ItemFluidHandler(context), rows.toArray(new Item[0]));
	}
}
