// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.network.BackpackContentsPayload, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.network;

import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

/** Sends a backpack's contents to a client. */
public record BackpackContentsPayload(UUID backpackUuid, ContainerContents contents) implements CustomPacketPayload {
    public static final Type<BackpackContentsPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("sophisticatedbackpacks", "backpack_contents"));

    @Override
    public Type<BackpackContentsPayload> type() {
        return TYPE;
    }
}
