package com.selnera.inventory;

import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Recipe input that matches any stack {@link FluidContainerRegistry#holds(ItemStack, String, int)} reports as
 * a container of {@code amount} of the named fluid, rather than one fixed item.
 * <p>
 * {@link #getDisplayStacks()} shows the containers {@link FluidContainerRegistry#examples(String, int)} lists,
 * sized to this stack's count.
 */
public class FluidContainerStack extends RecipesCommon.AStack {

    private final String fluid;
    private final int amount;

    public FluidContainerStack(String fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public String fluid() {
        return fluid;
    }

    public int amount() {
        return amount;
    }

    @Override
    public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
        // Null and empty stacks never match. The size check is skipped when ignoreSize is set;
        // otherwise the stack needs at least stacksize items, so a count of 3 fails a stacksize of
        // 4.
        return stack != null && !stack.isEmpty()
                && FluidContainerRegistry.INSTANCE.holds(stack, fluid, amount)
                && (ignoreSize || stack.getCount() >= stacksize);
    }

    @Override
    public String toString() {
        // The text gives the fluid name and amount, for example "fluid_container:water/1000".
        return "fluid_container:" + fluid + "/" + amount;
    }

    @Override
    public List<ItemStack> getDisplayStacks() {
        // Each example is copied at this ingredient's stacksize, so the display shows the count
        // the recipe uses and not the registry's own count.
        return FluidContainerRegistry.INSTANCE.examples(fluid, amount).stream()
                .map(stack -> ItemStacks.copyWithCount(stack, stacksize))
                .toList();
    }
}
