// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.CameraHooks, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Hooks into the camera. */
public final class CameraHooks {
    private CameraHooks() {}

    /** Degrees added to the camera's pitch for the entity it follows. */
    @FunctionalInterface
    public interface PitchOffset {
        float offset(Entity entity);
    }

    /** True when the third-person camera is lowered for the player. */
    public static final PhasedEvent<Predicate<Player>> LOWER_THIRD_PERSON = new PhasedEvent<>();
    public static final PhasedEvent<PitchOffset> PITCH = new PhasedEvent<>();
}
