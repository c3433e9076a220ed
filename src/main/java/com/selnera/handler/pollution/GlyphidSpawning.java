/*
 * Spawns rampant glyphids from soot pollution and records a guidance point when a player tries to
 * sleep. populate runs its checks in a fixed order: config, overworld, open sky, a random roll,
 * the soot level, then the scout's light level. Only after all of them pass does it build a scout
 * and a digger at the same block. onSleepAttempt writes the bed corner into shared static state,
 * which guidance() returns.
 */
package com.selnera.handler.pollution;

import com.selnera.data.MobData;
import com.selnera.entity.ModEntities;
import com.selnera.entity.mob.glyphid.GlyphidDiggerEntity;
import com.selnera.entity.mob.glyphid.GlyphidScoutEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class GlyphidSpawning {

    /**
     * Last bed corner recorded while guidance is enabled; it is null until the first such sleep
     * attempt.
     */
    private static @Nullable Vec3 guidance;

    private GlyphidSpawning() {}

    public static @Nullable Vec3 guidance() {
        return guidance;
    }

    public static void onSleepAttempt(BlockPos bed) {
        if (MobData.rampantGlyphidGuidance()) {
            guidance = Vec3.atLowerCornerOf(bed);
        }
    }

    public static void populate(ServerLevel level, BlockPos pos) {
        if (!MobData.rampantNaturalScoutSpawn() || level.dimension() != Level.OVERWORLD || !level.canSeeSky(pos)) {
            return;
        }
        RandomSource random = level.getRandom();
        // Passes one time in RAMPANT_SCOUT_SPAWN_CHANCE, for example when nextInt(4) returns 0, a
        // quarter of the calls.
        if (random.nextInt(MobData.RAMPANT_SCOUT_SPAWN_CHANCE.get()) != 0) {
            return;
        }
        if (PollutionHandler.read(level, pos, PollutionType.SOOT) < MobData.RAMPANT_SCOUT_SPAWN_THRESH.get()) {
            return;
        }
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        GlyphidScoutEntity scout = new GlyphidScoutEntity(ModEntities.GLYPHID_SCOUT.get(), level);
        scout.snapTo(x, y, z, random.nextFloat() * 360.0F, 0.0F);
        // Only the scout is light-checked; the digger is created afterwards at the same block
        // without its own light check.
        if (!scout.isValidLightLevel()) {
            return;
        }
        GlyphidDiggerEntity digger = new GlyphidDiggerEntity(ModEntities.GLYPHID_DIGGER.get(), level);
        scout.snapTo(x, y, z, random.nextFloat() * 360.0F, 0.0F);
        digger.snapTo(x, y, z, random.nextFloat() * 360.0F, 0.0F);
        // Scout and digger are checked separately, so either one can spawn without the other.
        if (fits(level, scout)) {
            level.addFreshEntity(scout);
        }
        if (fits(level, digger)) {
            level.addFreshEntity(digger);
        }
    }

    /** Whether the mob may spawn where it currently stands. */
    private static boolean fits(ServerLevel level, Mob mob) {
        return level.getDifficulty() != Difficulty.PEACEFUL && level.isUnobstructed(mob) && level.noCollision(mob)
                && !level.containsAnyLiquid(mob.getBoundingBox());
    }
}
