// Stand-in for Minecraft: net.minecraft.world.phys.AABB, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys;

public class AABB {}
