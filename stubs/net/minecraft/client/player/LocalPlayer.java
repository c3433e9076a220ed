// Stand-in for Minecraft: net.minecraft.client.player.LocalPlayer, which no registry serves. Only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        // Passes a fixed name, unlike Minecraft, which takes the player's profile from the
        // connection.
        super(level, "Player");
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }
}
