// Stand-in for Minecraft: net.minecraft.world.entity.decoration.ItemFrame, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.decoration;

public class ItemFrame {}
