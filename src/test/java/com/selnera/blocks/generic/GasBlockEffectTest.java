/*
 * Runs the probe inside a client-side launch. The probe starts a test server, sets a chlorine gas
 * block at (0, 64, 0) and stands a player inside it. After one player tick the player must have
 * both poison and blindness, where before the tick it had no poison.
 */
package com.selnera.blocks.generic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModTerrainBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A gas block acts on a living entity standing in it: chlorine poisons and blinds. */
class GasBlockEffectTest {
    @Test
    void chlorinePoisonsWhoStandsInIt() throws Throwable {
        // FMLLoader.launch runs Probe.main by its class name, so the game classes load in the
        // launch's class loader instead of the test's.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-gas");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "breather");
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModTerrainBlocks.chlorine_gas.get().defaultBlockState());
            // The player's feet are at the centre of the gas block's cell, not beside it.
            player.setPos(0.5, 64.0, 0.5);
            // Checking for no poison first means a later poison can only have come from the tick.
            assertFalse(player.hasEffect(MobEffects.POISON));

            // This single player tick is the only step between the two sets of checks.
            player.tick();

            assertTrue(player.hasEffect(MobEffects.POISON), "the gas did not poison");
            assertTrue(player.hasEffect(MobEffects.BLINDNESS), "the gas did not blind");
        }
    }
}
