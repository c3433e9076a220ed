// Stand-in for Minecraft: net.minecraft.world.entity.EntitySelector, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import java.util.function.Predicate;

/**
 * Shared entity filters; this stub holds only four of the predicates that Minecraft's
 * EntitySelector defines.
 */
public final class EntitySelector {
    public static final Predicate<Entity> ENTITY_STILL_ALIVE = Entity::isAlive;
    public static final Predicate<Entity> NO_SPECTATORS = entity -> !entity.isSpectator();
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = entity -> !(entity instanceof net.minecraft.world.entity.player.Player p) || !p.isSpectator() && !p.isCreative();
    public static final Predicate<Entity> CAN_BE_COLLIDED_WITH = NO_SPECTATORS.and(entity -> entity.canBeCollidedWith(null));

    private EntitySelector() {}
}
