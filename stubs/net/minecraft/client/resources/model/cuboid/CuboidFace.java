// Stand-in for Minecraft: net.minecraft.client.resources.model.cuboid.CuboidFace, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.cuboid;

public class CuboidFace {}
