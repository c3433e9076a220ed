// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Skyboxes, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.multiplayer.ClientLevel;

/** Skies drawn beside or instead of the host's celestial bodies. */
public final class Skyboxes {
    private static final List<Skybox> SKYBOXES = new CopyOnWriteArrayList<>();

    private Skyboxes() {}

    public interface Skybox {
        /** Whether {@link #celestial} draws the sun, moon and stars instead of the host. */
        default boolean replacesCelestial(ClientLevel level) {
            return false;
        }

        default void celestial(Sky sky) {}

        /** Draws after the sky. */
        default void afterSky(Sky sky) {}
    }

    public static void register(Skybox skybox) {
        SKYBOXES.add(skybox);
    }

    public static List<Skybox> registered() {
        return List.copyOf(SKYBOXES);
    }
}
