// Stand-in for NeoForge: net.neoforged.neoforge.transfer.energy.EmptyEnergyHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.energy;

public class EmptyEnergyHandler {}
