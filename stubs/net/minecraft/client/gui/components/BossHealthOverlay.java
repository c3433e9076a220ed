// Stand-in for Minecraft: net.minecraft.client.gui.components.BossHealthOverlay, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.protocol.game.ClientboundBossEventPacket;

public class BossHealthOverlay {
    public void update(ClientboundBossEventPacket packet) {
    }
}
