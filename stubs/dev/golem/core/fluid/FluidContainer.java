// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidContainer, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/** Items that hold fluid, as other mods see them; amounts in millibuckets, for one item of a stack. */
public interface FluidContainer {

    /** The item a fill or drain leaves, and how much fluid moved. */
    record Moved(ItemStack result, long amount) {}

    boolean handles(ItemStack stack);

    Fluid fluid(ItemStack one);

    long amount(ItemStack one);

    /** How much of {@code fluid} the item could hold. */
    long capacity(ItemStack one, Fluid fluid);

    /** Fills the item with up to {@code maxMb}; null when nothing moves. */
    Moved fill(ItemStack one, Fluid fluid, long maxMb);

    /** Drains up to {@code maxMb} from the item; null when nothing moves. */
    Moved drain(ItemStack one, Fluid fluid, long maxMb);
}
