// Stand-in for Minecraft: net.minecraft.world.entity.animal.MushroomCow, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal;

public class MushroomCow {}
