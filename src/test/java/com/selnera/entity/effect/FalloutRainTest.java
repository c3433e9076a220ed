/*
 * Checks that fallout rain converts the ground within its reach and then removes itself.
 * Probe.main starts a server, lays a 65 by 65 field of stone under grass, and spawns a rain entity
 * of scale 20 at its centre. It then ticks the server until the rain is removed or 400 ticks pass.
 * Finally it checks the rain is gone, that two points inside its reach became waste earth, and
 * that a corner far outside is still grass.
 */
package com.selnera.entity.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

/** Fallout rain turns the grass within its radius to waste earth, then goes away once the ground is done. */
class FalloutRainTest {
    @Test
    void turnsTheGroundUnderItToWasteAndEnds() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("fallout");
            ServerLifecycleHooks.handleServerAboutToStart(server);
            ServerLevel level = server.overworld();
            // x and z run from -32 to 32, which gives a 65 by 65 field. Stone fills y 58 to 62,
            // and grass sits on y 63, the layer the assertions read.
            for (int x = -32; x <= 32; x++) {
                for (int z = -32; z <= 32; z++) {
                    for (int y = 58; y < 63; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                    level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState());
                }
            }

            FalloutRainEntity rain = new FalloutRainEntity(ModEntities.FALLOUT_RAIN.get(), level);
            rain.setPos(0.5, 64, 0.5);
            rain.setScale(20);
            level.addFreshEntity(rain);
            // The loop stops as soon as the rain is removed; otherwise it gives up after 400 ticks
            // and the assertion below fails.
            for (int tick = 0; tick < 400 && !rain.isRemoved(); tick++) {
                // Each tick posts the pre-tick event by hand before ticking the server, so
                // listeners on that event run every tick.
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, server));
                server.tickServer(() -> true);
                Thread.sleep(1);
            }

            assertTrue(rain.isRemoved(), "the fallout rain never ended");
            assertEquals("hbm:waste_earth", BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(0, 63, 0)).getBlock()).toString());
            // (-12, 9) is sqrt(144 + 81) = 15 blocks from the centre, inside the reach of a
            // scale-20 rain.
            assertEquals("hbm:waste_earth", BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(-12, 63, 9)).getBlock()).toString());
            // (30, 30) is about 42 blocks from the centre, well outside that reach.
            assertEquals(Blocks.GRASS_BLOCK, level.getBlockState(new BlockPos(30, 63, 30)).getBlock());
        }
    }
}
