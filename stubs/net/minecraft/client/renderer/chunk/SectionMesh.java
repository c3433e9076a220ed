// Stand-in for Minecraft: net.minecraft.client.renderer.chunk.SectionMesh, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.chunk;

public class SectionMesh {}
