// Stand-in for Minecraft: net.minecraft.world.item.context.DirectionalPlaceContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.context;

public class DirectionalPlaceContext {}
