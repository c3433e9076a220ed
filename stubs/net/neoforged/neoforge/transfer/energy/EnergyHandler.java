// Stand-in for NeoForge: net.neoforged.neoforge.transfer.energy.EnergyHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.energy;

public interface EnergyHandler {}
