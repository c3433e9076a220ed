// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.autocraft.CraftingPlan, which no registry serves. Only what the mod calls.
package dev.golem.core.autocraft;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * One craft an autocrafting network asks a machine to run: the items and fluids it hands over, and
 * the item or fluid it wants back (either may be null).
 */
public record CraftingPlan(List<ItemStack> items, List<FluidAmount> fluids, ItemStack primaryItem, Fluid primaryFluid) {

    /** An amount of fluid, in millibuckets. */
    public record FluidAmount(Fluid fluid, int mB) {}
}
