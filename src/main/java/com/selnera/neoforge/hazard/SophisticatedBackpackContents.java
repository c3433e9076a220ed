/*
 * Reads Sophisticated Backpacks data for the hazard code. It finds the storage UUID of an unlinked
 * backpack stack, lists the stacks stored under a UUID, and sends those contents to one player.
 */
package com.selnera.neoforge.hazard;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedbackpacks.network.BackpackContentsPayload;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;

import org.jspecify.annotations.Nullable;

final class SophisticatedBackpackContents {
    private SophisticatedBackpackContents() {}

    static @Nullable UUID id(ItemStack stack) {
        // Backpacks carrying a linked storage endpoint give null, so they are neither walked nor
        // given a hazard. A backpack without a STORAGE_UUID also gives null.
        if (stack.getItem() instanceof BackpackItem
                && !stack.has(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT.get())) {
            return stack.get(ModCoreDataComponents.STORAGE_UUID.get());
        }
        return null;
    }

    static List<ItemStack> stacks(UUID id) {
        // A UUID with no contents gives List.of().
        return BackpackStorage.get().getBackpackContents(id)
                .<List<ItemStack>>map(contents -> contents.inventory().stacks())
                .orElse(List.of());
    }

    static void send(ServerPlayer player, UUID id) {
        // Nothing is sent when no contents exist for id.
        BackpackStorage.get().getBackpackContents(id).ifPresent(contents ->
                PacketDistributor.sendToPlayer(player, new BackpackContentsPayload(id, contents))
        );
    }
}
