// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.autocraft.CraftingMachine, which no registry serves. Only what the mod calls.
package dev.golem.core.autocraft;

import net.minecraft.world.item.ItemStack;

/** A machine an autocrafting network (such as AE2's pattern providers) can hand crafts to. */
public interface CraftingMachine {

    /** Whether a plan pushed now would be taken. */
    boolean acceptsPlans();

    /** Takes the plan's ingredients; false when the machine cannot run it. */
    boolean push(CraftingPlan plan);

    /** What the network shows for the machine. */
    ItemStack icon();
}
