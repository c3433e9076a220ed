/*
 * Checks that a dying hunter chopper fires no new shots. Probe.main puts a player at the origin
 * and the chopper above it, then ticks until the first bullet appears. It kills the chopper with a
 * 1000-point generic kill and records the bullets that already exist. Over the next 16 ticks it
 * fails if any bullet shows up that was not in that record.
 */
package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.projectile.BulletEntity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A hunter chopper strafes a player, and stops shooting once killed. */
class EntityHunterChopperTest {
    @Test
    void aKilledChopperFiresNoMore() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = MobField.create("hbm-chopper");
            MobField.player(level, 0.5, 0.5);
            EntityHunterChopper chopper = ModNtmEntities.HUNTER_CHOPPER.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            chopper.setPos(0.5, 84, 0.5);
            level.addFreshEntity(chopper);

            // Ticks stop at the first bullet, or after 100 ticks, when the next assertion fails.
            for (int tick = 0; tick < 100 && bullets(level).isEmpty(); tick++) level.tick(() -> true);
            assertFalse(bullets(level).isEmpty(), "the chopper never fired at the player");
            chopper.hurtServer(level, level.damageSources().genericKill(), 1000.0F);
            assertTrue(chopper.isDeadOrDying(), "the blow did not kill the chopper");
            // Taken after the kill, so shots already in flight are not counted as new.
            List<BulletEntity> before = bullets(level);
            // It dies over 20 ticks; a chopper that acted on would fire on every fourth of them.
            for (int tick = 0; tick < 16; tick++) {
                level.tick(() -> true);
                // Old bullets may still be flying; only one missing from before counts as a fresh
                // shot.
                for (BulletEntity bullet : bullets(level)) assertTrue(before.contains(bullet), "the dying chopper fired again");
            }
        }

        /**
         * The box reaches 200 blocks out on x and z and runs from y -64 to 400, wide enough to
         * catch any bullet near the fight.
         */
        private static List<BulletEntity> bullets(ServerLevel level) {
            return level.getEntitiesOfClass(BulletEntity.class, new AABB(-200, -64, -200, 200, 400, 200));
        }
    }
}
