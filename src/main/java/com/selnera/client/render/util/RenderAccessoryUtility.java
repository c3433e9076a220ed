package com.selnera.client.render.util;

import com.selnera.lib.CapeRoster;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/** Player accessories drawn by the client: the capes granted to particular players. */
public final class RenderAccessoryUtility {

    private RenderAccessoryUtility() {}

    /**
     * The cape texture of a player, or null for none (the player's own cape, if any, then shows). Capes are
     * granted by UUID through {@link CapeRoster}.
     */
    public static @Nullable Identifier getCloakFromPlayer(Player player) {
        return CapeRoster.addon(player.getUUID());
    }
}
