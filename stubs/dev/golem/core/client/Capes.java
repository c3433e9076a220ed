// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Capes, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/** Cape textures for players; a source answering null gives none. */
public final class Capes {
    private static final List<Function<Player, @Nullable Identifier>> SOURCES = new CopyOnWriteArrayList<>();

    private Capes() {}

    public static void register(Function<Player, @Nullable Identifier> source) {
        SOURCES.add(source);
    }
}
