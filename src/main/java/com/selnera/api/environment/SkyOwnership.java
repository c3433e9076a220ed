package com.selnera.api.environment;

import dev.golem.core.hook.Hook;

import net.minecraft.world.level.Level;

/**
 * Whether anything claims a level's sky. Asked with nothing but the level.
 */
public final class SkyOwnership {

    private SkyOwnership() {
    }

    /**
     * Does any listener own this level's sky. True as soon as one listener
     * claims it; false when none does.
     */
    public static final Hook<Owner> OWNERS = Hook.of(listeners -> level -> {
        for (Owner owner : listeners) {
            if (owner.ownsSky(level)) {
                return true;
            }
        }
        // With no listeners, no sky is claimed.
        return false;
    });

    /** See {@link #OWNERS}. */
    @FunctionalInterface
    public interface Owner {
        boolean ownsSky(Level level);
    }

    /** Whether any listener claims this level's sky. */
    public static boolean claimed(Level level) {
        return OWNERS.invoker().ownsSky(level);
    }
}
