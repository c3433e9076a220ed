// Stand-in for Minecraft: net.minecraft.world.entity.animal.feline.Ocelot, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.feline;

public class Ocelot {}
