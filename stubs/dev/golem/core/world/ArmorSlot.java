// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ArmorSlot, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.entity.EquipmentSlot;

/** The four armour slots, with their equipment slot and base durability. */
public enum ArmorSlot {
    HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13);

    final EquipmentSlot equipment;
    final int durability;

    ArmorSlot(EquipmentSlot equipment, int durability) {
        this.equipment = equipment;
        this.durability = durability;
    }
}
