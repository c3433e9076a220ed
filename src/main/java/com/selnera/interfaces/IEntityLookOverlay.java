/*
 * Lets an entity supply its own look-overlay data for a viewing player; of returns null for a null
 * entity or one that does not implement this interface.
 */
package com.selnera.interfaces;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Provider for entity look overlays.
 */
public interface IEntityLookOverlay {

    ILookOverlay.@Nullable Data getLookOverlay(Player player);

    static ILookOverlay.@Nullable Data of(@Nullable Entity entity, Player player) {
        return entity instanceof IEntityLookOverlay p ? p.getLookOverlay(player) : null;
    }
}
