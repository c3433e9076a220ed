// Stand-in for Minecraft: net.minecraft.world.entity.animal.Cow, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal;

public class Cow {}
