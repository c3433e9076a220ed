/*
 * Checks the phosgene creeper's behaviour, from the player's point of view. Probe.main places a
 * player six blocks from the creeper and ticks the level until the creeper is removed or 200 ticks
 * pass, recording whether it ever swelled. It then requires that it swelled, that it went off, and
 * that it ended within 4 blocks of the player.
 */
package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.ModNtmEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A phosgene creeper finds a player six blocks off, walks up to it, swells and goes off. */
class EntityCreeperPhosgeneTest {
    @Test
    void huntsAPlayerDownSwellsAndExplodes() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = MobField.create("hbm-creeper");
            ServerPlayer player = MobField.player(level, 6.5, 0.5);
            EntityCreeperPhosgene creeper = ModNtmEntities.CREEPER_PHOSGENE.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            creeper.setPos(0.5, 64, 0.5);
            level.addFreshEntity(creeper);

            // Swelling is sampled every tick and OR-ed in, so a swell seen on any tick before the
            // blast counts.
            boolean swelled = false;
            for (int tick = 0; tick < 200 && !creeper.isRemoved(); tick++) {
                level.tick(() -> true);
                swelled |= creeper.getSwelling(1.0F) > 0;
            }
            assertTrue(swelled, "the creeper never swelled");
            assertTrue(creeper.isRemoved(), "the creeper never went off");
            // Measured from the creeper's last position, which shows it closed from 6 blocks to
            // under 4 before going off.
            assertTrue(creeper.distanceTo(player) < 4.0, "the creeper went off without walking up to the player");
        }
    }
}
