package com.selnera.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/// Optional interface for items that want to be notified when a player equips them.
public interface EquipmentChangeListener {
    /**
     * Receives the stack that was equipped.
     */
    void onEquip(Player player, ItemStack stack);
}
