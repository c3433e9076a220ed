// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientGamePacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

/** The client's handler of game packets; each kind is ignored unless the handler takes it. */
public interface ClientGamePacketListener extends PacketListener {
    @Override
    default PacketFlow flow() { return PacketFlow.CLIENTBOUND; }

    default void handleCustomPayload(ClientboundCustomPayloadPacket packet) {}

    default void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {}

    default void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {}

    default void handleBossUpdate(ClientboundBossEventPacket packet) {}

    default void handleEntityPositionSync(ClientboundEntityPositionSyncPacket packet) {}

    default void handleGameEvent(ClientboundGameEventPacket packet) {}

    default void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet) {}

    /** Builds the client's side of the opened menu from the opening's extra data, and its screen. */
    default void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.network.RegistryFriendlyByteBuf data = new net.minecraft.network.RegistryFriendlyByteBuf(
                io.netty.buffer.Unpooled.wrappedBuffer(packet.extraData()), minecraft.player.registryAccess());
        net.minecraft.client.gui.screens.MenuScreens.create(packet.getType(), minecraft, packet.getContainerId(), packet.getTitle(), data);
    }

    default void handleSoundEntityEvent(ClientboundSoundEntityPacket packet) {}

    default void handleSoundEvent(ClientboundSoundPacket packet) {}

    default void handleUpdateMobEffect(ClientboundUpdateMobEffectPacket packet) {}
}
