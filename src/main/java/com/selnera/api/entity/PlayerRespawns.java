package com.selnera.api.entity;

import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.TeleportTransition;

import org.jspecify.annotations.Nullable;

/**
 * Ordered chain of rules that may override where a player respawns; the first rule returning a
 * non-null transition wins.
 */
public final class PlayerRespawns {

    @FunctionalInterface
    public interface Rule {
        /** A replacement spawn target, or {@code null} to defer to the next rule. */
        @Nullable TeleportTransition respawn(ServerPlayer player, TeleportTransition.PostTeleportTransition then);
    }

    /**
     * Copy-on-register: a loop in respawn keeps using the array it started with, even if a rule is
     * registered while it runs.
     */
    private static Rule[] rules = new Rule[0];

    private PlayerRespawns() {}

    /**
     * Rules are asked in the order they were registered, so an earlier rule always takes priority
     * over a later one.
     */
    public static void register(Rule rule) {
        Rule[] out = Arrays.copyOf(rules, rules.length + 1);
        out[rules.length] = rule;
        rules = out;
    }

    public static @Nullable TeleportTransition respawn(ServerPlayer player, TeleportTransition.PostTeleportTransition then) {
        for (Rule rule : rules) {
            TeleportTransition transition = rule.respawn(player, then);
            if (transition != null) return transition;
        }

        // Null means no rule wants to override, and the caller keeps its normal respawn.
        return null;
    }
}
