// Stand-in for Fabric: net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/** Events of entities going to sleep. */
public final class EntitySleepEvents {
    private EntitySleepEvents() {}

    /** The first listener answering a problem stops the player from sleeping; null lets it sleep. */
    public static final Event<AllowSleeping> ALLOW_SLEEPING = EventFactory.createArrayBacked(AllowSleeping.class,
            callbacks -> (player, sleepingPos) -> {
                for (AllowSleeping callback : callbacks) {
                    Player.BedSleepingProblem problem = callback.allowSleep(player, sleepingPos);
                    if (problem != null) return problem;
                }
                return null;
            });

    @FunctionalInterface
    public interface AllowSleeping {
        Player.@Nullable BedSleepingProblem allowSleep(Player player, BlockPos sleepingPos);
    }
}
