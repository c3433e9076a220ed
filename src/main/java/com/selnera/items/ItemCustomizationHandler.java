package com.selnera.items;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/// Interface for items that players can customize through a command.
public interface ItemCustomizationHandler extends ICustomizable {

    /// Applies the given command arguments to the stack.
    void customizeByCommand(ServerPlayer player, ItemStack stack, List<String> args);

    /// The command's arguments, handed on as a list.
    @Override
    default void customize(ServerPlayer player, ItemStack stack, String... combinedMods) {
        customizeByCommand(player, stack, List.of(combinedMods));
    }
}
