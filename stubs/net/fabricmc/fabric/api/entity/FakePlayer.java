// Stand-in for Fabric: net.fabricmc.fabric.api.entity.FakePlayer, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player with no client, acting for a machine. */
public class FakePlayer extends ServerPlayer {
    protected FakePlayer(ServerLevel level, String name) {
        super(level.getServer(), level, name);
    }
}
