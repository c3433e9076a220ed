package com.selnera.items;

import com.selnera.handler.HbmKeybinds;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Interface for items that have a callback when keybindings are used.
 */
public interface IKeybindReceiver {
    /**
     * Checked before handleKeybind. Returning false means the item does not handle that keybind.
     */
    boolean canHandleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind);
    void handleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind, boolean isCtrlDown);
}
