// Stand-in for Minecraft: net.minecraft.world.item.context.UseOnContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.context;

public class UseOnContext {}
