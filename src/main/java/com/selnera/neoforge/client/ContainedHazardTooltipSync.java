package com.selnera.neoforge.client;

import com.selnera.neoforge.hazard.ContainedStorage;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * Client side walk over contained storage that requests hazard tooltip contents from the server.
 */
public final class ContainedHazardTooltipSync {
    /** Null when neither storage synchronization nor Sophisticated backpack exposure is enabled. */
    private static final ContainedStorage walk = ContainedStorage.STORAGE || ContainedStorage.BACKPACKS ? new ContainedStorage(ContainedHazardTooltipSync::requestContents) : null;

    /**
     * Holds the stack being walked so the walk callback can send it with each request; it is set
     * and cleared around a single walk.
     */
    private static ItemStack root = ItemStack.EMPTY;

    private ContainedHazardTooltipSync() {
    }

    /**
     * Requests the contents of a storage stack for its hazard tooltip.
     *
     * @param stack A vanilla container or Sophisticated backpack root.
     */
    public static void request(ItemStack stack) {
        if (walk == null || stack.isEmpty()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null || !ContainedStorage.hasContents(stack)) {
            return;
        }

        // The static root field is shared state, so the walk must stay on the client thread.
        assert client.isSameThread();
        root = stack;
        walk.walk(stack);
        root = ItemStack.EMPTY; // Clear the field after the walk so the stored stack is not kept alive.
    }

    /**
     * Clears the pending tooltip requests.
     */
    public static void reset() {
        HazardTooltipRequests.reset();
    }

    private static boolean requestContents(UUID id, boolean backpack) {
        if (HazardTooltipRequests.reserve(id, backpack)) {
            // Sent only when the reservation succeeds, so a storage id already pending is not
            // requested twice.
            SophisticatedContentsRequest.send(root, id, backpack); // Sophisticated resolves by menu identity or logical slot.
        }
        // Returning false on every id tells the walk nothing was resolved locally.
        return false;
    }
}
