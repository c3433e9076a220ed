// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.TimeOfDay, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.level.Level;

public final class TimeOfDay {
    private TimeOfDay() {}

    /** The level's day time in ticks. */
    public static long get(Level level) { return level.getDayTime(); }
}
