// Stand-in for NeoForge: net.neoforged.neoforge.fluids.FluidType, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.fluids;

public class FluidType {
    public static class Properties {}
}
