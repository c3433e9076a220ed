// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

/** An entity's effect added or changed, sent to the client. */
public record ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect, boolean blend) implements Packet<ClientGamePacketListener> {
    public int getEntityId() { return entityId; }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleUpdateMobEffect(this); }
}
