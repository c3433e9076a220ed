// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.autocraft.CraftingPlan, which no registry serves. Only what the mod calls.
package dev.golem.core.autocraft;

public class CraftingPlan {
    public static class FluidAmount {}
}
