package com.selnera.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Interface for items that get a callback when equipped.
 */
public interface IEquipReceiver {
    void onEquip(Player player, ItemStack stack);
    /**
     * The key defaults to the Item itself, so different stacks of the same item count as one
     * equipped thing.
     */
    default Object equipKey(ItemStack stack) {
        return stack.getItem();
    }
    /**
     * Off-hand equips are ignored unless an implementer overrides this.
     */
    default void onEquipOffHand(Player player, ItemStack stack) {}
}
