// Stand-in for Minecraft: net.minecraft.world.food.FoodData, which no registry serves. Only what the mod calls.
package net.minecraft.world.food;

public class FoodData {}
