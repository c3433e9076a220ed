// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Fogs, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Modifiers of the fog around the camera. */
public final class Fogs {
    private static final List<Modifier> MODIFIERS = new CopyOnWriteArrayList<>();

    private Fogs() {}

    public interface Modifier {
        /** Whether the modifier applies for the camera entity. */
        boolean active(Entity camera);

        /** The fog colour, given the sky's. */
        Vec3 color(Entity camera, Vec3 sky);

        /** The far fog distance, given the current one; NaN leaves it. */
        float far(Entity camera, float far);
    }

    public static void addModifier(Modifier modifier) {
        MODIFIERS.add(modifier);
    }
}
