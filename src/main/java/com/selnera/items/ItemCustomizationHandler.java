package com.selnera.items;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/// Interface for items that players can customize through a command.
public interface ItemCustomizationHandler {

    /// Applies the given command arguments to the stack.
    void customizeByCommand(ServerPlayer player, ItemStack stack, List<String> args);
}
