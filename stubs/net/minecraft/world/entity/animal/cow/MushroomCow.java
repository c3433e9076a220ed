// Stand-in for Minecraft: net.minecraft.world.entity.animal.cow.MushroomCow, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.cow;

public class MushroomCow {}
