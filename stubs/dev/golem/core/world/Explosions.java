// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Explosions, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class Explosions {
    private Explosions() {}

    public static void explode(Level level, @Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        level.explode(source, x, y, z, radius, interaction);
    }

    public static void explode(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                               Level.ExplosionInteraction interaction) {
        level.explode(source, x, y, z, radius, fire, interaction);
    }
}
