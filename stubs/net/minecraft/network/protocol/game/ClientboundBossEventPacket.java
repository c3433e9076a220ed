// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundBossEventPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.BossEvent;

/** A boss bar shown (with the bar) or removed, sent to the client. */
public class ClientboundBossEventPacket implements Packet<ClientGamePacketListener> {
    private final UUID id;
    private final BossEvent event;

    private ClientboundBossEventPacket(UUID id, BossEvent event) {
        this.id = id;
        this.event = event;
    }

    public static ClientboundBossEventPacket createAddPacket(BossEvent event) { return new ClientboundBossEventPacket(event.getId(), event); }

    public static ClientboundBossEventPacket createRemovePacket(UUID id) { return new ClientboundBossEventPacket(id, null); }

    public UUID getId() { return id; }

    /** The bar when it is added, null when it is removed. */
    public BossEvent getEvent() { return event; }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleBossUpdate(this); }
}
