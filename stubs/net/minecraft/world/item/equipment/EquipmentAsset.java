// Stand-in for Minecraft: net.minecraft.world.item.equipment.EquipmentAsset, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {}
