/*
 * Checks that a projectile keeps flying and can still hit after the entity that fired it has been
 * removed. Probe summons a hunter chopper high above the level, kills it, and runs full server
 * ticks until its death timer reaches 19. It then fires a chopper round from it at a dummy three
 * blocks away and ticks on until the round is gone.
 */
package com.selnera.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.DummyEntity;
import com.selnera.entity.mob.EntityHunterChopper;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A chopper's round still in flight when the chopper is killed flies on, and the server keeps ticking. */
class ShooterGoneTest {
    @Test
    void roundFliesOnAfterItsShooterIsKilled() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.withDamageTypes("shooter");
            ServerLevel level = server.overworld();
            EntityHunterChopper chopper = ModNtmEntities.HUNTER_CHOPPER.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            chopper.setPos(0.5, 100, 0.5);
            level.addFreshEntity(chopper);
            // Shot down, the chopper falls for 20 ticks and is then removed; its last round leaves the tick before.
            chopper.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
            while (chopper.deathTime < 19) server.tickServer(() -> true);
            // The dummy is spawned at the chopper's position shifted 3 blocks along +z, which
            // gives the round a short, straight path.
            DummyEntity prey = ModNtmEntities.TEST_DUMMY.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            prey.setPos(chopper.getX(), chopper.getY(), chopper.getZ() + 3);
            // The round is created while the chopper still exists. The next server tick should
            // remove the chopper, so the rest of the flight runs without its shooter.
            BulletEntity round = new BulletEntity(ModNtmEntities.BULLET.get(), level, chopper, prey, 3.0F, 0F, BulletEntity.Mode.CHOPPER);
            round.damage = 5;
            level.addFreshEntity(round);
            level.addFreshEntity(prey);
            // Runs at most five ticks and stops as soon as the round is removed.
            for (int tick = 0; tick < 5 && !round.isRemoved(); tick++) server.tickServer(() -> true);
            assertTrue(chopper.isRemoved(), "the chopper was not removed");
            assertTrue(round.isRemoved(), "the round never arrived");
            // The test treats a custom name on the dummy as the mark of a hit. A round that is
            // removed while the name stays null did not strike its prey.
            assertNotNull(prey.getCustomName(), "the round flew past its prey");
        }
    }
}
