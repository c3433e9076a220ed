/*
 * Storage-block counterpart of the backpack helper. It reads the STORAGE_UUID of a Sophisticated
 * Storage block item, lists the stacks stored under it, and sends them to a player.
 */
package com.selnera.neoforge.hazard;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.item.StorageBlockItem;
import net.p3pp3rf1y.sophisticatedstorage.network.StorageContentsPayload;

import org.jspecify.annotations.Nullable;

final class SophisticatedStorageContents {
    private SophisticatedStorageContents() {}

    static @Nullable UUID id(ItemStack stack) {
        // Unlike backpacks, linked endpoints are not checked here; any storage block item that
        // carries a UUID qualifies.
        return stack.getItem() instanceof StorageBlockItem
                ? stack.get(ModCoreDataComponents.STORAGE_UUID.get()) : null;
    }

    static List<ItemStack> stacks(UUID id) {
        // findContents yields an Optional, so missing contents give an empty list here and no
        // packet in send.
        return ItemContentsStorage.get().findContents(id)
                .<List<ItemStack>>map(contents -> contents.inventory().stacks())
                .orElse(List.of());
    }

    static void send(ServerPlayer player, UUID id) {
        ItemContentsStorage.get().findContents(id).ifPresent(contents ->
                PacketDistributor.sendToPlayer(player, new StorageContentsPayload(id, contents))
        );
    }
}
