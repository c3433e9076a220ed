// Stand-in for Minecraft: net.minecraft.world.food.FoodProperties, which no registry serves. Only what the mod calls.
package net.minecraft.world.food;

public class FoodProperties {}
