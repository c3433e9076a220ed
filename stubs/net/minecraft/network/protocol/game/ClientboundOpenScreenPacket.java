// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundOpenScreenPacket, which no registry serves. Only what a menu's opening needs.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

/**
 * The server opened a menu for the player: the client builds its side of the menu and its screen. With NeoForge the
 * opening carries the extra data its opener wrote (empty when it wrote none).
 */
public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData)
        implements Packet<ClientGamePacketListener> {
    public int getContainerId() { return containerId; }

    public MenuType<?> getType() { return type; }

    public Component getTitle() { return title; }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleOpenScreen(this); }
}
