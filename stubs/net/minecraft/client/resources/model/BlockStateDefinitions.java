// Stand-in for Minecraft: net.minecraft.client.resources.model.BlockStateDefinitions, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

public class BlockStateDefinitions {}
