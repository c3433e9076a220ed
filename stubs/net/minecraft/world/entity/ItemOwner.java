// Stand-in for Minecraft: net.minecraft.world.entity.ItemOwner, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class ItemOwner {}
