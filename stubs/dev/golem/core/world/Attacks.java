// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Attacks, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Players attacking entities. */
public final class Attacks {
    private static final List<BiConsumer<Player, Entity>> PLAYER_ATTACK = new CopyOnWriteArrayList<>();
    private static boolean installed;

    private Attacks() {}

    /** Hooks the host's attack callback; later calls do nothing. */
    public static void install() { installed = true; }

    public static void onPlayerAttack(BiConsumer<Player, Entity> listener) { PLAYER_ATTACK.add(listener); }

    /** Run by the host when the player attacks the target. */
    public static void attacked(Player player, Entity target) {
        if (installed) PLAYER_ATTACK.forEach(l -> l.accept(player, target));
    }
}
