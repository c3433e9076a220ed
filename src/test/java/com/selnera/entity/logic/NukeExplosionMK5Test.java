/*
 * Checks a strength-8 nuclear blast entity from start to finish. Probe.main lays a 41 by 41 stone
 * floor, spawns the blast above its centre, and ticks the level until the entity is removed or
 * 2000 ticks pass. It then checks that the centre is air, that a far corner still stands, and that
 * exactly one fallout rain of scale 20 sits near the blast point.
 */
package com.selnera.entity.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.entity.effect.FalloutRainEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The nuclear blast entity cuts its crater over several ticks, then hands over to the fallout rain. */
class NukeExplosionMK5Test {
    @Test
    void cutsItsCraterAndStartsTheFalloutRain() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = TestGame.withDamageTypes("mk5").overworld();
            // A single stone layer at y 63 runs from -20 to 20 on both axes, right under the
            // blast.
            for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            // Strength 8, placed at the centre of the block column at 0, 0.
            NukeExplosionMK5Entity nuke = NukeExplosionMK5Entity.statFac(level, 8, 0.5, 64, 0.5);
            level.addFreshEntity(nuke);
            // The crater is cut over many ticks, so the loop runs until the entity removes itself,
            // up to 2000 ticks.
            for (int tick = 0; tick < 2000 && !nuke.isRemoved(); tick++) {
                level.tick(() -> true);
                Thread.sleep(1);
            }

            assertTrue(nuke.isRemoved(), "the blast never finished");
            assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir(), "the stone under the blast stands");
            // (18, 18) lies about 25 blocks out, beyond what a strength-8 blast clears.
            assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(18, 63, 18)).getBlock());
            // The small box around the blast point must hold exactly one rain, which rules out
            // both none and duplicates.
            List<FalloutRainEntity> rain = level.getEntitiesOfClass(FalloutRainEntity.class, new AABB(-1, 60, -1, 2, 70, 2));
            assertEquals(1, rain.size(), "no fallout rain followed the blast");
            assertEquals(20, rain.getFirst().getScale());
        }
    }
}
