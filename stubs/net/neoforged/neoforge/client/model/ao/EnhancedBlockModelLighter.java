// Stand-in for NeoForge: net.neoforged.neoforge.client.model.ao.EnhancedBlockModelLighter, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.model.ao;

/** NeoForge's smooth lighting of block models. */
public class EnhancedBlockModelLighter {}
