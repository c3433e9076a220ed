// Stand-in for Minecraft: net.minecraft.world.item.equipment.Equippable, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.equipment;

public class Equippable {}
