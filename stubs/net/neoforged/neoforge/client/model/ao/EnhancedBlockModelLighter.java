// Stand-in for NeoForge: net.neoforged.neoforge.client.model.ao.EnhancedBlockModelLighter, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.model.ao;

public class EnhancedBlockModelLighter {}
