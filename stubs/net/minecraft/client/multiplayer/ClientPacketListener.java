// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientPacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import org.jspecify.annotations.Nullable;

public class ClientPacketListener {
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

    public @Nullable ClientLevel getLevel() {
        return this.level;
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        this.minecraft.level = level;
    }
}
