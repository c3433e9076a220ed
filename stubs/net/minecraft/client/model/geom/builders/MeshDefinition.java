// Stand-in for Minecraft: net.minecraft.client.model.geom.builders.MeshDefinition, which no registry serves. Only what the mod calls.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {}
