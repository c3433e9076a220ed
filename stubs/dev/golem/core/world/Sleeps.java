// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Sleeps, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** Players trying to sleep. */
public final class Sleeps {
    private static final List<BiConsumer<Player, BlockPos>> ATTEMPT = new CopyOnWriteArrayList<>();

    private Sleeps() {}

    public static void onSleepAttempt(BiConsumer<Player, BlockPos> listener) { ATTEMPT.add(listener); }

    /** Run by the host when the player tries to sleep in the bed there. */
    public static void attempted(Player player, BlockPos bed) { ATTEMPT.forEach(l -> l.accept(player, bed)); }
}
