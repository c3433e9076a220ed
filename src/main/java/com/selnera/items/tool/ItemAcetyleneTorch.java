package com.selnera.items.tool;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;

import dev.golem.core.data.GolemComponent;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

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

	/** Each fill is kept in its own component, the one the recipe sets. */
	private static GolemComponent<Integer> component(FluidType type) {
		return type == OXYGEN.get() ? ModDataComponents.TORCH_OXYGEN : ModDataComponents.TORCH_UNSATURATEDS;
	}

	@Override
	public int getFill(ItemStack stack, FluidType type) {
		return component(type).getOr(stack, 0);
	}

	@Override
	public void setFill(ItemStack stack, FluidType type, int fill) {
		component(type).set(stack, fill);
	}
}
