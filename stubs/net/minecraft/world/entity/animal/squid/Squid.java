// Stand-in for Minecraft: net.minecraft.world.entity.animal.squid.Squid, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.squid;

public class Squid {}
