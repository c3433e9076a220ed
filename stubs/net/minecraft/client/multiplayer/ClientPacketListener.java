// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientPacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import org.jspecify.annotations.Nullable;

/** The client's end of its connection in play: it handles the game packets the server sends. */
public class ClientPacketListener implements net.minecraft.network.protocol.game.ClientGamePacketListener {
    private final Minecraft minecraft;
    private @Nullable ClientLevel level;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void sendCommand(String command) {
    }

    /** Sends a packet to the server; the wire carries nothing. */
    public void send(net.minecraft.network.protocol.Packet<?> packet) {
    }

    @Override
    public boolean isAcceptingMessages() {
        return true;
    }

    public @Nullable ClientLevel getLevel() {
        return this.level;
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        this.minecraft.level = level;
    }
}
