package com.selnera.items;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/// Optional interface for items that want to be notified when the player holding them swings.
public interface ItemSwingListener {
    /**
     * Runs on the server, with the holder as a ServerPlayer.
     */
    void onEntitySwing(ServerPlayer entity, ItemStack stack);
}
