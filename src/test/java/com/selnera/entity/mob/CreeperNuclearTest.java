/*
 * Checks a nuclear creeper. Probe.main builds a level with damage types, lays a 49 by 49 stone
 * floor, and spawns the creeper at the centre with a test dummy 3 blocks away. It checks that the
 * creeper starts at 50 health, then that one tick gives the dummy radiation. Finally it ignites
 * the creeper and ticks until it is removed, expecting a crater under it and radiation left at the
 * blast site.
 */
package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.capability.HbmLivingProps;
import com.selnera.entity.ModEntities;
import com.selnera.entity.ModNtmEntities;
import com.selnera.handler.radiation.RadiationSystemNT;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A nuclear creeper spawns with its own attributes, irradiates what stands near it and goes off as a mini-nuke. */
class CreeperNuclearTest {
    @Test
    void irradiatesItsSurroundingsAndDetonatesAsAMiniNuke() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = TestGame.withDamageTypes("creeper").overworld();
            // The floor spans -24 to 24 on both axes at y 63, below both entities.
            for (int x = -24; x <= 24; x++) for (int z = -24; z <= 24; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            CreeperNuclearEntity creeper = ModEntities.CREEPER_NUCLEAR.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            creeper.setPos(0.5, 64, 0.5);
            level.addFreshEntity(creeper);
            DummyEntity dummy = ModNtmEntities.TEST_DUMMY.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            // The dummy is 3 blocks from the creeper along x, close enough to pick up its
            // radiation in one tick.
            dummy.setPos(3.5, 64, 0.5);
            level.addFreshEntity(dummy);
            // Max health and current health are both checked, so the attribute and the starting
            // health agree.
            assertEquals(50F, creeper.getMaxHealth());
            assertEquals(50F, creeper.getHealth());

            level.tick(() -> true);
            assertTrue(HbmLivingProps.getRadiation(dummy) > 0, "the dummy beside the creeper took no radiation");

            creeper.ignite();
            // Ignited by hand, the creeper is allowed up to 80 ticks to go off.
            for (int tick = 0; tick < 80 && !creeper.isRemoved(); tick++) level.tick(() -> true);
            assertTrue(creeper.isRemoved(), "the creeper never went off");
            assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir(), "no crater under the creeper");
            // Radiation is read at the block above the cleared stone, where the creeper stood.
            assertTrue(RadiationSystemNT.getRadForCoord(level, new BlockPos(0, 64, 0)) > 0, "the blast left no radiation");
        }
    }
}
