// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.PlayerSkins, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.Identifier;

/** The skin textures of players. */
public final class PlayerSkins {
    private PlayerSkins() {}

    /** The player's skin texture; the stand-in loads no profile skins, so every player wears the game's default. */
    public static Identifier texture(AbstractClientPlayer player) {
        return Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    }
}
