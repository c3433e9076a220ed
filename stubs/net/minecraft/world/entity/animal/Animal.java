// Stand-in for Minecraft: net.minecraft.world.entity.animal.Animal, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal;

public class Animal {}
