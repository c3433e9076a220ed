package com.selnera.items;

import com.selnera.handler.KeybindType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/// Interface to map keybinds to item actions.
public interface KeybindHandler {

    /// Returns true if the stack should handle the action associated with the [KeybindType].
    boolean canHandleKeybind(ServerPlayer player, ItemStack stack, KeybindType type);

    /// Called when the state of the key changes.
    void onKeyChanged(ServerPlayer player, ItemStack stack, KeybindType type, boolean onDown);
}
