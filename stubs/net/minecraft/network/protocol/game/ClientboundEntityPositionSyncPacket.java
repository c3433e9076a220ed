// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** An entity's exact position, motion and rotation, sent to the client. */
public record ClientboundEntityPositionSyncPacket(int id, Vec3 position, Vec3 deltaMovement, float yRot, float xRot, boolean onGround)
        implements Packet<ClientGamePacketListener> {
    public static ClientboundEntityPositionSyncPacket of(Entity entity) {
        return new ClientboundEntityPositionSyncPacket(entity.getId(), entity.position(), entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(), entity.onGround());
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleEntityPositionSync(this); }
}
