// Stand-in for Minecraft: net.minecraft.world.entity.EquipmentSlot, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class EquipmentSlot {
    public static class Type {}
}
