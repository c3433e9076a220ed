// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Skies, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The sky: sun and moon position from the day time, and modifiers of its colours and light. */
public interface Skies {
    List<Modifier> MODIFIERS = new CopyOnWriteArrayList<>();

    /** Changes the sky of the levels it is active in; each method gets the value so far and returns the new one. */
    interface Modifier {
        boolean active(Level level);

        default float daylight(Level level, float daylight) { return daylight; }

        default Vec3 skyColor(Level level, Vec3 sky) { return sky; }

        default Vec3 fogColor(Level level, Vec3 fog) { return fog; }

        default Vec3 cloudColor(Level level, Vec3 clouds) { return clouds; }

        default float starBrightness(Level level, float brightness) { return brightness; }

        default float skyLight(Level level, float factor) { return factor; }

        default float[] sunriseColor(Level level, float[] rgba) { return rgba; }
    }

    static void addModifier(Modifier modifier) { MODIFIERS.add(modifier); }

    /** 0 at noon, 0.5 at midnight. */
    static float celestialAngle(Level level, BlockPos pos) {
        double day = level.getDayTime() / 24000.0 - 0.25;
        day -= Math.floor(day);
        double eased = 0.5 - Math.cos(day * Math.PI) / 2.0;
        return (float) (day * 2.0 + eased) / 3.0F;
    }

    /** 0 (full moon) to 7. */
    static int moonPhase(Level level, BlockPos pos) { return (int) Math.floorMod(level.getDayTime() / 24000L, 8L); }
}
