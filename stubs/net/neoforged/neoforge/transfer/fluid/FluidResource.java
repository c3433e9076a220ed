// Stand-in for NeoForge: net.neoforged.neoforge.transfer.fluid.FluidResource, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.fluid;

public class FluidResource {}
