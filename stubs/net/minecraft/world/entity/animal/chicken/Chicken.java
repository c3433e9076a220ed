// Stand-in for Minecraft: net.minecraft.world.entity.animal.chicken.Chicken, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.chicken;

public class Chicken {}
