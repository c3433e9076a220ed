/*
 * Resolves the root stack to a container id and slot for the client player through Sophisticated
 * Core's ItemStackReference. When found, these go to the server with the request id and backpack
 * flag; otherwise nothing is sent.
 */
package com.selnera.neoforge.client;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ContainedStorageRequestLayout;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.network.ItemStackReference;

/**
 * Sends the client resolved Sophisticated container reference of a root stack to the server.
 */
final class SophisticatedContentsRequest {
    private SophisticatedContentsRequest() {
    }

    static void send(ItemStack root, UUID id, boolean backpack) {
        ItemStackReference.find(Minecraft.getInstance().player, root).ifPresent(reference -> PacketWire.sendToServer(ContainedStorageRequestLayout.encode(reference.containerId(), reference.slot(), id, backpack)));
    }
}
