// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackLifecycle, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;

/** Tells linked-storage endpoints from plain storages. */
public final class LinkedStorageStackLifecycle {
    private LinkedStorageStackLifecycle() {}

    public static LinkedStorageEndpointStackState classifyEndpoint(ItemStack stack) {
        return stack.has(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT.get()) ? LinkedStorageEndpointStackState.ENDPOINT : LinkedStorageEndpointStackState.NONE;
    }
}
