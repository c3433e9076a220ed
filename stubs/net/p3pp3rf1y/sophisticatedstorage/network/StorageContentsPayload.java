// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.network.StorageContentsPayload, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.network;

import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

/** Sends a storage item's contents to a client. */
public record StorageContentsPayload(UUID storageUuid, ContainerContents contents) implements CustomPacketPayload {
    public static final Type<StorageContentsPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("sophisticatedstorage", "storage_contents"));

    @Override
    public Type<StorageContentsPayload> type() {
        return TYPE;
    }
}
