// Stand-in for NeoForge: net.neoforged.neoforge.fluids.BaseFlowingFluid, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.fluids;

public class BaseFlowingFluid {
    public static class Properties {}
}
