// Stand-in for NeoForge: net.neoforged.neoforge.transfer.item.VanillaContainerWrapper, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.item;

public class VanillaContainerWrapper {}
